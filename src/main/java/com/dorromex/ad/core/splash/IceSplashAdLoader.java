package com.dorromex.ad.core.splash;

import com.jalladex.adshell.adcore.BaseIceAdLoader;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.http.AdBean;

/**
 * Chooses the splash implementation from the source key of an AdSource.
 */
public class IceSplashAdLoader extends BaseIceAdLoader {

    @Override
    public BaseRealAd onCreateRealAd(AdBean.AdSource adType) {
        BaseRealAd realAd = null;
        // A null source, a null key or an unknown key all give null.
        if (adType == null) return null;
        if (null != adType.getAdSource()) {
            switch (adType.getAdSource()) {
                // Keys must match exactly and are case-sensitive. "csj" selects TtSplashAd and
                // "gromore" selects TtGromoreSplashAd.
                case "csj":
                    realAd = new TtSplashAd(adType);
                    break;
                case "gdt":
                    realAd = new GdtSplashAd(adType);
                    break;
                case "baidu":
                    realAd = new BaiduSplashAd(adType);
                    break;
                case "gromore":
                    realAd = new TtGromoreSplashAd(adType);
                    break;
                default:
                    break;
            }
        }
        return realAd;
    }
}
