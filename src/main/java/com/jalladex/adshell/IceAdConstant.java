/*
 * String keys for ad types and ad sources. BaseIceAd compares the type of a configured ad place
 * against the type keys to pick or create its loader.
 */
package com.jalladex.adshell;

public class IceAdConstant {
    // 广告类型
    public static final String AD_TYPE_SPLASH = "splash"; // 开屏
    public static final String AD_TYPE_BANNER = "banner"; // 横幅
    public static final String AD_TYPE_TABLE = "table"; // 插屏
    public static final String AD_TYPE_REWARD_VIDEO = "rewardVideo"; // 视频
    public static final String AD_TYPE_OPERATION = "operation"; // 运营
    public static final String AD_TYPE_TEXT = "text";
    /**
     * Used by BaseIceAd.loadTemplateAd both as the map key and as the type passed to
     * onCreateIceAd.
     */
    public static final String AD_TYPE_TEMPLATE = "template"; // 模板广告

    // 广告来源
    public static final String AD_SOURCE_BAIDU = "baidu"; // 百度广告
    public static final String AD_SOURCE_CSJ = "csj"; // 穿山甲广告
    public static final String AD_SOURCE_GDT = "gdt"; // 广点通广告
    public static final String AD_SOURCE_GRO_MORE = "gromore"; // gro More
    public static final String AD_SOURCE_OPERATION = "operation"; // 运营广告
}
