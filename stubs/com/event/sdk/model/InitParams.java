// Stand-in for the com.event.sdk analytics SDK, which this build does not ship: only the members
// the app calls; nothing is sent anywhere (no network).
package com.event.sdk.model;

public class InitParams {
    public final String baseUrl;
    public final String secretKey;
    public final boolean showLog;

    private InitParams(Builder builder) {
        baseUrl = builder.baseUrl;
        secretKey = builder.secretKey;
        showLog = builder.showLog;
    }

    public static class Builder {
        private String baseUrl;
        private String secretKey;
        private boolean showLog;

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setSecretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public Builder setIsShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public InitParams build() {
            return new InitParams(this);
        }
    }
}
