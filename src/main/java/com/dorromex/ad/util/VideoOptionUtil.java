/*
 * Builds a new muted option on each call, with the app volume set to zero, for the mediation SDK's
 * video ads.
 */
package com.dorromex.ad.util;

import com.bytedance.msdk.api.TTVideoOption;

/**
 * 穿山甲聚合广告的视频播放参数
 */
public class VideoOptionUtil {

    /**
     * 静音播放：穿山甲静音，admob音量为0
     */
    public static TTVideoOption getTTVideoOption() {
        return new TTVideoOption.Builder()
                .setMuted(true)
                .setAdmobAppVolume(0f)
                .build();
    }
}
