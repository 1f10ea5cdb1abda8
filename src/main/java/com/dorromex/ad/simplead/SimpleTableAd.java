/*
 * Loads an interstitial through one IceNormalAd, created on the first load and reused afterwards.
 * The load listener ignores every event. destroy releases the ad.
 */
package com.dorromex.ad.simplead;

import android.app.Activity;
import android.view.View;

import com.jalladex.adshell.adcore.AdParams;
import com.jalladex.adshell.adcore.IceAdListener;
import com.dorromex.ad.IceNormalAd;

/**
 * @description :  通用简单的插屏广告逻辑处理
 */
public class SimpleTableAd {

    IceNormalAd mTableAd;


    public void load(Activity activity, AdParams adParams) {
        // Created lazily, so repeated loads use the same instance.
        if (mTableAd == null) {
            mTableAd = new IceNormalAd();
        }
        mTableAd.loadAd(activity, adParams, new IceAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdDismiss(boolean isReward) {

            }

            @Override
            public void onTemplateAdRender(View view) {

            }
        });
    }

    public void destroy() {
        // Does nothing if load never ran.
        if (mTableAd != null) {
            mTableAd.destroy();
        }
    }
}
