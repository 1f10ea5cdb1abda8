/*
 * Maps an ad source record to the table ad implementation for its network name. A null record, a
 * null name, or any name other than the four matched ones yields null, so the caller must handle a
 * null result.
 */
package com.dorromex.ad.core.table;

import com.jalladex.adshell.adcore.BaseIceAdLoader;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.http.AdBean;

public class IceTableAdLoader extends BaseIceAdLoader {
    @Override
    public BaseRealAd onCreateRealAd(AdBean.AdSource adSource) {
        if (adSource == null) {
            return null;
        }
        BaseRealAd realAd = null;
        if (adSource.getAdSource() != null) {
            // Matching is exact and case-sensitive, as with any Java string switch.
            switch (adSource.getAdSource()) {
                case "baidu":
                    realAd = new BaiduTableAd(adSource);
                    break;
                case "csj":
                    realAd = new TtTableAd(adSource);
                    break;
                case "gdt":
                    realAd = new GdtTableAd(adSource);
                    break;
                case "gromore":
                    realAd = new TtGroMoreTableAd(adSource);
                    break;
                default:
                    break;
            }
        }
        return realAd;
    }
}
