// Stand-in for the GroMore (Pangle mediation) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import adstandin.PlainAd;

/**
 * Loads on the main thread (an empty unit id fails). Showing plays the whole "video" at once:
 * show, reward verified, complete, then closed. Nothing is reported after destroy().
 */
public class TTRewardAd {

    private final String mUnitId;
    private boolean mDestroyed;

    public TTRewardAd(Activity activity, String unitId) {
        mUnitId = unitId;
    }

    public void loadRewardAd(AdSlot adSlot, TTRewardedAdLoadCallback callback) {
        PlainAd.post(() -> {
            if (mDestroyed || callback == null) {
                return;
            }
            if (PlainAd.isEmptyId(mUnitId)) {
                callback.onRewardVideoLoadFail(new AdError(-1, "ad unit id is empty"));
            } else {
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
        PlainAd.post(() -> {
            if (mDestroyed || listener == null) {
                return;
            }
            listener.onRewardedAdShow();
            listener.onRewardVerify(new RewardItem() {
            });
            listener.onVideoComplete();
            listener.onRewardedAdClosed();
        });
    }

    public void destroy() {
        mDestroyed = true;
    }
}
