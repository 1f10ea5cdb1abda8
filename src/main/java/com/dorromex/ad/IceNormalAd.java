/*
 * Maps an ad-type string to a new loader for that ad format, building a fresh loader on every call
 * so no state is shared between requests.
 */
package com.dorromex.ad;

import android.text.TextUtils;

import com.jalladex.adshell.BaseIceAd;
import com.jalladex.adshell.adcore.BaseIceAdLoader;
import com.dorromex.ad.core.motivatevideo.IceVideoAdLoader;
import com.dorromex.ad.core.newstemplate.IceNewsTemplateAdLoader;
import com.dorromex.ad.core.splash.IceSplashAdLoader;
import com.dorromex.ad.core.table.IceTableAdLoader;
import com.dorromex.ad.core.textad.IceTextAdLoader;

public class IceNormalAd extends BaseIceAd {

    @Override
    public BaseIceAdLoader onCreateIceAd(String adType) {
        // TextUtils.equals is exact and case-sensitive and returns false for a null adType, so
        // "Splash" or null matches no branch.
        if (TextUtils.equals("splash", adType)) {
            return new IceSplashAdLoader();
        } else if (TextUtils.equals("table", adType)) {
            return new IceTableAdLoader();
        } else if (TextUtils.equals("template", adType)) {
            return new IceNewsTemplateAdLoader();
        } else if (TextUtils.equals("text", adType)) {
            return new IceTextAdLoader();
        } else if (TextUtils.equals("rewardVideo", adType)) {
            return new IceVideoAdLoader();
        }
        // Unknown and null types end here, so callers must handle a null loader.
        return null;
    }
}
