// Stand-in for the Baidu mobads SDK (not served): plain ads and news items for this app's code; not the vendor's code.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adstandin.PlainAd;

/**
 * loadAd answers on the main thread (an empty ad place id fails, otherwise onAdReady); showAd puts
 * a plain ad over the page until its 关闭 control is tapped.
 */
public class InterstitialAd {

    private final String mAdPlaceId;
    private InterstitialAdListener mListener;
    private boolean mReady;
    private View mCover;

    public InterstitialAd(Context context, String adPlaceId) {
        mAdPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void loadAd() {
        PlainAd.post(() -> {
            if (mListener == null) {
                return;
            }
            if (PlainAd.isEmptyId(mAdPlaceId)) {
                mListener.onAdFailed("ad place id is empty");
                return;
            }
            mReady = true;
            mListener.onAdReady();
        });
    }

    public void showAd(Activity activity) {
        if (!mReady || activity == null) {
            return;
        }
        mReady = false;
        View adView = PlainAd.view(activity, "百度", "关闭",
                () -> {
                    if (mListener != null) {
                        mListener.onAdPresent();
                    }
                },
                () -> {
                    if (mListener != null) {
                        mListener.onAdClick(InterstitialAd.this);
                    }
                },
                () -> {
                    PlainAd.remove(mCover);
                    mCover = null;
                    if (mListener != null) {
                        mListener.onAdDismissed();
                    }
                });
        mCover = PlainAd.showOver(activity, adView);
    }
}
