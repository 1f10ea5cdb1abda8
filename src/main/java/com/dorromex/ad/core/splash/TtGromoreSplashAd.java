/*
 * Loads and shows a splash ad through the GroMore mediation API and forwards its callbacks to
 * BaseRealAd's handlers. onLoadAd checks SDK state and its inputs, releases any earlier ad,
 * registers the display listener, and then starts an asynchronous load. The load's success
 * callback shows the ad in the container. The TTSplashAd is kept in a field so the load callback
 * can show it and onDestroy can free it.
 */
package com.dorromex.ad.core.splash;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.config.IceAdConfigManager;
import com.jalladex.adshell.debug.AdLog;
import com.jalladex.adshell.http.AdBean;
import com.dorromex.ad.util.TTAdManagerHolder;

public class TtGromoreSplashAd extends BaseRealAd {

    public TtGromoreSplashAd(AdBean.AdSource adSource) {
        super(adSource);
    }

    TTSplashAd mTTSplashAd;

    @Override
    public void onLoadAd(Activity activity) {
        // An uninitialised SDK, a missing container or a missing place id is reported through
        // handleError, while a missing or finishing activity returns silently.
        if (!TTAdManagerHolder.isInit()) {
            handleError();
            return;
        }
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
        // Destroys the previous TTSplashAd before the field is replaced.
        onDestroy();

        Log.e("GdtNetworkRequestInfo", IceAdConfigManager.getInstance().getTTGromoreAppId() + "---" + mCsjDefaultPlaceId);

        // Built from the configured GroMore app id and mCsjDefaultPlaceId, then passed to loadAd
        // together with the slot.
        PangleNetworkRequestInfo pangleNetworkRequestInfo = new PangleNetworkRequestInfo(
                IceAdConfigManager.getInstance().getTTGromoreAppId(),
                mCsjDefaultPlaceId);

        mTTSplashAd = new TTSplashAd(activity, mPlaceId);
        // Registered before loadAd, so show, click and dismiss events from the later display are
        // all caught.
        mTTSplashAd.setTTAdSplashListener(new TTSplashAdListener() {
            // Skip and dismiss can both fire for one ad. This flag is created per listener, and so
            // per load, and lets only the first of the two call handleAdDismiss.
            boolean isEnd = false;

            @Override
            public void onAdClicked() {
                AdLog.d("TT Gromore SplashAd onAdClicked");
                handleAdClicked();
            }

            @Override
            public void onAdShow() {
                AdLog.d("TT Gromore SplashAd onAdShow");
                handleAdShow();
            }

            @Override
            public void onAdShowFail(AdError adError) {
                AdLog.d("TT Gromore SplashAd onAdShowFail(" + adError.code + "--" + adError.message + ")");
                handleError();
            }

            @Override
            public void onAdSkip() {
                AdLog.d("TT Gromore SplashAd onAdSkip");
                if (!isEnd) {
                    isEnd = true;
                    handleAdDismiss(false);
                }
            }


            @Override
            public void onAdDismiss() {
                AdLog.d("TT Gromore SplashAd onAdDismiss");
                if (!isEnd) {
                    isEnd = true;
                    handleAdDismiss(false);
                }
            }
        });

        // Requests a 1080x1920 image size; the other builder values are passed through as written.
        AdSlot adSlot = new AdSlot.Builder()
                .setImageAdSize(1080, 1920)
                .setUserID("123456")
                .setSplashButtonType(1)
                .setDownloadType(1)
                .build();
        // 加载
        mTTSplashAd.loadAd(adSlot,
                pangleNetworkRequestInfo,
                new TTSplashAdLoadCallback() {
                    @Override
                    public void onSplashAdLoadFail(AdError adError) {
                        AdLog.d("TT Gromore SplashAd onAdShowFail(" + adError.code + "--" + adError.message + ")");
                        handleError();
                    }

                    @Override
                    public void onSplashAdLoadSuccess() {
                        // The ad is displayed only after a successful load, into the container
                        // that was checked at the start.
                        mTTSplashAd.showAd(mAdContainer);
                    }

                    @Override
                    public void onAdLoadTimeout() {
                        // A load that runs past the 3500 timeout given below ends as an error,
                        // just like a load failure.
                        handleError();
                    }
                }, 3500);
    }

    @Override
    public void onDestroy() {
        if (mTTSplashAd != null) {
            mTTSplashAd.destroy();
            mTTSplashAd = null;
        }
    }

    @Override
    protected AdType getAdType() {
        return AdType.gromore;
    }
}
