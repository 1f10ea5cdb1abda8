/*
 * Loads a Baidu interstitial for the inherited placement id and shows it as soon as the SDK
 * reports it ready. onLoadAd builds the ad, attaches a listener and then starts loading. From then
 * on all reporting happens asynchronously: the listener forwards presentation, click, dismissal
 * and failure to the base class handlers.
 */
package com.dorromex.ad.core.table;

import android.app.Activity;
import android.util.Log;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.http.AdBean;
import com.dorromex.ad.util.AdDeviceUtil;

public class BaiduTableAd extends BaseRealAd {
    public BaiduTableAd(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public void onLoadAd(Activity activity) {
        // A null or finishing activity, or a missing placement id, ends the load silently without
        // calling handleError.
        if (activity == null || activity.isFinishing() || mPlaceId == null) {
            return;
        }
        AdDeviceUtil.px2dp(activity, AdDeviceUtil.getScreenWidth(activity));
        final InterstitialAd interstitialAd = new InterstitialAd(activity, mPlaceId);
        //设置监听器
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                Log.e("BaiduTable", "onAdReady");
                // Readiness is checked again before showing, and the final local captured by the
                // listener is what lets this callback reach the same ad instance.
                if (interstitialAd != null && interstitialAd.isAdReady()) {
                    interstitialAd.showAd(activity);
                }
            }

            @Override
            public void onAdPresent() {
                Log.e("BaiduTable", "onAdPresent");
                // The show is reported when the ad is presented, not when it becomes ready.
                handleAdShow();
            }

            @Override
            public void onAdClick(InterstitialAd ad) {
                Log.e("BaiduTable", "onAdClick");
                handleAdClicked();
            }

            @Override
            public void onAdDismissed() {
                Log.e("BaiduTable", "onAdDismissed");
                // Passes false to handleAdDismiss, while the other table ads in this package pass
                // true.
                handleAdDismiss(false);
            }

            @Override
            public void onAdFailed(String error) {
                Log.e("BaiduTable", "onAdFailed" + error);
                handleError();
            }
        });
        // The listener is attached before loading starts so every callback from this load reaches
        // it.
        interstitialAd.loadAd();
        Log.e("BaiduTable", "onLoadAd");
    }

    @Override
    protected AdType getAdType() {
        return AdType.BAIDU;
    }

    @Override
    public void onDestroy() {

    }
}
