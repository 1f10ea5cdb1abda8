/*
 * Receives final fetch results on the view side; successCount excludes inserted ad entries.
 */
package com.jalladex.adshell.newapi;

import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;

import java.util.List;

public interface INewsListFetchListener {
    void onFetchNewsSuccess(List<IYYNewsModel> newsList, int successCount, boolean isResetNews);

    void onFetchNewsFail();

}
