// Stand-in for the Tencent GDT (YLH) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

import adstandin.PlainAd;

/**
 * loadAD answers on the main thread (an empty position id through onError). Showing plays the
 * whole "video" at once: show, exposure, reward, complete, then close.
 */
public class RewardVideoAD {

    private final String mPosId;
    private final RewardVideoADListener mListener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        PlainAd.post(() -> {
            if (mListener == null) {
                return;
            }
            if (PlainAd.isEmptyId(mPosId)) {
                mListener.onError(new AdError(-1, "position id is empty"));
                return;
            }
            mListener.onADLoad();
            mListener.onVideoCached();
        });
    }

    public void showAD() {
        PlainAd.post(() -> {
            if (mListener == null) {
                return;
            }
            mListener.onADShow();
            mListener.onADExpose();
            mListener.onReward(new HashMap<>());
            mListener.onVideoComplete();
            mListener.onADClose();
        });
    }
}
