/*
 * Loads a rewarded video through the GroMore mediation layer and shows it as soon as it loads.
 * onLoadAd destroys any earlier TTRewardAd, builds a new one with muted video options and a slot
 * carrying the device uid, and in onRewardVideoAdLoad calls showRewardAd. The show listener passes
 * show, click, close and error events to BaseRealAd. mTTRewardAd is the state shared by the load
 * callback, the show step and onDestroy.
 */
package com.dorromex.ad.core.motivatevideo;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.http.AdBean;
import com.dorromex.ad.util.TTAdManagerHolder;
import com.dorromex.baselib.device.DeviceUtil;

public class TtGroMoreVideoAd extends BaseRealAd {

    private TTRewardAd mTTRewardAd;

    public TtGroMoreVideoAd(AdBean.AdSource source) {
        super(source);
    }

    @Override
    public void onLoadAd(Activity activity) {
        // Needs TTAdManagerHolder to have been initialized, which IceNormalAdSdk does only when a
        // GroMore app ID is configured. Otherwise the load fails at once.
        if (!TTAdManagerHolder.isInit()) {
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
        // Releases the previous ad object before the field is replaced, so repeated loads on one
        // instance do not leave old SDK objects alive.
        onDestroy();
        //创建激励视频广告对象
        mTTRewardAd = new TTRewardAd(activity, mPlaceId);

        //穿山甲参数
        TTVideoOption videoOption = new TTVideoOption.Builder()
                // setMuted()：穿山甲方法，是否静音：默认false不静音，true静音
                .setMuted(true)
                //setAdmobAppVolume(float volume)：admob 静音，volume设置为0,静音。
                .setAdmobAppVolume(0f)
                .build();


        // The request carries the muted video option, the device uid from DeviceUtil and a fixed
        // media-extra string.
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setAdStyleType(1)
                .setUserID(DeviceUtil.getUid())
                .setOrientation(1)
                .setMediaExtra("media_extra")
                .setDownloadType(1)
                .build();

        //创建广告请求，加载广告
        mTTRewardAd.loadRewardAd(adSlot, new TTRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                Log.d("TT video ad load", adError.code + "---" + adError.message);
                handleError();
            }

            @Override
            public void onRewardVideoCached() {
            }

            //视频广告加载完毕回调，此处展示视频广告
            @Override
            public void onRewardVideoAdLoad() {
                // onDestroy may have cleared the field while the load was in flight. In that case
                // an error is reported instead of showing the ad.
                if (mTTRewardAd == null) {
                    handleError();
                    return;
                }
                mTTRewardAd.showRewardAd(activity, new TTRewardedAdListener() {
                    //视频是否播放完毕
                    boolean isComplete = false;
                    //视频被用户点击跳过
                    boolean isSkipped = false;

                    @Override
                    public void onRewardedAdShow() {
                        handleAdShow();
                    }

                    @Override
                    public void onRewardedAdShowFail(AdError adError) {
                        Log.d("TT video ad load", adError.code + "---" + adError.message);
                        handleError();
                    }

                    @Override
                    public void onRewardClick() {
                        handleAdClicked();
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        Log.d("TT video ad load", "onAdClose：" + isComplete);
                        // Dismiss gets true only if onVideoComplete ran before the close.
                        // onRewardVerify does nothing, so playback completion alone decides the
                        // result.
                        handleAdDismiss(isComplete);
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        isComplete = true;
                    }

                    @Override
                    public void onVideoError() {
                        // Playback errors after showing go through the same handleError path as
                        // load failures.
                        handleError();
                    }

                    @Override
                    public void onRewardVerify(RewardItem rewardItem) {
                    }

                    @Override
                    public void onSkippedVideo() {
                        isSkipped = true;
                    }
                });

            }
        });
    }

    @Override
    public void onDestroy() {
        // Nulling the field after destroy makes a second call do nothing.
        if (mTTRewardAd != null) {
            mTTRewardAd.destroy();
            mTTRewardAd = null;
        }
    }

    @Override
    protected AdType getAdType() {
        return AdType.gromore;
    }
}
