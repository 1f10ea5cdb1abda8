// Stand-in for the Tencent GDT (YLH) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.concurrent.TimeUnit;

import adstandin.PlainAd;

/**
 * fetchAndShowIn answers on the main thread: an empty position id through onNoAD; otherwise a
 * plain ad with a 跳过 control fills the container (present and exposed on attach, clicked on a
 * tap, dismissed by the control).
 */
public class SplashAD {

    private final Context mContext;
    private final String mPosId;
    private final SplashADListener mListener;
    private View mAdView;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        PlainAd.post(() -> {
            if (mListener == null) {
                return;
            }
            if (PlainAd.isEmptyId(mPosId)) {
                mListener.onNoAD(new AdError(-1, "position id is empty"));
                return;
            }
            mListener.onADLoaded(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30));
            mAdView = PlainAd.view(mContext, "广点通", "跳过",
                    () -> {
                        mListener.onADPresent();
                        mListener.onADExposure();
                    },
                    mListener::onADClicked,
                    () -> {
                        PlainAd.remove(mAdView);
                        mListener.onADDismissed();
                    });
            container.removeAllViews();
            container.addView(mAdView);
        });
    }
}
