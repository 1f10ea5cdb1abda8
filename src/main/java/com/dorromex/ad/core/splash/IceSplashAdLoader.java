/*
 * Picks the splash ad class for an ad source by matching its source string exactly against "csj",
 * "gdt", "baidu" and "gromore". A null source, a null source string or any other value yields
 * null, which callers of onCreateRealAd must handle.
 */
package com.dorromex.ad.core.splash;

import com.jalladex.adshell.adcore.BaseIceAdLoader;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.http.AdBean;

public class IceSplashAdLoader extends BaseIceAdLoader {

    @Override
    public BaseRealAd onCreateRealAd(AdBean.AdSource adSource) {
        BaseRealAd realAd = null;
        if (adSource == null) return null;
        if (null != adSource.getAdSource()) {
            switch (adSource.getAdSource()) {
                case "csj":
                    realAd = new TtSplashAd(adSource);
                    break;
                case "gdt":
                    realAd = new GdtSplashAd(adSource);
                    break;
                case "baidu":
                    realAd = new BaiduSplashAd(adSource);
                    break;
                case "gromore":
                    realAd = new TtGromoreSplashAd(adSource);
                    break;
                // Unknown names fall through and leave realAd null.
                default:
                    break;
            }
        }
        return realAd;
    }
}
