package com.jalladex.adshell.adcore;

import android.view.View;

/**
 * 广告加载回调，主要是广告点击和关闭
 */
public interface IceAdListener {

    /**
     * 加载广告出现错误，还没显示
     */
    void onError();

    /**
     * 广告被点击
     */
    void onAdClicked();

    /**
     * 广告展示成功
     */
    void onAdShow();

    /**
     * 广告展示消失
     * @param autoDismiss true为自动消失
     */
    void onAdDismiss(boolean autoDismiss);

    /**
     * 模板广告渲染完成
     */
    void onTemplateAdRender(View adView);


}
