/*
 * Reads and writes boolean and string values in one private preferences file, fetched from the
 * application on every call.
 */
package com.dorromex.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorromex.baselib.BaseApplication;

/**
 * The base library's own SharedPreferences file; writes are applied asynchronously.
 */
public class BaseLibSharedPUtils {

    private static final String SP_NAME = "base_lib_sp";

    private static SharedPreferences getSp() {
        return BaseApplication.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getValue(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static String getValue(String key, String defValue) {
        // Returns defValue when the key is absent; a key stored with another type throws
        // ClassCastException.
        return getSp().getString(key, defValue);
    }

    public static void setValue(String key, boolean value) {
        // apply() updates the in-memory values at once, so a read right after sees the new value
        // before it reaches disk.
        getSp().edit().putBoolean(key, value).apply();
    }

    public static void setValue(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }
}
