/*
 * One news entry parsed from JSON by Gson that also serves as a feed model for the adapter. The
 * server's layout_type code is mapped to an adapter item type, the publish time is turned into a
 * relative age string, and the image list is reduced to its non-empty URLs. A click opens the
 * share_link URL on the web view route through ARouter. The ad-related methods are inert: they
 * return null or ignore their argument.
 */
package com.jalladex.adshell.newapi.dorromex.bean;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.annotations.SerializedName;
import com.jalladex.adshell.http.AdBean;
import com.jalladex.adshell.newapi.adapter.NewsAdapter;
import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;
import com.dorromex.baselib.base.bean.BaseBean;
import com.dorromex.baselib.router.BaseRouterConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class YYNewsItemBean extends BaseBean implements IYYNewsModel {

    // 空白
    public static final int LAYOUT_TYPE_NEWS_BLANK = 1001;
    // 单图
    public static final int LAYOUT_TYPE_NEWS_SINGLE = 1002;
    // 双图
    public static final int LAYOUT_TYPE_NEWS_DOUBLE = 1003;
    // 三图
    public static final int LAYOUT_TYPE_NEWS_THREE = 1004;
    // 大图
    public static final int LAYOUT_TYPE_NEWS_BIG = 1005;

    // 视频
    public static final int LAYOUT_TYPE_VIDEO = 2001;

    // 标题
    @SerializedName("title")
    private String title;

    // 新闻来源
    @SerializedName("source")
    private String source;

    // 新闻类型
    @SerializedName("news_type")
    private int newsType;

    // 显示内容布局样式，请参考LAYOUT_TYPE_NEWS_XXXX
    @SerializedName("layout_type")
    private int layoutType;

    // 图片地址组
    @SerializedName("image_urls")
    private List<ImageUrl> imageUrls;

    // 新闻发布时间
    private long publishTime;

    // h5页面地址
    @SerializedName("share_link")
    private String url;


    /**
     * One entry of image_urls with its width and height as the JSON gives them; getYYImageUrls
     * reads only the URL.
     */
    public static class ImageUrl extends BaseBean {

        @SerializedName("image_url")
        private String url;

        @SerializedName("width")
        private int width;

        @SerializedName("height")
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public List<ImageUrl> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<ImageUrl> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * app端显示元素的布局类型
     *
     * @return .
     */
    @Override
    public int getYYItemType() {
        // Starts as the blank type so any layoutType not listed below, including 0 when the field
        // is absent, falls back to the blank layout.
        int itemType = NewsAdapter.ITEM_TYPE_BLANK;
        if (LAYOUT_TYPE_NEWS_BLANK == layoutType) {
            itemType = NewsAdapter.ITEM_TYPE_BLANK;
        } else if (LAYOUT_TYPE_NEWS_SINGLE == layoutType) {
            itemType = NewsAdapter.ITEM_TYPE_SINGLE;
        } else if (LAYOUT_TYPE_NEWS_DOUBLE == layoutType) {
            // For example, layout_type 1003 matches LAYOUT_TYPE_NEWS_DOUBLE and yields the
            // adapter's double-image type.
            itemType = NewsAdapter.ITEM_TYPE_DOUBLE;
        } else if (LAYOUT_TYPE_NEWS_THREE == layoutType) {
            itemType = NewsAdapter.ITEM_TYPE_THREE;
        } else if (LAYOUT_TYPE_NEWS_BIG == layoutType) {
            itemType = NewsAdapter.ITEM_TYPE_BIG;
        } else if (LAYOUT_TYPE_VIDEO == layoutType) {
            itemType = NewsAdapter.ITEM_TYPE_VIDEO;
        }
        return itemType;
    }


    /**
     * 新闻标题
     *
     * @return .
     */
    @Override
    public String getYYTitle() {
        return title;
    }

    /**
     * 新闻来源
     *
     * @return .
     */
    @Override
    public String getYYSource() {
        return this.source;
    }

    /**
     * 新闻时间
     *
     * @return .
     */
    @Override
    public String getYYPublishTime() {
        // A publishTime of 0, also its value when the JSON gives none, yields an empty string
        // instead of an age.
        if (publishTime == 0) {
            return "";
        }

        // Math.abs makes a time in the future read as an age too, measured by its distance from
        // now.
        long interval = Math.abs(System.currentTimeMillis() - publishTime);
        // Thresholds are checked from largest down and each comparison is strict: exactly 24 hours
        // gives 24小时前, and only more than that reads as one day ago.
        if (interval > TimeUnit.DAYS.toMillis(1)) {
            return "一天前";
        } else if (interval > TimeUnit.HOURS.toMillis(1)) {
            // Integer division truncates: 150 minutes is 9,000,000 ms, divided by 3,600,000 gives
            // 2, so 2小时前.
            return (interval / TimeUnit.HOURS.toMillis(1)) + "小时前";
        } else if (interval > TimeUnit.MINUTES.toMillis(1)) {
            // For example, 90 seconds is 90,000 ms, over one minute, and divides by 60,000 to 1,
            // giving 1分钟前.
            return (interval / TimeUnit.MINUTES.toMillis(1)) + "分钟前";
        } else {
            // One minute or less, including exactly 60,000 ms, reads as 刚刚.
            return "刚刚";
        }
    }


    /**
     * 图片列表
     *
     * @return .
     */
    @Override
    public List<String> getYYImageUrls() {
        // Always returns a new list, empty rather than null when image_urls is missing, so callers
        // can check its size directly.
        List<String> images = new ArrayList<>();
        if (imageUrls != null) {
            for (ImageUrl imageUrl : imageUrls) {
                // Null entries and entries with a null or empty URL are dropped, so the result may
                // be shorter than image_urls and its indexes need not line up with it.
                if (imageUrl != null && !TextUtils.isEmpty(imageUrl.getUrl())) {
                    images.add(imageUrl.getUrl());
                }
            }
        }
        return images;
    }


    @Override
    public int getYYNewsType() {
        // Returns the raw news_type code, unlike getYYItemType, which maps layout_type.
        return this.newsType;
    }

    @Override
    public List<AdBean.AdSource> getAdList() {
        // A news item carries no ad sources or ad view; setAdView below discards its argument.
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
    public void handleClick(View view) {
        // Passes the share_link value as the url extra even when it is null; the clicked view is
        // not used.
        ARouter.getInstance().build(BaseRouterConstant.WEB_VIEW)
                .withString("url", url)
                .navigation();
    }
}
