/*
 * Receives JPush callbacks and routes the ones that matter. Registration ids and notification
 * opens go to JPushManager, and custom messages are rebroadcast inside the app. The other
 * callbacks only log or defer to the base class. isProcessRunning is a standalone helper that
 * scans running processes for an exact name.
 */
package com.dorromex.baselib.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.dorromex.baselib.debug.DebugLog;

import java.util.List;

public class JPushCustomMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "JPushCustomMessageReceiver";
    private int handlerNumber = 0;
    public static Handler handler = new Handler();
    public static Runnable runnable;
    private int schedule_id = 0;
    private int schedule_type = 0;

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // A custom message never shows a notification. Its text is rebroadcast within this app
        // under a fixed action, and receivers read it from the "msg" extra.
        DebugLog.e(TAG, "[onMessage] " + customMessage);
        // The broadcast carries only the message text; the custom message's other fields are not
        // passed on.
        Intent msgIntent = new Intent();
        msgIntent.setAction("com.jiguang.demo.message");
        msgIntent.setPackage(context.getPackageName());
        msgIntent.putExtra("msg", customMessage.message);
        context.sendBroadcast(msgIntent);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        // A null message is ignored; otherwise only its notificationExtras string is forwarded,
        // and that string may itself be null.
        if (message != null) {
            DebugLog.e(TAG, "[onNotifyMessageOpened] " + message);
            String extras = message.notificationExtras;
            JPushManager.getsInstance().handleNotifyMessageOpened(context,extras);
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        DebugLog.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        // A click without the action extra stops here; when the extra is present it is only
        // logged.
        if (nActionExtra == null) {
            DebugLog.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        DebugLog.e(TAG, "[onMultiActionClicked] " + nActionExtra);
    }


    /**
     * Nothing runs when a notification arrives; work starts only once the user opens it.
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        DebugLog.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        DebugLog.e(TAG, "[onRegister] " + registrationId);
        // JPushManager stores a non-null id before telling its listener, so getRegId can fall back
        // to it later.
        JPushManager.getsInstance().handleRegister(context,registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        DebugLog.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        DebugLog.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The tag, alias and mobile-number results are passed straight to the base implementation
        // with no extra handling.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        DebugLog.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    /**
     * @param context     上下文
     * @param packageName 要查找的进程名
     */
    public static boolean isProcessRunning(Context context, String packageName) {
        // Returns true at the first exact match of processName; for example, a process named
        // pkg:remote does not match pkg.
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Recent Android versions report only the caller's own processes here, so this finds only
        // this app's processes.
        List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : lists) {
            if (appProcess.processName.equals(packageName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

}
