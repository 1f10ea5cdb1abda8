// Stand-in for the Pangle (CSJ) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Init always succeeds and reports success() at once.
 */
public class TTAdSdk {

    private static boolean sInitSuccess;
    private static final TTAdManager sAdManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        sInitSuccess = true;
        if (callback != null) {
            callback.success();
        }
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
