/*
 * Holds the ad layer's start-up settings: a debug flag, the app name and one app id per ad
 * platform. A config can be made only through the nested Builder. Each Builder setter stores one
 * value and returns the builder, so calls can be chained, and build copies the values into a
 * config that exposes getters only.
 */
package com.jalladex.adshell;

/**
 * 广告SDK基本配置（各广告平台的appId等），由App通过Builder创建后传给IceAdSdk.init
 */
public class IceAdConfig {

    private boolean isDebug;
    private String appName;
    private String baiDuAppId; // 百度appId
    private String ttAppId; // 穿山甲appId
    private String gdtAppId; // 广点通appId
    private String ttGromoreAppId; // 穿山甲聚合appId

    /**
     * Private, so a config comes only from Builder.build, which writes these private fields
     * directly; there are no setters, so a built config does not change afterwards.
     */
    private IceAdConfig() {
    }

    public boolean isDebug() {
        return isDebug;
    }

    public String getAppName() {
        return appName;
    }

    public String getBaiDuAppId() {
        return baiDuAppId;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getTtGromoreAppId() {
        return ttGromoreAppId;
    }

    /**
     * Unset ids stay "", so the SDK that needs one is skipped or fails its loads.
     */
    public static class Builder {
        /**
         * Defaults to false, so a config built without setDebug is not in debug mode.
         */
        private boolean isDebug;
        private String appName = "";
        private String baiDuAppId = "";
        private String ttAppId = "";
        private String gdtAppId = "";
        private String ttGromoreAppId = "";

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setBaiDuAppId(String baiDuAppId) {
            this.baiDuAppId = baiDuAppId;
            return this;
        }

        public Builder setTtAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public Builder setGdtAppId(String gdtAppId) {
            this.gdtAppId = gdtAppId;
            return this;
        }

        public Builder setTtGromoreAppId(String ttGromoreAppId) {
            this.ttGromoreAppId = ttGromoreAppId;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so later setter calls
         * leave configs already built untouched; a setter given null stores null in place of the
         * "" default.
         */
        public IceAdConfig build() {
            IceAdConfig config = new IceAdConfig();
            config.isDebug = isDebug;
            config.appName = appName;
            config.baiDuAppId = baiDuAppId;
            config.ttAppId = ttAppId;
            config.gdtAppId = gdtAppId;
            config.ttGromoreAppId = ttGromoreAppId;
            return config;
        }
    }
}
