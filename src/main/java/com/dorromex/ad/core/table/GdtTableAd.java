/*
 * Loads a GDT unified interstitial and shows it as soon as it is received. The load is dropped
 * silently for a null or finishing activity, and reported as an error when the GDT manager is not
 * initialized. The ad is kept in mGdtAd so the receive callback can show it and onDestroy can
 * release it. No-ad, exposure, click and close callbacks go to the base class handlers; the rest
 * are ignored.
 */
package com.dorromex.ad.core.table;

import android.app.Activity;

import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.http.AdBean;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.dorromex.ad.util.AdDeviceUtil;

public class GdtTableAd extends BaseRealAd {
    private UnifiedInterstitialAD mGdtAd;

    public GdtTableAd(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public void onLoadAd(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Initialization is checked only after the activity check, so a finishing activity ends
        // the load without an error report.
        if (!GDTADManager.getInstance().isInitialized()) {
            handleError();
            return;
        }
        AdDeviceUtil.px2dp(activity, AdDeviceUtil.getScreenWidth(activity));
        mGdtAd = new UnifiedInterstitialAD(activity, mPlaceId, new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(AdError error) {
                // A no-fill or load failure is reported through handleError.
                handleError();
            }

            @Override
            public void onADReceive() {
                // Shows the ad as soon as it is received. Show is reported from onADExposure.
                mGdtAd.show();
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                handleAdShow();
            }

            @Override
            public void onADClosed() {
                handleAdDismiss(true);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClicked() {
                handleAdClicked();
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        });

        mGdtAd.loadAD();
    }

    @Override
    public void onDestroy() {
        // Still null when onLoadAd never got past its early checks.
        if (mGdtAd != null) {
            mGdtAd.destroy();
        }
    }

    @Override
    protected AdType getAdType() {
        return AdType.GDT;
    }
}
