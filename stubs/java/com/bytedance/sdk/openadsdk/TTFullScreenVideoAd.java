// Stand-in for the Pangle (CSJ) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import adstandin.PlainAd;

/**
 * Showing puts a plain ad over the page until its 关闭 control is tapped. Show, a tap on the ad and
 * the close reach the interaction listener.
 */
public class TTFullScreenVideoAd {

    private View mCover;
    private FullScreenVideoAdInteractionListener mListener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String scenes) {
        View adView = PlainAd.view(activity, "穿山甲", "关闭",
                () -> {
                    if (mListener != null) {
                        mListener.onAdShow();
                    }
                },
                () -> {
                    if (mListener != null) {
                        mListener.onAdVideoBarClick();
                    }
                },
                () -> {
                    PlainAd.remove(mCover);
                    mCover = null;
                    if (mListener != null) {
                        mListener.onAdClose();
                    }
                });
        mCover = PlainAd.showOver(activity, adView);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
