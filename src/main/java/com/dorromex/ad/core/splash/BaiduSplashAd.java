/*
 * Shows a Baidu SDK splash ad inside the container supplied by BaseRealAd and passes SDK callbacks
 * to the base class's handlers. onLoadAd releases any earlier ad, builds a new SplashAd and lets
 * loadAndShow fetch and render it in one step. The instance is kept so that onDestroy can free it.
 */
package com.dorromex.ad.core.splash;

import android.app.Activity;
import android.util.Log;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.http.AdBean;

public class BaiduSplashAd extends BaseRealAd {

    public BaiduSplashAd(AdBean.AdSource adSource) {
        super(adSource);
    }


    /**
     * Set by onLoadAd and cleared by onDestroy; it is null when no ad is held.
     */
    SplashAd splashAd;

    @Override
    public void onLoadAd(Activity activity) {
        // A missing or finishing activity, or a missing container, ends the load quietly without
        // reporting an error.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mAdContainer == null) return;
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setHeight(1920)
                .setWidth(1080)
                .build();

        if (mPlaceId == null) {
            handleError();
            return;
        }
        // Frees a SplashAd left from an earlier load before the field is replaced, so repeated
        // loads do not leave an old instance alive.
        onDestroy();
        SplashInteractionListener listener = new SplashInteractionListener() {
            @Override
            public void onLpClosed() {
                Log.d("BaiduSplash", "lp页面关闭");
                // Closing the landing page ends the splash the same way as a dismiss.
                handleAdDismiss(false);
            }

            @Override
            public void onAdDismissed() {
                Log.d("BaiduSplash", "onAdDismissed");
                handleAdDismiss(false);
            }

            @Override
            public void onADLoaded() {
                Log.d("BaiduSplash", "onADLoaded");

            }

            @Override
            public void onAdFailed(String message) {
                Log.d("BaiduSplash", "onAdFailed");
                handleError();
            }

            @Override
            public void onAdPresent() {
                Log.d("BaiduSplash", "onAdPresent");
                handleAdShow();
            }

            @Override
            public void onAdClick() {
                Log.d("BaiduSplash", "onAdClick");
                handleAdClicked();
            }
        };
        splashAd=new SplashAd(activity, mPlaceId, requestParameters, listener);
        splashAd.loadAndShow(mAdContainer);
    }

    @Override
    public void onDestroy() {
        if(splashAd!=null){
            splashAd.destroy();
            splashAd=null;
        }
    }

    @Override
    protected AdType getAdType() {
        return AdType.BAIDU;
    }
}
