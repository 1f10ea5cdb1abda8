/*
 * Loads a feed ad through one reused IceNormalAd. A dismissal sets a flag that stops every later
 * load; all other ad events are ignored.
 */
package com.dorromex.ad.simplead;

import android.app.Activity;
import android.view.View;

import com.jalladex.adshell.adcore.AdParams;
import com.jalladex.adshell.adcore.IceAdListener;
import com.dorromex.ad.IceNormalAd;

/**
 * @description : 信息流广告逻辑
 * 1.广告关闭后不再加载
 */
public class SimpleTextAd {

    private IceNormalAd mTextAd;

    /**
     * True after a dismissal; it is never reset.
     */
    private boolean isClose;

    public void loadNews(Activity activity, AdParams adParams) {
        if (isClose) return;
        // A null activity or null parameters skip the load and leave the ad uncreated.
        if (activity == null || adParams == null) return;
        if (mTextAd == null) {
            mTextAd = new IceNormalAd();
        }
        mTextAd.loadAd(activity, adParams, new IceAdListener() {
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
            public void onAdDismiss(boolean b) {
                // Blocks all later loadNews calls on this instance.
                isClose = true;
            }

            @Override
            public void onTemplateAdRender(View view) {

            }

        });
    }


}
