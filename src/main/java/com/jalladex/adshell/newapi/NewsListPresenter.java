/*
 * Coordinates paging and routing for one news list. fetchNews looks up the ad place for its place
 * id, chooses a provider by the place's news type, and passes itself as the provider callback,
 * forwarding results to the view. Requests with no channel id or no ad place fail at once without
 * touching the page index.
 */
package com.jalladex.adshell.newapi;

import android.content.Context;
import android.text.TextUtils;

import com.jalladex.adshell.config.IceAdConfigManager;
import com.jalladex.adshell.http.AdBean;
import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;
import com.jalladex.adshell.newapi.dorromex.YYNewsProvider;

import java.util.List;

public class NewsListPresenter implements INewsProviderCallBack {
    private int mPageIndex = 1;

    BaseNewsProvider mBaiDuNewsProvider;
    BaseNewsProvider mYYNewsProvider;

    private INewsListFetchListener mView;

    /**
     * Remembers the mode of the latest request so onFetchNewsFail knows whether to roll the page
     * back.
     */
    private boolean isResetNews;

    private String mPlaceId;

    public NewsListPresenter(Context context, INewsListFetchListener view, String placeId) {
        mView = view;
        mPlaceId = placeId;

        mYYNewsProvider = new YYNewsProvider(placeId);
    }


    public void bindBaiDuNewsProvider(BaseNewsProvider baiDuNewsProvider) {
        mBaiDuNewsProvider = baiDuNewsProvider;
    }

    public void fetchNews(String subCateId, boolean isReset) {
        if (subCateId == null) {
            fetchNewsFail();
            return;
        }

        AdBean.AdPlace adPlace = IceAdConfigManager.getInstance().getAdPlace(mPlaceId);
        if (adPlace == null) {
            fetchNewsFail();
            return;
        }

        isResetNews = isReset;

        // A refresh resets to page 1. A load-more advances the index before the request, and
        // onFetchNewsFail rolls it back on failure.
        if (isReset) {
            mPageIndex = 1;
        } else {
            ++mPageIndex;
        }

        // Type names other than the two recognised ones fall back to the subclass-bound provider.
        // If the chosen provider is null, nothing is requested and no callback follows.
        String newsType = adPlace.getNewsType();
        if (TextUtils.equals("baidu", newsType)) {
            if (mBaiDuNewsProvider != null) {
                mBaiDuNewsProvider.fetchNews(subCateId, mPageIndex, isResetNews, this);
            }
        } else if (TextUtils.equals("dorromex", newsType)) {
            if (mYYNewsProvider != null) {
                mYYNewsProvider.fetchNews(subCateId, mPageIndex, isResetNews, this);
            }
        } else {
            // default baidu
            if (mBaiDuNewsProvider != null) {
                mBaiDuNewsProvider.fetchNews(subCateId, mPageIndex, isResetNews, this);
            }
        }
    }

    private void fetchNewsFail() {
        if (mView != null) {
            mView.onFetchNewsFail();
        }
    }

    @Override
    public void onFetchNewsSuccess(List<IYYNewsModel> newsList, int successCount, boolean isResetNews) {
        if (mView != null) {
            mView.onFetchNewsSuccess(newsList, successCount, isResetNews);
        }
    }

    @Override
    public void onFetchNewsFail() {
        // Only a load-more advanced the index, so only a load-more is undone. For example, from
        // page 3 a load-more requests page 4, and a failure returns the index to 3 so the next
        // attempt retries page 4.
        if (!isResetNews) {
            --mPageIndex;
        }
        fetchNewsFail();
    }

}
