package com.jalladex.adshell.newapi;

/**
 * 百度资讯频道类别：VIDEO取视频频道列表，NEWS取资讯频道列表
 */
public enum BaiduChannelEnum {
    NEWS, // 资讯
    VIDEO // 视频
}
