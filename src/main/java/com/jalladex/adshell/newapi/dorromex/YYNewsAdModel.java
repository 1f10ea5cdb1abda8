/*
 * Wraps a list of ad sources as one feed entry so ads can sit in the same adapter list as news
 * items. It reports the SDK ad item type, holds the list given at construction and a view set
 * later through setAdView, returns null or zero for every news field, and does nothing on click.
 */
package com.jalladex.adshell.newapi.dorromex;

import android.view.View;

import com.jalladex.adshell.http.AdBean;
import com.jalladex.adshell.newapi.adapter.NewsAdapter;
import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;

import java.util.List;

public class YYNewsAdModel implements IYYNewsModel {

    /**
     * Null until setAdView is called; getAdView returns whatever view was last set.
     */
    View adView;

    private List<AdBean.AdSource> adList;

    public YYNewsAdModel(List<AdBean.AdSource> adList) {
        this.adList = adList;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void setAdView(View adView) {
        this.adView = adView;
    }

    @Override
    public String getYYTitle() {
        return null;
    }

    @Override
    public String getYYSource() {
        return null;
    }

    @Override
    public String getYYPublishTime() {
        return null;
    }

    @Override
    public int getYYNewsType() {
        return 0;
    }

    @Override
    public int getYYItemType() {
        // 广告条目类型
        return NewsAdapter.ITEM_TYPE_AD_SDK;
    }

    @Override
    public List<String> getYYImageUrls() {
        return null;
    }

    @Override
    public List<AdBean.AdSource> getAdList() {
        return adList;
    }

    @Override
    public void handleClick(View view) {

    }
}
