/*
 * Picks the network-specific template ad for an ad source: the source's name selects one of four
 * BaseRealAd subclasses, and each is built from the same source.
 */
package com.dorromex.ad.core.newstemplate;

import com.jalladex.adshell.adcore.BaseIceAdLoader;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.http.AdBean;

public class IceNewsTemplateAdLoader extends BaseIceAdLoader {

    @Override
    public BaseRealAd onCreateRealAd(AdBean.AdSource source) {
        // A null source, a null name, or a name other than gdt, baidu, csj or gromore yields null.
        // The string switch compares with equals, so matching is case-sensitive.
        if (source == null) {
            return null;
        }
        BaseRealAd ad = null;
        if (source.getAdSource() != null) {
            switch (source.getAdSource()) {
                case "gdt":
                    ad = new GdtTemplateAd(source);
                    break;
                case "baidu":
                    ad = new BaiduTemplateAd(source);
                    break;
                case "csj":
                    ad = new TTTemplateAd(source);
                    break;
                case "gromore":
                    ad = new TTGroMoreTemplateAd(source);
                    break;
            }
        }

        return ad;
    }


}
