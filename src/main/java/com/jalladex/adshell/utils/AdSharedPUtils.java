/*
 * Reads and writes strings in one private SharedPreferences file for the ad layer, opened through
 * the base application on each call.
 */
package com.jalladex.adshell.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorromex.baselib.BaseApplication;

/**
 * 广告模块的SharedPreferences存取（如广告配置缓存）
 */
public class AdSharedPUtils {

    private static final String SP_NAME = "ice_ad_sp";

    private static SharedPreferences getSp() {
        return BaseApplication.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void setValue(String key, String value) {
        // apply writes to disk in the background, but getValue sees the new value at once.
        getSp().edit().putString(key, value).apply();
    }
}
