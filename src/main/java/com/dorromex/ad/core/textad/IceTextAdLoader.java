package com.dorromex.ad.core.textad;

import com.dorromex.ad.core.newstemplate.BaiduTemplateAd;
import com.dorromex.ad.core.newstemplate.GdtTemplateAd;
import com.dorromex.ad.core.newstemplate.TTGroMoreTemplateAd;
import com.dorromex.ad.core.newstemplate.TTTemplateAd;
import com.jalladex.adshell.adcore.BaseIceAdLoader;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.http.AdBean;

/**
 * 信息流（text）广告加载器，信息流广告位使用各平台的模板广告展示
 */
public class IceTextAdLoader extends BaseIceAdLoader {

    @Override
    public BaseRealAd onCreateRealAd(AdBean.AdSource source) {
        // A null source, a null key or any key other than gdt, baidu, csj or gromore gives null.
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
                default:
                    break;
            }
        }
        return ad;
    }
}
