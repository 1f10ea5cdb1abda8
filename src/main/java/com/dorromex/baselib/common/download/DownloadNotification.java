/*
 * Posts and removes silent progress notifications, mainly the one for an APK update. Each show
 * call builds through getNotificationBuilder. On Android O and later that method first registers
 * the given channel, then the notification is posted through a NotificationManager cached in a
 * static field on first use. The APK-update helpers share channel "update" and notification id
 * 10000, so each progress call replaces the previous notification and cancelApkDown removes it.
 */
package com.dorromex.baselib.common.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class DownloadNotification {


    /**
     * Taken from the first context passed in and reused for all later calls.
     */
    private static NotificationManager manager;

    private static NotificationManager getManager(Context context) {
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * @param context   上下文
     * @param smallIcon 资源id
     * @param title     标题
     * @param content   显示的内容
     * @param channelId 渠道id
     */
    private static NotificationCompat.Builder getNotificationBuilder(Context context, int smallIcon, String title, String content, String channelId) {
        // Notification channels exist only from Android O; creating a channel again with an
        // existing id does not reset it, so this can run on every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, context.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
            channel.canBypassDnd(); // 是否突破免打扰模式
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET); // 设置通知的隐私级别
            channel.enableVibration(false); // 设置是否应在此渠道发出的通知上触发震动
            channel.setSound(null, null); // 静音弹出
            channel.getGroup();
            getManager(context).createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(context, channelId).setAutoCancel(true)
                .setContentTitle(title).setContentText(content).setSmallIcon(smallIcon);
    }


    /**
     * progress and max go straight to setProgress, so progress 3 with max 4 draws a bar three
     * quarters full; the false flag makes the bar determinate.
     */
    public static void showNotificationProgress(Context context, int smallIcon, String title, String content, int notificationId, String channelId, int progress, int max) {
        NotificationCompat.Builder notificationBuilder = getNotificationBuilder(context, smallIcon, title, content, channelId);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE);//禁用声音
        notificationBuilder.setProgress(max, progress, false);
        notificationBuilder.setWhen(System.currentTimeMillis());
        getManager(context).notify(notificationId, notificationBuilder.build());
    }

    public static void showNotificationProgressApkDown(Context context, int smallIcon, int progress) {
        NotificationCompat.Builder notificationBuilder = getNotificationBuilder(context, smallIcon, "正在下载", "版本更新", "update");
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE);//禁用声音
        notificationBuilder.setProgress(100, progress, false);
        notificationBuilder.setWhen(System.currentTimeMillis());
        // Fixed id 10000 matches cancelApkDown; reposting under the same id updates the existing
        // notification, and setOnlyAlertOnce stops each update from alerting again.
        getManager(context).notify(10000, notificationBuilder.build());
    }

    public static void cancelApkDown(Context context) {
        getManager(context).cancel(10000);
    }


    /**
     * Counterpart for notifications posted through showNotificationProgress under an id the caller
     * chooses.
     */
    public static void cancelNotification(Context context, int notificationId) {
        getManager(context).cancel(notificationId);
    }

}
