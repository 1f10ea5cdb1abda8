/*
 * Debug-only logging helpers: null or empty messages are dropped, and the rest go to the platform
 * log under the tag "AdLog" only while the ad config reports debug mode.
 */
package com.jalladex.adshell.debug;

import android.text.TextUtils;
import android.util.Log;

import com.jalladex.adshell.config.IceAdConfigManager;

public class AdLog {
    private static final String TAG = AdLog.class.getSimpleName();

    public static void d(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (IceAdConfigManager.getInstance().isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (IceAdConfigManager.getInstance().isDebug()) {
            Log.e(TAG, msg);
        }
    }

}
