package com.windmill.sdk.reward;

import java.util.Map;

/**
 * Stand-in for the WindMill ad SDK's rewarded-video request: placement and user.
 */
public class WMRewardAdRequest {

    final String placementId;
    final String userId;

    public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
    }
}
