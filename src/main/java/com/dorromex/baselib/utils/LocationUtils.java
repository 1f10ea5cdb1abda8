/*
 * Checks whether the device's location mode is on and opens the system location settings screen.
 */
package com.dorromex.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class LocationUtils {


    public static boolean isLocationEnabled(Context context) {
        try {
            // LOCATION_MODE is read as an int and any mode other than off counts as enabled; a
            // missing setting gives false.
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


    public static void toOpenGps(Activity context) {
        if (context == null) return;

        Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(settings);
    }
}
