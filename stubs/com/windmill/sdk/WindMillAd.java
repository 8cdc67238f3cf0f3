package com.windmill.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the WindMill ad SDK's entry point, which no registry serves: it keeps the flags
 * and the app id it is started with and serves no real ads. The SDK counts as started for the
 * application whose context started it.
 */
public class WindMillAd {

    private static final String TAG = "WindMillAd";
    private static final WindMillAd sharedAds = new WindMillAd();

    private boolean adult;
    private boolean personalizedAdvertisingOn;
    private boolean debugEnable;
    private Context application;

    public static WindMillAd sharedAds() {
        return sharedAds;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setPersonalizedAdvertisingOn(boolean personalizedAdvertisingOn) {
        this.personalizedAdvertisingOn = personalizedAdvertisingOn;
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    public void startWithAppId(Context context, String appId, WMAdConfig config) {
        application = context.getApplicationContext();
        Log.i(TAG, "started with app id " + appId + ", adult " + adult + ", personalized "
                + personalizedAdvertisingOn + ", debug " + debugEnable + ", app list "
                + config.customController.isCanUseAppList());
    }

    /**
     * Whether the SDK has been started for the application of context.
     */
    public boolean isStarted(Context context) {
        return application != null && application == context.getApplicationContext();
    }
}
