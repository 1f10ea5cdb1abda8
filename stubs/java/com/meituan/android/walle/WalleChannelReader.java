// Stand-in for the Walle channel reader (not served): reads a channel id from this app's APK; not the vendor's code.
package com.meituan.android.walle;

import android.content.Context;

import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the channel a packaging step wrote into the installed APK, here as the text of its entry
 * META-INF/channel. Returns null when the APK has no such entry or cannot be read.
 */
public class WalleChannelReader {
    private static final String CHANNEL_ENTRY = "META-INF/channel";

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry(CHANNEL_ENTRY);
            if (entry == null) {
                return null;
            }
            try (Scanner in = new Scanner(apk.getInputStream(entry), "UTF-8").useDelimiter("\\A")) {
                String channel = in.hasNext() ? in.next().trim() : "";
                return channel.isEmpty() ? null : channel;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
