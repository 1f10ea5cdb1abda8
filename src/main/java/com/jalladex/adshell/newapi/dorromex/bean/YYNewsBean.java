/*
 * Gson target for the data object of the news response; only the news_list array is mapped, into
 * item beans that the provider turns into feed entries.
 */
package com.jalladex.adshell.newapi.dorromex.bean;

import com.google.gson.annotations.SerializedName;
import com.dorromex.baselib.base.bean.BaseBean;

import java.util.List;

public class YYNewsBean extends BaseBean {

    @SerializedName("news_list")
    private List<YYNewsItemBean> newsList;

    public List<YYNewsItemBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<YYNewsItemBean> newsList) {
        this.newsList = newsList;
    }

}
