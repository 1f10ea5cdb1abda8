// Stand-in for the Baidu mobads SDK (not served): plain ads and news items for this app's code; not the vendor's code.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import adstandin.PlainAd;

/**
 * loadAd answers on the main thread: an empty app id through onAdError, anything else with a page
 * of PAGE_SIZE plain news items titled "资讯 <channel> <page>-<n>".
 */
public class NativeCPUManager {

    static final int PAGE_SIZE = 10;

    // A 16x9 solid blue-grey PNG; Glide loads data: URLs without the network.
    private static final String IMAGE_URL = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAFElEQVR42mOYsGQdSYhhVMOg0AAAhZAPMMFmfFIAAAAASUVORK5CYII=";

    private final String mAppId;
    private final CPUAdListener mListener;

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        mAppId = appId;
        mListener = listener;
    }

    public void setLpFontSize(CpuLpFontSize fontSize) {
    }

    public void setLpDarkMode(boolean darkMode) {
    }

    public void setRequestParameter(CPUAdRequest request) {
    }

    public void setRequestTimeoutMillis(int timeoutMillis) {
    }

    public void loadAd(int page, int channelId, boolean showAd) {
        PlainAd.post(() -> {
            if (mListener == null) {
                return;
            }
            if (PlainAd.isEmptyId(mAppId)) {
                mListener.onAdError("app id is empty", -1);
                return;
            }
            List<IBasicCPUData> items = new ArrayList<>();
            for (int n = 1; n <= PAGE_SIZE; n++) {
                items.add(new NewsItem(channelId, page, n));
            }
            mListener.onAdLoaded(items);
        });
    }

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String msg, int errorCode);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onDisLikeAdClick(int position, String reason);

        void onAdStatusChanged(String status);
    }

    /**
     * Item n of a page: every third item has three small images, the next one large image, the
     * next none. Item n of page p was updated (p * PAGE_SIZE + n) minutes ago.
     */
    private static class NewsItem implements IBasicCPUData {
        private final int mChannelId;
        private final int mPage;
        private final int mIndex;

        NewsItem(int channelId, int page, int index) {
            mChannelId = channelId;
            mPage = page;
            mIndex = index;
        }

        @Override
        public String getType() {
            return "news";
        }

        @Override
        public String getTitle() {
            return "资讯 " + mChannelId + " " + mPage + "-" + mIndex;
        }

        @Override
        public String getBrandName() {
            return "";
        }

        @Override
        public String getAuthor() {
            return "频道" + mChannelId;
        }

        @Override
        public String getUpdateTime() {
            long minutesAgo = mPage * PAGE_SIZE + mIndex;
            long time = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutesAgo);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time));
        }

        @Override
        public String getThumbUrl() {
            return null;
        }

        @Override
        public List<String> getImageUrls() {
            if (mIndex % 3 == 1) {
                return Collections.singletonList(IMAGE_URL);
            }
            return new ArrayList<>();
        }

        @Override
        public List<String> getSmallImageUrls() {
            if (mIndex % 3 == 0) {
                List<String> urls = new ArrayList<>();
                urls.add(IMAGE_URL);
                urls.add(IMAGE_URL);
                urls.add(IMAGE_URL);
                return urls;
            }
            return new ArrayList<>();
        }

        /**
         * The stand-in has no article pages to open.
         */
        @Override
        public void handleClick(View view) {
        }
    }
}
