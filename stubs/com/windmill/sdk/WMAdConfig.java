package com.windmill.sdk;

/**
 * Stand-in for the WindMill ad SDK's start options: the custom controller only.
 */
public class WMAdConfig {

    final WMCustomController customController;

    private WMAdConfig(Builder builder) {
        customController = builder.customController;
    }

    public static class Builder {

        private WMCustomController customController;

        public Builder customController(WMCustomController customController) {
            this.customController = customController;
            return this;
        }

        public WMAdConfig build() {
            return new WMAdConfig(this);
        }
    }
}
