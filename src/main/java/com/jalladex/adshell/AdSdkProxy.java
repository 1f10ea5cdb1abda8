package com.jalladex.adshell;

import android.content.Context;

/**
 * 广告SDK统一初始化类，使用proxy代理方式, 具体初始化交给具体的实现类
 */
public interface AdSdkProxy {

    /**
     * 由具体的实现类完成初始化
     *
     * @param application Context
     */
    void init(Context application);

    /**
     * 返回统一的广告类实现，都继承BaseIceAd
     *
     * @return BaseIceAd
     */
    BaseIceAd getIceAd();

}
