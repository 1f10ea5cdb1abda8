/*
 * Shows a GDT splash ad in the base class's container and forwards SDK callbacks to the shared
 * handlers. The SplashAD is created and started by fetchAndShowIn in one expression, and no
 * reference to it is kept, so onDestroy has nothing to release.
 */
package com.dorromex.ad.core.splash;

import android.app.Activity;

import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.debug.AdLog;
import com.jalladex.adshell.http.AdBean;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class GdtSplashAd extends BaseRealAd {

    public GdtSplashAd(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public void onLoadAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mAdContainer == null) return;
        // An uninitialised SDK is reported as an error, while a missing activity or container
        // returns silently.
        if (!GDTADManager.getInstance().isInitialized()) {
            handleError();
            return;
        }
        new SplashAD(activity, mPlaceId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                AdLog.d("TX SplashAd onADDismissed");
                handleAdDismiss(true);
            }

            @Override
            public void onNoAD(AdError adError) {
                AdLog.d("TX SplashAd onNoAD : " + adError.getErrorMsg());
                handleError();
            }

            // Presentation is only logged; the show event is reported from onADExposure instead.
            @Override
            public void onADPresent() {
                AdLog.d("TX SplashAd onADPresent");
            }

            @Override
            public void onADClicked() {
                AdLog.d("TX SplashAd onADClicked");
                handleAdClicked();
            }


            // Countdown ticks and load completion are only logged.
            @Override
            public void onADTick(long l) {
                AdLog.d("TX SplashAd onADTick");
            }

            @Override
            public void onADExposure() {
                AdLog.d("TX SplashAd onADExposure");
                handleAdShow();
            }

            @Override
            public void onADLoaded(long l) {
                AdLog.d("TX SplashAd onADLoaded");
            }
        }).fetchAndShowIn(mAdContainer);
    }


    @Override
    protected AdType getAdType() {
        return AdType.GDT;
    }

    @Override
    public void onDestroy() {
    }
}
