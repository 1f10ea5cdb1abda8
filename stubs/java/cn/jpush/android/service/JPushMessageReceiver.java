// Stand-in for the JPush client SDK (not served): local push registration for this app's code; not the vendor's code.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Receives the stand-in's broadcasts (register the subclass in the manifest for these actions)
 * and hands each one to the matching on* method. Every on* method does nothing by default.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    /**
     * The action strings of this stub are its own "standin" names. The real SDK delivers to this
     * receiver under its own intent actions, so only broadcasts sent with these constants reach
     * onReceive here.
     */
    public static final String ACTION_REGISTRATION = "cn.jpush.android.standin.REGISTRATION";
    public static final String ACTION_CONNECTION = "cn.jpush.android.standin.CONNECTION";
    public static final String ACTION_MESSAGE = "cn.jpush.android.standin.MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "cn.jpush.android.standin.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.standin.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "cn.jpush.android.standin.NOTIFICATION_DISMISSED";
    public static final String ACTION_NOTIFICATION_ACTION_CLICK = "cn.jpush.android.standin.NOTIFICATION_ACTION_CLICK";
    public static final String ACTION_NOTIFICATION_SETTINGS_CHECK = "cn.jpush.android.standin.NOTIFICATION_SETTINGS_CHECK";

    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_CONNECTED = "connected";
    /** Text of a custom message. */
    public static final String EXTRA_MESSAGE = "message";
    /** JSON text of a notification's extra fields. */
    public static final String EXTRA_NOTIFICATION_EXTRAS = "notification_extras";
    public static final String EXTRA_NOTIFICATION_ON = "notification_on";
    public static final String EXTRA_NOTIFICATION_SOURCE = "notification_source";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case ACTION_REGISTRATION:
                onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
                break;
            case ACTION_CONNECTION:
                onConnected(context, intent.getBooleanExtra(EXTRA_CONNECTED, false));
                break;
            case ACTION_MESSAGE:
                CustomMessage customMessage = new CustomMessage();
                customMessage.message = intent.getStringExtra(EXTRA_MESSAGE);
                onMessage(context, customMessage);
                break;
            case ACTION_NOTIFICATION_ARRIVED:
                onNotifyMessageArrived(context, notificationOf(intent));
                break;
            case ACTION_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, notificationOf(intent));
                break;
            case ACTION_NOTIFICATION_DISMISSED:
                onNotifyMessageDismiss(context, notificationOf(intent));
                break;
            case ACTION_NOTIFICATION_ACTION_CLICK:
                onMultiActionClicked(context, intent);
                break;
            case ACTION_NOTIFICATION_SETTINGS_CHECK:
                onNotificationSettingsCheck(context,
                        intent.getBooleanExtra(EXTRA_NOTIFICATION_ON, false),
                        intent.getIntExtra(EXTRA_NOTIFICATION_SOURCE, 0));
                break;
            default:
                break;
        }
    }

    /**
     * Only notificationExtras is filled in this stub. The real SDK's NotificationMessage also
     * carries the message id, title and content.
     */
    private static NotificationMessage notificationOf(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = intent.getStringExtra(EXTRA_NOTIFICATION_EXTRAS);
        return message;
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    /**
     * intent carries the tapped button's extra as it was broadcast.
     */
    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
