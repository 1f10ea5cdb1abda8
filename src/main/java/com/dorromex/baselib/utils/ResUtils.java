/*
 * Resolves strings, colors, dimensions and drawables by resource id through the Context returned
 * by BaseApplication.getApplication().
 */
package com.dorromex.baselib.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.dorromex.baselib.BaseApplication;

/**
 * 资源文件工具类
 */

public class ResUtils {
    public static String getString(int id) {
        String result = "";
        // Only getString catches failures and returns an empty string; the other getters let a bad
        // id throw.
        try {
            result = BaseApplication.getApplication().getResources().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(BaseApplication.getApplication(), id);
    }

    /**
     * getDimension returns the value already converted to pixels for the current display metrics.
     */
    public static float getDimen(int id) {
        return BaseApplication.getApplication().getResources().getDimension(id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(BaseApplication.getApplication(), id);
    }
}
