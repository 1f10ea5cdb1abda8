/*
 * Keeps paging state for a Baidu content channel and requests pages through the SDK manager
 * created in the constructor. fetchNews either restarts at page 1 or moves to the next page, then
 * starts a load that carries a per-instance user id. The inner listener only logs results and
 * errors; it hands nothing to the view and never fills newsDataList.
 */
package com.dorromex.ad.newapi.baidu;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.jalladex.adshell.config.IceAdConfigManager;
import com.dorromex.ad.newapi.baidu.view.IBaiduNewsListView;
import com.dorromex.baselib.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BaiduNewsListPresenter extends BasePresenter<IBaiduNewsListView> {
    private String mBaiDuAppId = "";

    /**
     * Starts at 1, so a first fetch with isReset false asks for page 2.
     */
    private int mPageIndex = 1;
    private List<IBasicCPUData> newsDataList = new ArrayList<>();
    String outerId;
    private NativeCPUManager mCpuManager;
    private boolean isResetNews;


    public BaiduNewsListPresenter(Context context) {
        mBaiDuAppId = IceAdConfigManager.getInstance().getBaiDuAppId();
        // The field has no initializer, so at construction it is always empty and a new
        // 16-character id is always made.
        if (TextUtils.isEmpty(outerId)) {
            outerId = UUID.randomUUID().toString().replace("-", "");
            outerId = outerId.substring(0, 16);
        }
        mCpuManager = new NativeCPUManager(context, mBaiDuAppId, new BaiduCpuAdListener());
        mCpuManager.setLpFontSize(CpuLpFontSize.REGULAR); // 文章页字体大小
        mCpuManager.setLpDarkMode(false); // 文章页关闭暗黑模式
    }

    public void fetchNews(int channelId, boolean isReset) {
        // A channel id of 0 falls back to channel 1001.
        if (channelId == 0) {
            channelId = 1001;
        }
        this.isResetNews = isReset;
        // For example, a reset call requests page 1, and the next two non-reset calls request
        // pages 2 and 3.
        if (isReset) {
            mPageIndex = 1;
        } else {
            mPageIndex++;
        }
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        builder.setCustomUserId(outerId);
        mCpuManager.setRequestParameter(builder.build());
        mCpuManager.setRequestTimeoutMillis(10000);
        mCpuManager.loadAd(mPageIndex, channelId, true);
    }


    public class BaiduCpuAdListener implements NativeCPUManager.CPUAdListener {

        @Override
        public void onAdLoaded(List<IBasicCPUData> list) {
            // The loaded list is not read here, so a successful load leaves the presenter's data
            // unchanged.
            Log.e("BaiDu Ad", "onAdLoaded");
        }

        @Override
        public void onAdError(String message, int code) {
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
