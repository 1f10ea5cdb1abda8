// Stand-in for the Pangle (CSJ) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstandin.PlainAd;

/**
 * Showing plays the whole "video" at once: show, reward verified, complete, then close.
 */
public class TTRewardVideoAd {

    private RewardAdInteractionListener mListener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        PlainAd.post(() -> {
            if (mListener == null) {
                return;
            }
            mListener.onAdShow();
            mListener.onRewardVerify(true, 1, "reward", 0, "");
            mListener.onVideoComplete();
            mListener.onAdClose();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
