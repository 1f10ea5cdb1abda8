/*
 * Base for news sources. fetchNews stores the callback and then hands off to the subclass's
 * onFetchNews, which must report back through fetchNewsSuccess or fetchNewsFail. On success, ad
 * entries configured for the bound place id are spliced into the list before it reaches the
 * callback.
 */
package com.jalladex.adshell.newapi;

import com.jalladex.adshell.config.IceAdConfigManager;
import com.jalladex.adshell.http.AdBean;
import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;
import com.jalladex.adshell.newapi.dorromex.YYNewsAdModel;

import java.util.List;

public abstract class BaseNewsProvider {
    protected INewsProviderCallBack mProviderCallBack;
    protected String mPlaceId;

    public void fetchNews(String subCateId, int pageIndex, boolean isResetNews, INewsProviderCallBack callBack) {
        mProviderCallBack = callBack;
        onFetchNews(subCateId, pageIndex, isResetNews);
    }

    protected void bindPlaceId(String placeId) {
        mPlaceId = placeId;
    }

    protected abstract void onFetchNews(String subCateId, int pageIndex, boolean isResetNews);


    protected void fetchNewsSuccess(List<IYYNewsModel> newsList, boolean isResetNews) {
        // Counted before any ads are inserted, so the callback's count covers only news items.
        int newsCount = 0;
        if (newsList != null) {
            newsCount = newsList.size();

            AdBean.AdPlace adPlace = IceAdConfigManager.getInstance().getAdPlace(mPlaceId);

            // Insert configured ad items into the news list; each insertion shifts later indexes
            int insertAdCount = 0;
            if (adPlace != null && adPlace.getNewsConfigs() != null) {
                List<AdBean.NewsAd> newsAds = adPlace.getNewsConfigs().getNewsAd();
                if (newsAds != null) {
                    for (AdBean.NewsAd newsAd : newsAds) {
                        // Config indexes are positions among news items, so each earlier insertion
                        // pushes later targets on by one: ads at 2 and 5 in a list of 10 land at 2
                        // and 6. An index not below the current size is skipped, so ads are never
                        // appended at the end. The list must be modifiable.
                        int index = newsAd.getIndex() + insertAdCount;
                        if (index < newsList.size()) {
                            insertAdCount++;
                            newsList.add(index, new YYNewsAdModel(newsAd.getAdList()));
                        }
                    }
                }
            }
        }


        if (mProviderCallBack != null) {
            mProviderCallBack.onFetchNewsSuccess(newsList, newsCount, isResetNews);
        }
    }

    protected void fetchNewsFail() {
        if (mProviderCallBack != null) {
            mProviderCallBack.onFetchNewsFail();
        }
    }
}
