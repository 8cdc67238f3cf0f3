package com.windmill.sdk.reward;

/**
 * Stand-in for the WindMill ad SDK's reward: which placement rewards which user.
 */
public class WMRewardInfo {

    private final String placementId;
    private final String userId;

    WMRewardInfo(String placementId, String userId) {
        this.placementId = placementId;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "WMRewardInfo{placementId='" + placementId + "', userId='" + userId + "'}";
    }
}
