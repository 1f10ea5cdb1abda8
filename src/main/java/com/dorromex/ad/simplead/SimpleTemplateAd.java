/*
 * Loads a template feed ad into one reused IceNormalAd and makes the parent view visible when the
 * ad shows or renders. Once the user dismisses it, every later load returns at once.
 */
package com.dorromex.ad.simplead;

import android.app.Activity;
import android.view.View;

import com.jalladex.adshell.adcore.AdParams;
import com.jalladex.adshell.adcore.IceAdListener;
import com.dorromex.ad.IceNormalAd;

/**
 * @description : 信息流广告逻辑
 * 1.如果信息流只加载一次，可参考SimpleTextAd的处理方式
 */
public class SimpleTemplateAd {

    private IceNormalAd mTemplateAd;

    /**
     * 已关闭时不再加载
     */
    private boolean isClosed;

    /**
     * Time of the latest load request, set before the ad call.
     */
    private long mLastLoadedTime;


    public void load(Activity activity, View adParent, AdParams adParams) {
        // After a dismissal this instance never loads again.
        if (isClosed) return;
        if (activity == null || adParams == null) return;
        if (mTemplateAd == null) {
            mTemplateAd = new IceNormalAd();
        }
        mLastLoadedTime = System.currentTimeMillis();
        mTemplateAd.loadAd(activity, adParams, new IceAdListener() {

            @Override
            public void onAdShow() {
                if (adParent != null) {
                    // Both show and render reveal the parent, so it becomes visible with whichever
                    // event comes first.
                    adParent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdDismiss(boolean b) {
                // Set by any dismissal, whatever the reward flag.
                isClosed = true;
            }

            @Override
            public void onTemplateAdRender(View view) {
                if (adParent != null) {
                    adParent.setVisibility(View.VISIBLE);
                }
            }

        });
    }


}
