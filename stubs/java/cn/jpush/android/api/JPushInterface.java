// Stand-in for the JPush client SDK (not served): local push registration for this app's code; not the vendor's code.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.UUID;

/**
 * Keeps a registration id, the push on/off state and the channel in this app's own
 * SharedPreferences. init creates the id once and then tells the app's JPushMessageReceiver
 * through the ACTION_REGISTRATION broadcast. No message ever arrives from a server.
 */
public class JPushInterface {

    private static final String TAG = "JPushStandIn";
    private static final String SP_NAME = "jpush_stand_in";
    private static final String KEY_REG_ID = "registration_id";
    private static final String KEY_STOPPED = "push_stopped";
    private static final String KEY_CHANNEL = "channel";

    private static boolean sDebug;

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void setChannel(Context context, String channel) {
        sp(context).edit().putString(KEY_CHANNEL, channel).apply();
    }

    public static void init(Context context) {
        String regId = getRegistrationID(context);
        if (regId.isEmpty()) {
            regId = UUID.randomUUID().toString().replace("-", "");
            sp(context).edit().putString(KEY_REG_ID, regId).commit();
        }
        log("init, registrationId " + regId);
        Intent intent = new Intent(JPushMessageReceiver.ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_REGISTRATION_ID, regId);
        context.sendBroadcast(intent);
    }

    /**
     * Empty until init has run once on this install.
     */
    public static String getRegistrationID(Context context) {
        return sp(context).getString(KEY_REG_ID, "");
    }

    public static void stopPush(Context context) {
        sp(context).edit().putBoolean(KEY_STOPPED, true).apply();
        log("stopPush");
    }

    public static void resumePush(Context context) {
        sp(context).edit().putBoolean(KEY_STOPPED, false).apply();
        log("resumePush");
    }

    public static boolean isPushStopped(Context context) {
        return sp(context).getBoolean(KEY_STOPPED, false);
    }

    /**
     * Nothing to report to: only logged.
     */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSdk) {
        log("reportNotificationOpened " + msgId + " from " + whichPushSdk);
    }

    private static void log(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }
}
