/*
 * Picks the rewarded-video implementation from the source's network key: "csj" gives TtVideoAd,
 * "gromore" gives TtGroMoreVideoAd, and "gdt" gives GdtVideoAd.
 */
package com.dorromex.ad.core.motivatevideo;

import com.jalladex.adshell.adcore.BaseIceAdLoader;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.http.AdBean;

/**
 * @Description: 激励视频广告加载器
 */
public class IceVideoAdLoader extends BaseIceAdLoader {

    @Override
    public BaseRealAd onCreateRealAd(AdBean.AdSource adSource) {
        if (adSource == null) {
            return null;
        }
        // A null source, a null key and any other key all give null. The switch match is
        // case-sensitive.
        if (adSource.getAdSource() != null) {
            switch (adSource.getAdSource()) {
                case "csj":
                    return new TtVideoAd(adSource);
                case "gromore":
                    return new TtGroMoreVideoAd(adSource);
                case "gdt":
                    return new GdtVideoAd(adSource);
            }
        }
        return null;
    }
}
