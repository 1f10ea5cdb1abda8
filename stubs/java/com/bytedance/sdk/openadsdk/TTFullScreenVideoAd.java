// Stand-in for the Pangle (CSJ) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import adstandin.PlainAd;

/**
 * Showing puts a plain ad over the page until its 关闭 control is tapped.
 */
public class TTFullScreenVideoAd {

    private View mCover;

    TTFullScreenVideoAd() {
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String scenes) {
        View adView = PlainAd.view(activity, "穿山甲", "关闭", null, null, () -> {
            PlainAd.remove(mCover);
            mCover = null;
        });
        mCover = PlainAd.showOver(activity, adView);
    }
}
