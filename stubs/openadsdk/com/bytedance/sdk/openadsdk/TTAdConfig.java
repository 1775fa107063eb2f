/* Stand-in for the Pangle ad SDK (not served): delivers no ad. */
package com.bytedance.sdk.openadsdk;

/**
 * The settings TTAdSdk is started with.
 */
public class TTAdConfig {
    final String appId;

    private TTAdConfig(String appId) {
        this.appId = appId;
    }

    /** Builds a TTAdConfig. */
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
