// Stand-in for the JPush client SDK (not served): local push registration for this app's code; not the vendor's code.
package cn.jpush.android.api;

/**
 * A custom (in-app, never shown) message.
 */
public class CustomMessage {

    public String message;
}
