/*
 * Sends error and debug lines to logcat, turning a null message into the text null so Log never
 * gets a null message.
 */
package com.dorromex.baselib.debug;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class DebugLog {

    private static final String DEFAULT_TAG = "DebugLog";

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Uses DEFAULT_TAG when the caller gives no tag.
     */
    public static void d(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }
}
