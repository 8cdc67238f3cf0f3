package com.galrodex.example;

import android.app.Activity;

import com.galrodex.ad.IDodAD;
import com.galrodex.ad.impl.SigmobImp;
import com.galrodex.platform.PlatformInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the Unity game's part under Robolectric and prints every log line, those that reach the
 * game object (tag Unity) among them. Not a test: run it with mvn -q test -Dtest=UnityGameExample.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformInterface.setRoleID("role-1001");

        IDodAD ad = new SigmobImp();
        ad.Init(activity, "AdManager");
        ad.PrepareGameLoadAd("[\"reward_main\",\"reward_shop\",\"reward_daily\"]", "");
        ad.ShowVideoAD("{\"CodeId\":\"reward_shop\"}");
        ad.ShowVideoAD("{\"CodeId\":\"reward_event\"}");
        ad.PrepareGameLoadAd("", "[\"reward_shop\",\"reward_bonus\"]");
        ad.ShowVideoAD("{\"CodeId\":\"reward_bonus\"}");
        ad.onDestroy();
    }
}
