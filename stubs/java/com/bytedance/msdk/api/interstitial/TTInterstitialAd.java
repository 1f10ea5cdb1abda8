// Stand-in for the GroMore (Pangle mediation) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.msdk.api.interstitial;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import adstandin.PlainAd;

/**
 * Loads on the main thread (an empty unit id fails); showAd puts a plain ad over the page until
 * its 关闭 control is tapped. Nothing is reported after destroy().
 */
public class TTInterstitialAd {

    private final String mUnitId;
    private TTInterstitialAdListener mListener;
    private boolean mDestroyed;
    private View mCover;

    public TTInterstitialAd(Activity activity, String unitId) {
        mUnitId = unitId;
    }

    public void setTTAdInterstitialListener(TTInterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdSlot adSlot, TTInterstitialAdLoadCallback callback) {
        PlainAd.post(() -> {
            if (mDestroyed || callback == null) {
                return;
            }
            if (PlainAd.isEmptyId(mUnitId)) {
                callback.onInterstitialLoadFail(new AdError(-1, "ad unit id is empty"));
            } else {
                callback.onInterstitialLoad();
            }
        });
    }

    public void showAd(Activity activity) {
        if (mDestroyed || activity == null) {
            return;
        }
        View adView = PlainAd.view(activity, "GroMore", "关闭",
                () -> {
                    if (mListener != null) {
                        mListener.onInterstitialShow();
                    }
                },
                () -> {
                    if (mListener != null) {
                        mListener.onInterstitialAdClick();
                    }
                },
                () -> {
                    PlainAd.remove(mCover);
                    mCover = null;
                    if (mListener != null) {
                        mListener.onInterstitialClosed();
                    }
                });
        mCover = PlainAd.showOver(activity, adView);
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
