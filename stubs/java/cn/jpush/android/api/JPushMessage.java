// Stand-in for the JPush client SDK (not served): local push registration for this app's code; not the vendor's code.
package cn.jpush.android.api;

/**
 * Result of a tag, alias or mobile number operation; this stand-in performs none.
 */
public class JPushMessage {
}
