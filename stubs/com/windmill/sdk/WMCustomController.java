package com.windmill.sdk;

/**
 * Stand-in for the WindMill ad SDK's privacy controller: the app overrides what the SDK may use.
 */
public abstract class WMCustomController {

    public boolean isCanUseAppList() {
        return true;
    }
}
