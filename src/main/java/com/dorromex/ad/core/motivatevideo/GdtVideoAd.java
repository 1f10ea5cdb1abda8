/*
 * Loads a GDT rewarded video for one ad source and shows it as soon as it loads, passing SDK
 * callbacks on to BaseRealAd's handleAdShow, handleAdClicked, handleAdDismiss and handleError.
 * onLoadAd builds the RewardVideoAD with its listener and then calls loadAD. When the SDK reports
 * onADLoad, the same instance is shown, so mRewardVideoAD links the load step to the show step.
 */
package com.dorromex.ad.core.motivatevideo;

import android.app.Activity;
import android.util.Log;

import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.http.AdBean;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtVideoAd extends BaseRealAd {

    private RewardVideoAD mRewardVideoAD;

    public GdtVideoAd(AdBean.AdSource source) {
        super(source);
    }

    @Override
    public void onLoadAd(Activity activity) {
        if (!GDTADManager.getInstance().isInitialized()) {
            handleError();
            return;
        }
        // A missing or finishing activity returns without handleError, so in this case no callback
        // reaches the base class, unlike the other early exits.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mPlaceId == null) {
            handleError();
            return;
        }
        mRewardVideoAD = new RewardVideoAD(activity, mPlaceId, new RewardVideoADListener() {
            // This flag belongs to one load. It turns true only in onVideoComplete, so closing the
            // ad before the video ends dismisses with false.
            boolean isReward = false;

            @Override
            public void onADLoad() {
                Log.d("gdt:onADLoad", "onADShow");
                // The null check covers onDestroy clearing the field between loadAD and this
                // callback.
                if (mRewardVideoAD != null) {
                    mRewardVideoAD.showAD();
                }
            }

            @Override
            public void onVideoCached() {
                Log.d("gdt:onVideoCached", "onVideoCached");

            }

            @Override
            public void onADShow() {
                Log.d("gdt:onADShow", "onADShow");
                handleAdShow();
            }

            @Override
            public void onADExpose() {
                Log.d("gdt:onADExpose", "onADExpose");

            }

            @Override
            public void onReward(Map<String, Object> map) {
                Log.d("gdt:onReward", String.valueOf(map));

            }

            @Override
            public void onADClick() {
                Log.d("gdt:onADClick", "onADClick");
                handleAdClicked();
            }

            @Override
            public void onVideoComplete() {
                Log.d("gdt:onVideoComplete", "onVideoComplete");
                isReward = true;
            }

            @Override
            public void onADClose() {
                Log.d("gdt:onADClose", "onADClose");
                // Reports whether the video played to the end: closing after completion gives
                // true, closing mid-video gives false.
                handleAdDismiss(isReward);
            }

            @Override
            public void onError(AdError adError) {
                Log.d("gdt:onError", String.valueOf(adError));
                handleError();

            }
        });
        try {
            // Exceptions from loadAD are printed and reported as an error.
            mRewardVideoAD.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
            handleError();
        }
    }

    @Override
    protected AdType getAdType() {
        return AdType.GDT;
    }

    @Override
    public void onDestroy() {
        // Only drops the reference; nothing is released on the SDK object itself.
        mRewardVideoAD = null;
    }

}
