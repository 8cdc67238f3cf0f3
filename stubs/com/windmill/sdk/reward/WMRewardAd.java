/*
 * Unlike the real SDK, whose rewarded ads load and play asynchronously, loadAd and show here only
 * set or clear a ready flag and fire the listener callbacks in order before returning.
 */
package com.windmill.sdk.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

/**
 * Stand-in for the WindMill ad SDK's rewarded-video ad: no video is fetched or played, and each
 * callback runs at once on the calling thread. A shown ad plays to its end and rewards.
 */
public class WMRewardAd {

    private final Activity activity;
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (!WindMillAd.sharedAds().isStarted(activity)) {
            listener.onVideoAdLoadError(new WindMillError(1, "the SDK is not started"), request.placementId);
        } else if (TextUtils.isEmpty(request.placementId)) {
            listener.onVideoAdLoadError(new WindMillError(2, "the placement id is empty"), request.placementId);
        } else {
            ready = true;
            listener.onVideoAdLoadSuccess(request.placementId);
        }
    }

    /**
     * Loaded and not yet shown or destroyed.
     */
    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        if (!ready) {
            listener.onVideoAdPlayError(new WindMillError(3, "the ad is not ready"), request.placementId);
        } else if (activity.isFinishing()) {
            listener.onVideoAdPlayError(new WindMillError(4, "the activity is finishing"), request.placementId);
        } else {
            ready = false;
            AdInfo adInfo = new AdInfo(request.placementId);
            listener.onVideoAdPlayStart(adInfo);
            listener.onVideoAdPlayEnd(adInfo);
            listener.onVideoRewarded(adInfo, new WMRewardInfo(request.placementId, request.userId));
            listener.onVideoAdClosed(adInfo);
        }
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
