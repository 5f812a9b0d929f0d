// Stand-in for the Pangle ad SDK's TTAdConfig (the ad SDK is served by no registry here).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final String appId;

    TTAdConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId);
        }
    }
}
