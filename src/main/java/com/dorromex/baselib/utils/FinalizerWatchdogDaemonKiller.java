package com.dorromex.baselib.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stops the runtime's FinalizerWatchdogDaemon, which kills the process with a TimeoutException
 * when one finalize() runs too long. Where the runtime has no such daemon or refuses the
 * reflection (plain JVM, newer Android), nothing happens.
 */
public class FinalizerWatchdogDaemonKiller {

    private static final String TAG = "FinalizerWatchdogKiller";

    public static void kill() {
        try {
            Class<?> daemonClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field instanceField = daemonClass.getDeclaredField("INSTANCE");
            instanceField.setAccessible(true);
            Object watchdog = instanceField.get(null);
            // stop() is declared on the common Daemon superclass.
            Method stopMethod = daemonClass.getSuperclass().getDeclaredMethod("stop");
            stopMethod.setAccessible(true);
            stopMethod.invoke(watchdog);
        } catch (Throwable e) {
            Log.w(TAG, "kill failed: " + e);
        }
    }
}
