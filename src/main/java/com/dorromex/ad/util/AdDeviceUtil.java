package com.dorromex.ad.util;

import android.content.Context;

/**
 * 广告尺寸计算用的屏幕工具
 */
public class AdDeviceUtil {

    /**
     * px转dp，四舍五入
     */
    public static int px2dp(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 屏幕宽度，单位px
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
