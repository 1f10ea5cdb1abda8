// Stand-in for the GroMore (Pangle mediation) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.msdk.api.nativeAd;

import android.content.Context;
import android.view.View;

import adstandin.PlainAd;

/**
 * The express view is a plain ad, ready as soon as the ad is loaded: shown on attach, clicked on a
 * tap.
 */
public class TTNativeAd {

    private final View mExpressView;
    private TTNativeAdListener mListener;

    TTNativeAd(Context context) {
        mExpressView = PlainAd.view(context, "GroMore", null,
                () -> {
                    if (mListener != null) {
                        mListener.onAdShow();
                    }
                },
                () -> {
                    if (mListener != null) {
                        mListener.onAdClick();
                    }
                },
                null);
    }

    public void setTTNativeAdListener(TTNativeAdListener listener) {
        mListener = listener;
    }

    public View getExpressView() {
        return mExpressView;
    }

    /**
     * The plain view needs no rendering.
     */
    public void render() {
    }
}
