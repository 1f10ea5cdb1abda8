/*
 * One row of a news list, either news or an ad, behind a single interface so one adapter can bind
 * both. The item type picks the layout, and ad rows also carry their sources and a cached rendered
 * view.
 */
package com.jalladex.adshell.newapi.adapter.model;

import android.view.View;

import com.jalladex.adshell.http.AdBean;

import java.util.List;

/**
 * 资讯列表条目统一模型：资讯（百度、自有接口）和广告条目都实现它
 */
public interface IYYNewsModel {

    /**
     * 条目布局类型，取值见NewsAdapter.ITEM_TYPE_XXX
     */
    int getYYItemType();

    String getYYTitle();

    String getYYSource();

    String getYYPublishTime();

    List<String> getYYImageUrls();

    /**
     * 广告条目的广告源列表，资讯条目为null
     */
    List<AdBean.AdSource> getAdList();

    /**
     * 已渲染的广告View，复用时直接添加
     */
    View getAdView();

    /**
     * Keeps the rendered view so getAdView can return it when the row is bound again.
     */
    void setAdView(View adView);

    /**
     * 资讯类型，3为广告
     */
    int getYYNewsType();

    void handleClick(View view);
}
