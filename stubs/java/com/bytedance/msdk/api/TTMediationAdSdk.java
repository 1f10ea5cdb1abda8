// Stand-in for the GroMore (Pangle mediation) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.msdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adstandin.PlainAd;

/**
 * initialize always succeeds and makes the mediation config available at once. A config callback
 * registered before that is called on the main thread unless unregistered first.
 */
public class TTMediationAdSdk {

    private static boolean sConfigLoaded;
    private static final List<TTSettingConfigCallback> sConfigCallbacks = new ArrayList<>();

    public static void initialize(Context context, TTAdConfig config) {
        sConfigLoaded = true;
    }

    public static void initUnityForBanner(Activity activity) {
    }

    public static boolean configLoadSuccess() {
        return sConfigLoaded;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        if (callback == null) {
            return;
        }
        sConfigCallbacks.add(callback);
        PlainAd.post(() -> {
            if (sConfigCallbacks.remove(callback)) {
                sConfigLoaded = true;
                callback.configLoad();
            }
        });
    }

    public static void unregisterConfigCallback(TTSettingConfigCallback callback) {
        sConfigCallbacks.remove(callback);
    }
}
