// Stand-in for the JPush client SDK (not served): local push registration for this app's code; not the vendor's code.
package cn.jpush.android.api;

/**
 * Result of an SDK command; this stand-in issues none.
 */
public class CmdMessage {
}
