/*
 * Adapts one Baidu content item to the news list model. It turns the item's type and image lists
 * into an adapter item type, its author or brand into a source line, and its update time into a
 * relative Chinese label such as "3小时前". Every getter copes with a null wrapped item by returning
 * an empty string, null, 0 or the big-image type. The ad-list and ad-view members return null or
 * do nothing, and clicks are passed on to the SDK item.
 */
package com.dorromex.ad.newapi.baidu.bean;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.jalladex.adshell.http.AdBean;
import com.jalladex.adshell.newapi.adapter.NewsAdapter;
import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BaiDuNewsProxyBean implements IYYNewsModel {

    private IBasicCPUData basicCPUData;

    public BaiDuNewsProxyBean(IBasicCPUData basicCPUData) {
        this.basicCPUData = basicCPUData;
    }

    @Override
    public int getYYItemType() {
        // Ads map to the SDK ad type. More than two small images give the three-image layout;
        // otherwise any large image gives the big layout and none gives the video layout. For
        // example, 3 small images give THREE, 1 small and 1 large give BIG, and no images give
        // VIDEO.
        if (basicCPUData != null) {
            if ("ad".equalsIgnoreCase(basicCPUData.getType())) {
                return NewsAdapter.ITEM_TYPE_AD_SDK;
            } else {
                List<String> imageUrls = basicCPUData.getImageUrls();
                List<String> smallImageUrls = basicCPUData.getSmallImageUrls();
                if (null == smallImageUrls || smallImageUrls.size() <= 2) {
                    return null == imageUrls || imageUrls.size() <= 0 ?
                            NewsAdapter.ITEM_TYPE_VIDEO : NewsAdapter.ITEM_TYPE_BIG;

                } else {
                    return NewsAdapter.ITEM_TYPE_THREE;

                }
            }
        }
        return NewsAdapter.ITEM_TYPE_BIG;
    }

    @Override
    public String getYYTitle() {
        return basicCPUData != null ? basicCPUData.getTitle() : "";
    }

    @Override
    public String getYYSource() {
        String author = "";
        if (basicCPUData != null) {
            // This check is case-sensitive, unlike the one in getYYItemType, so a type of "AD"
            // takes the author branch. An ad with an empty brand name shows the fixed label
            // instead.
            if (TextUtils.equals("ad", basicCPUData.getType())) {
                author = basicCPUData.getBrandName();
                if (TextUtils.isEmpty(author)) {
                    author = "精选推荐";
                }
            } else {
                author = basicCPUData.getAuthor();
            }
        }
        return author;
    }

    @Override
    public String getYYPublishTime() {
        return basicCPUData != null ? getTransformedDateString(basicCPUData.getUpdateTime()) : "";
    }

    @Override
    public List<String> getYYImageUrls() {
        if (basicCPUData != null) {
            List<String> imageUrls = basicCPUData.getImageUrls();
            List<String> smallImageUrls = basicCPUData.getSmallImageUrls();
            // Follows the same thresholds as getYYItemType, so a three-image item gets its small
            // images. An item with no image lists falls back to a one-element list holding the
            // thumbnail, or an empty list if there is no thumbnail.
            if (null != smallImageUrls && smallImageUrls.size() > 2) {
                return smallImageUrls;
            } else if (null != imageUrls && imageUrls.size() > 0) {
                return imageUrls;
            } else {
                List<String> resultImageUrls = new ArrayList<>();
                String thumbUrl = basicCPUData.getThumbUrl();
                if (thumbUrl != null) {
                    resultImageUrls.add(thumbUrl);
                }
                return resultImageUrls;
            }
        }
        // Null only when no item is wrapped.
        return null;
    }

    @Override
    public List<AdBean.AdSource> getAdList() {
        return null;
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public void setAdView(View adView) {

    }

    @Override
    public int getYYNewsType() {
        // Ads report type 3 and everything else reports 0, including an item with a null type.
        if (basicCPUData != null) {
            String adTag = basicCPUData.getType();
            if (adTag != null) {
                if ("ad".equalsIgnoreCase(adTag)) {
                    return 3;
                }
            }
        }
        return 0;
    }

    @Override
    public void handleClick(View view) {
        if (basicCPUData != null) {
            basicCPUData.handleClick(view);
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" in the device's default time zone. Future times, unparsable
     * strings and any thrown error, including a null input, return the input unchanged. For
     * example, 90 minutes ago gives 5400 s, which is at least an hour but under a day, so
     * 5400/3600 = 1 gives "1小时前"; 45 days ago divides by 30 days to give "1月前".
     */
    private String getTransformedDateString(String dateString) {
        try {
            String formatString = "yyyy-MM-dd HH:mm";
            SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.US);
            Date date = format.parse(dateString);
            if (null == date) {
                return dateString;
            }
            long t = date.getTime();
            long now = System.currentTimeMillis();
            if (now < t) {
                return dateString;
            } else {
                // Integer division floors every unit, so 119 seconds shows as 1 minute.
                long duration = (now - t) / 1000;
                if (duration < TIME_SECOND_MINUTE) {
                    // 1分钟内 显示刚刚
                    return "刚刚";

                } else if (duration < TIME_SECOND_HOUR) {
                    // 1小时内 显示n分钟前
                    int minute = (int) (duration / TIME_SECOND_MINUTE);
                    return minute + "分钟前";
                } else if (duration < TIME_SECOND_DAY) {
                    // 1天内 显示n小时前
                    int hour = (int) (duration / TIME_SECOND_HOUR);
                    return hour + "小时前";
                } else if (duration < TIME_SECOND_MONTH) {
                    // 1月内 显示n天前
                    int day = (int) (duration / TIME_SECOND_DAY);
                    return day + "天前";
                } else if (duration < TIME_SECOND_YEAR) {
                    // 1年内 显示n月前
                    int month = (int) (duration / TIME_SECOND_MONTH);
                    return month + "月前";
                } else {
                    // 1年外 显示n年前
                    int year = (int) (duration / TIME_SECOND_YEAR);
                    return year + "年前";
                }
            }
        } catch (Throwable e) {
            return dateString;
        }
    }

    private static final long TIME_SECOND_MINUTE = 60;
    private static final long TIME_SECOND_HOUR = 60 * TIME_SECOND_MINUTE;
    private static final long TIME_SECOND_DAY = 24 * TIME_SECOND_HOUR;
    /**
     * A month is taken as 30 days and a year as 365 days, so 364 days shows as "12月前".
     */
    private static final long TIME_SECOND_MONTH = 30 * TIME_SECOND_DAY;
    private static final long TIME_SECOND_YEAR = 365 * TIME_SECOND_DAY;
}
