/*
 * Reads device facts: the ANDROID_ID through the application's content resolver, and the display
 * density and width from the given context's resources.
 */
package com.dorromex.baselib.device;

import android.content.Context;
import android.provider.Settings;

import com.dorromex.baselib.BaseApplication;

/**
 * 设备相关工具类
 */
public class DeviceUtil {

    /**
     * The device's ANDROID_ID, used as the user id; null when the system has none.
     */
    public static String getUid() {
        return Settings.Secure.getString(BaseApplication.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5, cast
        // to 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding: 28 px at density 2.75 is 10.18 + 0.5, cast to 10 dp.
        return (int) (px / density + 0.5f);
    }

    /**
     * In pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
