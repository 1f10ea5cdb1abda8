/*
 * Loads an openadsdk splash ad and places its view into the base class's container. After checking
 * SDK initialisation, the activity, the container and the place id, it asks a TTAdNative for a
 * splash ad with a 3500 timeout. When an ad arrives, it attaches an interaction listener and adds
 * the ad's view to the container. No SDK object is kept, so onDestroy does nothing.
 */
package com.dorromex.ad.core.splash;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.debug.AdLog;
import com.jalladex.adshell.http.AdBean;

public class TtSplashAd extends BaseRealAd {

    public TtSplashAd(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public void onLoadAd(Activity activity) {
        if (!TTAdSdk.isInitSuccess()) {
            handleError();
            return;
        }
        // A missing or finishing activity returns without calling handleError, while each of the
        // other failed checks reports an error.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mAdContainer == null) {
            handleError();
            return;
        }
        if (mPlaceId == null) {
            handleError();
            return;
        }
        // A new TTAdNative is created for each load and bound to this activity.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlaceId)
                .setExpressViewAcceptedSize(1080f, 1920f)
                .build();
        AdLog.d("TT SplashAd load : " + mPlaceId);
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLog.d("TT SplashAd onError code : " + code + " message: " + message);

                handleError();
            }

            @Override
            public void onTimeout() {
                AdLog.d("TT SplashAd onTimeout");
                handleError();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // 已缓存Splash广告，尝试展示广告
                AdLog.d("TT SplashAd onSplashAdLoad");
                // A null ad delivered to the load callback is treated as a failure.
                if (ttSplashAd == null) {
                    handleError();
                    return;
                }
                View view = ttSplashAd.getSplashView();
                // The listener is set before the view is attached, so the show event is not
                // missed.
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        AdLog.d("TT SplashAd onAdClicked");
                        handleAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        AdLog.d("TT SplashAd onAdShow");
                        handleAdShow();
                    }

                    // Skipping the ad and the countdown ending both dismiss it the same way.
                    @Override
                    public void onAdSkip() {
                        AdLog.d("TT SplashAd onAdSkip");
                        handleAdDismiss(true);
                    }

                    @Override
                    public void onAdTimeOver() {
                        AdLog.d("TT SplashAd onAdTimeOver");
                        handleAdDismiss(true);
                    }
                });
                // The load finishes asynchronously, so the container and activity are checked
                // again here. removeAllViews leaves the new splash view as the container's only
                // child.
                if (view != null && mAdContainer != null && activity != null && !activity.isFinishing()) {
                    mAdContainer.removeAllViews();
                    mAdContainer.addView(view);
                } else {
                    handleError();
                }
            }
        }, 3500);
    }

    @Override
    protected AdType getAdType() {
        return AdType.TT;
    }

    @Override
    public void onDestroy() {

    }
}
