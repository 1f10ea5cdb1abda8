/*
 * Gson model of the ad config response: a list of ad places, each with a type, an ad source list,
 * a warm start interval and, for news places, news settings with inserted ads and channels. Each
 * field takes the JSON key named in its @SerializedName. A key missing from the JSON leaves an
 * object or list null and an int 0, so readers must check before use. AdSource orders by priority,
 * so a source list can be sorted into loading order.
 */
package com.jalladex.adshell.http;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 广告配置（/common/v1/ads/config 的 data）：各广告位及其广告源
 */
public class AdBean {

    /**
     * Null when the response has no ad_places key; Gson does not create an empty list for it.
     */
    @SerializedName("ad_places")
    private List<AdPlace> adPlaces;

    public List<AdPlace> getAdPlaces() {
        return adPlaces;
    }

    /**
     * 广告位
     */
    public static class AdPlace {
        // 运营配置的广告位id
        @SerializedName("place_id")
        private String placeId;

        // 广告类型：splash、table、template、text、rewardVideo、banner、operation
        @SerializedName("type")
        private String type;

        // 广告源列表，按priority排序后依次加载
        @SerializedName("ad_list")
        private List<AdSource> adList;

        // 热启广告间隔，单位秒
        @SerializedName("interval_time")
        private int intervalTime;

        // 资讯来源：baidu、dorromex
        @SerializedName("news_type")
        private String newsType;

        // 资讯配置
        @SerializedName("news_configs")
        private NewsConfigs newsConfigs;

        public String getPlaceId() {
            return placeId;
        }

        public String getType() {
            return type;
        }

        public List<AdSource> getAdList() {
            return adList;
        }

        public int getIntervalTime() {
            return intervalTime;
        }

        public String getNewsType() {
            return newsType;
        }

        public NewsConfigs getNewsConfigs() {
            return newsConfigs;
        }
    }

    /**
     * 广告源，priority小的先加载
     */
    public static class AdSource implements Comparable<AdSource> {
        // 广告来源：csj、gdt、baidu、gromore、operation
        @SerializedName("ad_source")
        private String adSource;

        // 广告平台的广告位id
        @SerializedName("sdk_place_id")
        private String sdkPlaceId;

        // 加载顺序，数值小的优先
        @SerializedName("priority")
        private int priority;

        /**
         * width and height come straight from the JSON as ints; an absent key reads as 0, so a
         * caller sizing a view from them must handle 0.
         */
        @SerializedName("width")
        private int width;

        @SerializedName("height")
        private int height;

        /**
         * A nested object, not a string: null when absent, otherwise holding the per-platform
         * default ids below.
         */
        @SerializedName("sdk_default_place_id")
        private SdkDefaultPlaceId sdkDefaultPlaceId;

        // 运营广告内容
        @SerializedName("operation_data")
        private List<OperationData> operationData;

        public String getAdSource() {
            return adSource;
        }

        public String getSdkPlaceId() {
            return sdkPlaceId;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public SdkDefaultPlaceId getSdkDefaultPlaceId() {
            return sdkDefaultPlaceId;
        }

        public List<OperationData> getOperationData() {
            return operationData;
        }

        @Override
        public int compareTo(AdSource o) {
            // Integer.compare avoids the overflow a subtraction could hit at extreme values. For
            // example, priorities 1 and 3 give a negative result, so the source with 1 sorts
            // first; equal priorities give 0, so a stable sort keeps their JSON order.
            return Integer.compare(priority, o.priority);
        }
    }

    /**
     * 各平台默认广告位id
     */
    public static class SdkDefaultPlaceId {
        @SerializedName("csj_place_id")
        private String csjPlaceId;

        @SerializedName("gdt_place_id")
        private String gdtPlaceId;

        public String getCsjPlaceId() {
            return csjPlaceId;
        }

        public String getGdtPlaceId() {
            return gdtPlaceId;
        }
    }

    /**
     * 运营广告：type为download、deeplink或h5
     */
    public static class OperationData {
        @SerializedName("type")
        private String type;

        @SerializedName("url")
        private String url;

        @SerializedName("title")
        private String title;

        @SerializedName("deeplink")
        private String deeplink;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDeeplink() {
            return deeplink;
        }
    }

    /**
     * 资讯配置：插入的广告和频道列表
     */
    public static class NewsConfigs {
        @SerializedName("news_ad")
        private List<NewsAd> newsAd;

        @SerializedName("channel_list")
        private List<Channel> channelList;

        public List<NewsAd> getNewsAd() {
            return newsAd;
        }

        public List<Channel> getChannelList() {
            return channelList;
        }
    }

    /**
     * 资讯列表中插入的广告：index为插入位置
     */
    public static class NewsAd {
        @SerializedName("index")
        private int index;

        /**
         * Each inserted ad has its own source list, ordered by AdSource.compareTo like a place's
         * list.
         */
        @SerializedName("ad_list")
        private List<AdSource> adList;

        public int getIndex() {
            return index;
        }

        public List<AdSource> getAdList() {
            return adList;
        }
    }

    /**
     * 资讯频道
     */
    public static class Channel {
        @SerializedName("name")
        private String name;

        @SerializedName("id")
        private String id;

        /**
         * The only type here with a constructor, so code can also build channels by hand; Gson
         * fills instances from JSON without calling it.
         */
        public Channel(String name, String id) {
            this.name = name;
            this.id = id;
        }
    }
}
