/*
 * Fetches news pages for one channel through a Baidu content SDK manager and reports them through
 * the base provider's success and failure callbacks. The constructor binds the place id, makes a
 * random 16-character user id and creates the manager with the inner listener. onFetchNews stores
 * the reset flag, parses the tab id as the channel and starts an asynchronous load. The listener
 * reads that stored flag when results arrive, so a second fetch made before the first answers
 * overwrites it.
 */
package com.dorromex.ad.newapi.baidu;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.jalladex.adshell.config.IceAdConfigManager;
import com.jalladex.adshell.newapi.BaseNewsProvider;
import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;
import com.dorromex.ad.newapi.baidu.bean.BaiDuNewsProxyBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BaiDuNewsProvider extends BaseNewsProvider {
    /**
     * Sent as the custom user id on every request and fixed for this provider's lifetime.
     */
    String outerId;
    private NativeCPUManager mCpuManager;
    private boolean isReset;

    public BaiDuNewsProvider(Context context, String placeId) {
        bindPlaceId(placeId);
        String baiDuAppId = IceAdConfigManager.getInstance().getBaiDuAppId();
        // A UUID without dashes is 32 hex characters; keeping the first 16 gives the user id.
        outerId = UUID.randomUUID().toString().replace("-", "");
        outerId = outerId.substring(0, 16);
        mCpuManager = new NativeCPUManager(context, baiDuAppId, new BaiduCpuAdListener());
        mCpuManager.setLpFontSize(CpuLpFontSize.REGULAR); // 文章页字体大小
        mCpuManager.setLpDarkMode(false); // 文章页关闭暗黑模式
    }


    @Override
    public void onFetchNews(String tabId, int pageIndex, boolean isResetNews) {
        // Kept in a field because the listener needs it later to tell the base class whether to
        // replace or append.
        this.isReset = isResetNews;
        int channelId;
        try {
            // A non-numeric tab id such as "news" reports failure without making any request.
            channelId = Integer.parseInt(tabId);
        } catch (Exception e) {
            fetchNewsFail();
            return;
        }
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        builder.setCustomUserId(outerId);
        mCpuManager.setRequestParameter(builder.build());
        // Each load gives up after 10 seconds.
        mCpuManager.setRequestTimeoutMillis(10000);
        mCpuManager.loadAd(pageIndex, channelId, true);
    }

    public class BaiduCpuAdListener implements NativeCPUManager.CPUAdListener {

        @Override
        public void onAdLoaded(List<IBasicCPUData> list) {
            List<IYYNewsModel> newsList = new ArrayList<>();
            if (list != null) {
                for (IBasicCPUData basicCPUData : list) {
                    // Ad entries are dropped, with the type matched case-insensitively, and null
                    // entries are skipped, so only articles reach the list.
                    if (basicCPUData != null && !"ad".equalsIgnoreCase(basicCPUData.getType())) {
                        newsList.add(new BaiDuNewsProxyBean(basicCPUData));
                    }
                }
            }
            // An empty result, from a null list or a page holding only ads, counts as a failure
            // rather than an empty success.
            if (newsList.size() > 0) {
                fetchNewsSuccess(newsList, isReset);
            } else {
                fetchNewsFail();
            }
            Log.e("BaiDu Ad", "onAdLoaded");
        }

        @Override
        public void onAdError(String message, int code) {
            // Errors go through the same failure path as an empty page.
            fetchNewsFail();
            Log.e("BaiDu Ad", "onAdError : " + message + " code : " + code);
        }

        @Override
        public void onVideoDownloadSuccess() {
            Log.e("BaiDu Ad", "onVideoDownloadSuccess");
        }

        @Override
        public void onVideoDownloadFailed() {
            Log.e("BaiDu Ad", "onVideoDownloadFailed");
        }

        @Override
        public void onDisLikeAdClick(int reason, String s) {
        }

        @Override
        public void onAdStatusChanged(String status) {
            Log.e("BaiDu Ad", "onAdStatusChanged : " + status);
        }
    }
}
