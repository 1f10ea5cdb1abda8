// Stand-in for the GroMore (Pangle mediation) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import java.util.ArrayList;
import java.util.List;

import adstandin.PlainAd;

/**
 * Loads one plain native ad on the main thread; an empty unit id fails. Nothing is reported after
 * destroy().
 */
public class TTUnifiedNativeAd {

    private final Activity mActivity;
    private final String mUnitId;
    private boolean mDestroyed;

    public TTUnifiedNativeAd(Activity activity, String unitId) {
        mActivity = activity;
        mUnitId = unitId;
    }

    public void loadAd(AdSlot adSlot, TTNativeAdLoadCallback callback) {
        PlainAd.post(() -> {
            if (mDestroyed || callback == null) {
                return;
            }
            if (PlainAd.isEmptyId(mUnitId)) {
                callback.onAdLoadedFial(new AdError(-1, "ad unit id is empty"));
            } else {
                List<TTNativeAd> ads = new ArrayList<>();
                ads.add(new TTNativeAd(mActivity));
                callback.onAdLoaded(ads);
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
    }
}
