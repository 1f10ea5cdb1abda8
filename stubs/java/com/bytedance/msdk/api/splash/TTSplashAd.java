// Stand-in for the GroMore (Pangle mediation) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import adstandin.PlainAd;

/**
 * Loads on the main thread (an empty unit id fails); showAd puts a plain ad with a 跳过 control
 * into the container. Nothing is reported after destroy().
 */
public class TTSplashAd {

    private final Activity mActivity;
    private final String mUnitId;
    private TTSplashAdListener mListener;
    private boolean mDestroyed;

    public TTSplashAd(Activity activity, String unitId) {
        mActivity = activity;
        mUnitId = unitId;
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdSlot adSlot, PangleNetworkRequestInfo networkRequestInfo,
                       TTSplashAdLoadCallback callback, int timeout) {
        PlainAd.post(() -> {
            if (mDestroyed || callback == null) {
                return;
            }
            if (PlainAd.isEmptyId(mUnitId)) {
                callback.onSplashAdLoadFail(new AdError(-1, "ad unit id is empty"));
            } else {
                callback.onSplashAdLoadSuccess();
            }
        });
    }

    public void showAd(ViewGroup container) {
        if (mDestroyed || container == null) {
            return;
        }
        container.removeAllViews();
        container.addView(PlainAd.view(mActivity, "GroMore", "跳过",
                () -> {
                    if (mListener != null) {
                        mListener.onAdShow();
                    }
                },
                () -> {
                    if (mListener != null) {
                        mListener.onAdClicked();
                    }
                },
                () -> {
                    if (mListener != null) {
                        mListener.onAdSkip();
                    }
                }));
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
