// Stand-in for the JPush client SDK (not served): local push registration for this app's code; not the vendor's code.
package cn.jpush.android.api;

/**
 * A notification; notificationExtras is the JSON text of its extra fields.
 */
public class NotificationMessage {

    public String notificationExtras;
}
