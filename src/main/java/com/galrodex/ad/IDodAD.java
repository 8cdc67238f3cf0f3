package com.galrodex.ad;

import android.app.Activity;

/**
 * What the Unity game calls on an ad plug-in. Results reach the game object named in Init
 * through its OnMessage method.
 */
public interface IDodAD {

    void Init(Activity context, String objectName);

    void ShowVideoAD(String param);

    void PrepareGameLoadAd(String rewardPrimeRit, String rewardKeyRit);

    void onResume();

    void onPause();

    void onDestroy();

    void LoadAdReadyEvent(String param);
}
