/*
 * Loads a Bytedance open-SDK rewarded video for one ad source and shows it when it loads. onLoadAd
 * creates a TTAdNative for the activity and requests a vertical slot for mPlaceId. When the ad
 * arrives, it attaches an interaction listener and then calls showRewardVideoAd. No ad object is
 * kept on the instance, so onDestroy has nothing to release.
 */
package com.dorromex.ad.core.motivatevideo;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.debug.AdLog;
import com.jalladex.adshell.http.AdBean;

public class TtVideoAd extends BaseRealAd {

    public TtVideoAd(AdBean.AdSource source) {
        super(source);
    }

    @Override
    public void onLoadAd(Activity activity) {
        // Depends on the asynchronous TTAdSdk.init in IceNormalAdSdk having succeeded. If that
        // init failed or has not finished, the load fails at once.
        if (!TTAdSdk.isInitSuccess()) {
            handleError();
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mPlaceId == null) {
            handleError();
            return;
        }
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Asks for a 1080 by 1920 express size in vertical orientation.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlaceId)
                .setExpressViewAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        AdLog.d("TT SplashAd load : " + mPlaceId);
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("TT video ad load", code + "---" + message);
                handleError();
            }

            /**
             * 视频广告加载回调
             */
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                if (ad == null) {
                    handleError();
                    return;
                }
                // The listener is attached before showRewardVideoAd so that onAdShow and the later
                // close callback reach BaseRealAd.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    //视频内容展示完毕回调
                    boolean isComplete = false;
                    //视频被用户点击跳过
                    boolean isSkipped = false;

                    @Override
                    public void onAdShow() {
                        Log.d("TT video ad load", "onAdShow");
                        handleAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("TT video ad load", "onAdShow");
                        handleAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("TT video ad load", "onAdClose：" + isComplete);
                        // handleAdDismiss gets true only when onVideoComplete ran before the
                        // close. A user who skips partway closes with false, because
                        // onSkippedVideo does not change isComplete.
                        handleAdDismiss(isComplete);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("TT video ad load", "onVideoComplete");
                        isComplete = true;
                    }

                    @Override
                    public void onVideoError() {
                        Log.d("TT video ad load", "onVideoError");
                        handleError();
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // The verification flag and reward amount are only logged; they do not
                        // affect the dismiss result.
                        Log.d("TT video ad load", "onVideoError" + rewardVerify + "--" + rewardAmount + "--" + rewardName + "--" + errorCode + "--" + errorMsg);

                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("TT video ad load", "onSkippedVideo");
                        isSkipped = true;
                    }
                });
                ad.showRewardVideoAd(activity);
            }

            // Both cached callbacks are empty because the ad is already shown in
            // onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }
        });

    }

    @Override
    public void onDestroy() {

    }

    @Override
    protected AdType getAdType() {
        return AdType.TT;
    }
}
