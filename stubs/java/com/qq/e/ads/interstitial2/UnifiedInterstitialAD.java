// Stand-in for the Tencent GDT (YLH) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.View;

import com.qq.e.comm.util.AdError;

import adstandin.PlainAd;

/**
 * loadAD answers on the main thread (an empty position id through onNoAD, otherwise onADReceive);
 * show() puts a plain ad over the page until its 关闭 control is tapped or destroy() is called.
 */
public class UnifiedInterstitialAD {

    private final Activity mActivity;
    private final String mPosId;
    private final UnifiedInterstitialADListener mListener;
    private View mCover;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        PlainAd.post(() -> {
            if (mListener == null) {
                return;
            }
            if (PlainAd.isEmptyId(mPosId)) {
                mListener.onNoAD(new AdError(-1, "position id is empty"));
            } else {
                mListener.onADReceive();
            }
        });
    }

    public void show() {
        if (mListener == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        View adView = PlainAd.view(mActivity, "广点通", "关闭",
                () -> {
                    mListener.onADOpened();
                    mListener.onADExposure();
                },
                mListener::onADClicked,
                () -> {
                    PlainAd.remove(mCover);
                    mCover = null;
                    mListener.onADClosed();
                });
        mCover = PlainAd.showOver(mActivity, adView);
    }

    public void destroy() {
        PlainAd.remove(mCover);
        mCover = null;
    }
}
