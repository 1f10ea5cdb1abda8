// Stand-in for the GroMore (Pangle mediation) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.msdk.api;

/**
 * The stand-in needs none of these settings; the builder only accepts them.
 */
public class TTAdConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder openAdnTest(boolean openAdnTest) {
            return this;
        }

        public Builder isPanglePaid(boolean isPaid) {
            return this;
        }

        public Builder setPublisherDid(String publisherDid) {
            return this;
        }

        public Builder openDebugLog(boolean openDebugLog) {
            return this;
        }

        public Builder usePangleTextureView(boolean useTextureView) {
            return this;
        }

        public Builder setPangleTitleBarTheme(int theme) {
            return this;
        }

        public Builder allowPangleShowNotify(boolean allowShowNotify) {
            return this;
        }

        public Builder allowPangleShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder setPangleDirectDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder needPangleClearTaskReset(int... needClearTaskReset) {
            return this;
        }

        public Builder setUserInfoForSegment(UserInfoForSegment userInfoForSegment) {
            return this;
        }

        public Builder setPrivacyConfig(TTPrivacyConfig privacyConfig) {
            return this;
        }

        /**
         * build returns an empty config whatever was set; the real SDK's config keeps the app id
         * and other settings for initialization to read.
         */
        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
