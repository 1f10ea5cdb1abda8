/*
 * Loads a GroMore interstitial through TTInterstitialAd and shows it once loading succeeds.
 * onLoadAd first requires TTAdManagerHolder to report initialization and then a live activity. It
 * then builds a square ad slot, attaches the interaction listener and starts the load with a
 * separate load callback. Show, click, close and show failure go to the base class handlers, and a
 * load failure also goes to handleError. The ad is held in mInterstitialAd from loading until
 * showing, and onDestroy releases and clears it.
 */
package com.dorromex.ad.core.table;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdListener;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.http.AdBean;
import com.dorromex.ad.util.AdDeviceUtil;
import com.dorromex.ad.util.TTAdManagerHolder;
import com.dorromex.ad.util.VideoOptionUtil;

public class TtGroMoreTableAd extends BaseRealAd {
    private TTInterstitialAd mInterstitialAd;

    public TtGroMoreTableAd(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public void onLoadAd(final Activity activity) {
        Log.d("tableAdonError","加载穿山甲广告");
        // Initialization is checked before the activity. An uninitialized SDK therefore reports an
        // error even when the activity is null, while a null or finishing activity alone ends the
        // load silently.
        if (!TTAdManagerHolder.isInit()) {
            handleError();
            return;
        }
        Log.d("tableAd onError code:","加载穿山甲广告1");
        if (activity == null || activity.isFinishing()) {
            return;
        } else {
            Log.d("tableAd onError code:","加载穿山甲广告2");
        }
        // Slot width in dp is 40 less than the screen width: if px2dp gives 360 for the screen,
        // the slot asks for a 320 by 320 image.
        int screenWidth = AdDeviceUtil.px2dp(activity, AdDeviceUtil.getScreenWidth(activity)) - 40;
        mInterstitialAd = new TTInterstitialAd(activity, mPlaceId);
        TTVideoOption option = VideoOptionUtil.getTTVideoOption();
        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                .setTTVideoOption(option)
                .setImageAdSize(screenWidth, screenWidth)
                .setDownloadType(1)
                .setSplashButtonType(1)
                .build();
        // Interaction callbacks are registered before loading so a show triggered from the load
        // callback reports through them.
        mInterstitialAd.setTTAdInterstitialListener(new TTInterstitialAdListener() {
            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onInterstitialShowFail(AdError adError) {
                handleError();
            }

            @Override
            public void onInterstitialClosed() {
                handleAdDismiss(true);
            }

            @Override
            public void onInterstitialShow() {
                handleAdShow();
            }

            @Override
            public void onInterstitialAdClick() {
                handleAdClicked();
            }

            @Override
            public void onAdOpened() {
            }
        });
        mInterstitialAd.loadAd(adSlot, new TTInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoadFail(AdError adError) {
                Log.d("VideoAd onError code:", adError.code + ", message: " + adError.message + "\nnew:" + mPlaceId);
                handleError();
            }

            @Override
            public void onInterstitialLoad() {
                // Catches the case where onDestroy released and cleared the ad before loading
                // finished.
                if (mInterstitialAd == null) {
                    handleError();
                    return;
                }
                mInterstitialAd.showAd(activity);
            }
        });

    }

    @Override
    public void onDestroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            // Clearing the field makes a repeated onDestroy a no-op and lets the load callback
            // detect a destroyed ad.
            mInterstitialAd = null;
        }
    }

    @Override
    protected AdType getAdType() {
        return AdType.gromore;
    }

}
