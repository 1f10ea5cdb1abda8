/*
 * Lets a news provider report a page's result back to the presenter that requested it.
 */
package com.jalladex.adshell.newapi;

import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;

import java.util.List;

public interface INewsProviderCallBack {

    void onFetchNewsSuccess(List<IYYNewsModel> newsList, int successCount, boolean isResetNews);

    void onFetchNewsFail();
}
