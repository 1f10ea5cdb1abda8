// Stand-in for the Pangle (CSJ) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adstandin.PlainAd;

/**
 * The splash view is a plain ad with a 跳过 control: shown on attach, clicked on a tap, skipped by
 * the control.
 */
public class TTSplashAd {

    // Interaction type passed with show and click.
    private static final int INTERACTION_TYPE = 1;

    private View mSplashView;
    private AdInteractionListener mListener;

    TTSplashAd(Context context) {
        mSplashView = PlainAd.view(context, "穿山甲", "跳过",
                () -> {
                    if (mListener != null) {
                        mListener.onAdShow(mSplashView, INTERACTION_TYPE);
                    }
                },
                () -> {
                    if (mListener != null) {
                        mListener.onAdClicked(mSplashView, INTERACTION_TYPE);
                    }
                },
                () -> {
                    if (mListener != null) {
                        mListener.onAdSkip();
                    }
                });
    }

    public View getSplashView() {
        return mSplashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
