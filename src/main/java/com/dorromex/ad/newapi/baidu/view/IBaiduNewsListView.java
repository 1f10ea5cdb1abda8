package com.dorromex.ad.newapi.baidu.view;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.dorromex.baselib.base.mvp.mosby.MvpView;

import java.util.List;

/**
 * @description : Mvp 百度资讯广告列表接口
 */
public interface IBaiduNewsListView extends MvpView {
    /**
     * 列表拉取成功回调
     *
     * @param adList     广告列表
     * @param pullUpRefresh 是否加载更多
     */
    void onFetchNewsSuccess(List<IBasicCPUData> adList, boolean pullUpRefresh);

    /**
     * 列表拉取失败回调
     *
     * @param pullUpRefresh 是否加载更多
     */
    void onFetchNewsFail(boolean pullUpRefresh);
}
