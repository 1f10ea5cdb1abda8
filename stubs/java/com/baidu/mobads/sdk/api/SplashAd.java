// Stand-in for the Baidu mobads SDK (not served): plain ads and news items for this app's code; not the vendor's code.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstandin.PlainAd;

/**
 * loadAndShow answers on the main thread: an empty ad place id fails; otherwise a plain ad with a
 * 跳过 control fills the container (present on attach, click on a tap, dismissed by the control).
 * Nothing is reported after destroy().
 */
public class SplashAd {

    private final Context mContext;
    private final String mAdPlaceId;
    private SplashInteractionListener mListener;
    private View mAdView;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        mContext = context;
        mAdPlaceId = adPlaceId;
        mListener = listener;
    }

    public void loadAndShow(ViewGroup container) {
        PlainAd.post(() -> {
            if (mListener == null) {
                return;
            }
            if (PlainAd.isEmptyId(mAdPlaceId)) {
                mListener.onAdFailed("ad place id is empty");
                return;
            }
            mListener.onADLoaded();
            mAdView = PlainAd.view(mContext, "百度", "跳过",
                    () -> {
                        if (mListener != null) {
                            mListener.onAdPresent();
                        }
                    },
                    () -> {
                        if (mListener != null) {
                            mListener.onAdClick();
                        }
                    },
                    () -> {
                        PlainAd.remove(mAdView);
                        if (mListener != null) {
                            mListener.onAdDismissed();
                        }
                    });
            container.removeAllViews();
            container.addView(mAdView);
        });
    }

    public void destroy() {
        mListener = null;
    }
}
