/*
 * Loads one ad through the GroMore mediation SDK and shows its express view in the ad container.
 * onLoadAd checks SDK init, the activity and the container, then drops any pending config
 * callback. It loads at once if the mediation config is present, or registers a callback that
 * loads when the config arrives. loadAd sizes the container, replaces the unified native ad object
 * and builds an AdSlot. On success it attaches the first ad's express view, renders it, and
 * reports show and click through the base class. onDestroy releases the ad object and unregisters
 * the callback.
 */
package com.dorromex.ad.core.newstemplate;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdListener;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.http.AdBean;
import com.dorromex.ad.util.TTAdManagerHolder;
import com.dorromex.baselib.device.DeviceUtil;
import com.dorromex.baselib.extension.DensityExtensionKt;

import java.util.List;

public class TTGroMoreTemplateAd extends BaseRealAd {

    /**
     * The current request object; destroyed before each new one is created and again in onDestroy.
     */
    private TTUnifiedNativeAd mTTUnifiedNativeAd;
    /**
     * Set once a config wait has been registered; unregistered and cleared on the next onLoadAd or
     * in onDestroy.
     */
    private TTSettingConfigCallback mTTSettingConfigCallback;

    public TTGroMoreTemplateAd(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public void onLoadAd(Activity activity) {
        Log.d("TT NewsTemplate", "onLoadAd" );

        // Unlike the activity and container checks below, an uninitialised SDK is reported through
        // handleError.
        if (!TTAdManagerHolder.isInit()){
            handleError();
            return;
        }

        if (activity == null || activity.isFinishing()){
            return;
        }

        if (mAdContainer == null) {
            return;
        }

        // A callback left from an earlier load is unregistered first, so a config arriving later
        // cannot start a load for an old activity alongside this one.
        if (mTTSettingConfigCallback != null){
            TTMediationAdSdk.unregisterConfigCallback(mTTSettingConfigCallback);
            mTTSettingConfigCallback = null;
        }

        loadAdWithCallback(activity);
    }

    /**
     * Returns the cached callback if there is one; onLoadAd clears the field beforehand, so each
     * wait gets a new callback that captures the current activity.
     */
    private TTSettingConfigCallback getTTSettingConfigCallback(Activity activity) {
        if (mTTSettingConfigCallback != null){
            return mTTSettingConfigCallback;
        }

        mTTSettingConfigCallback = () -> {
            Log.e("TTGroMoreTemplateAd","load ad 在config 回调中加载广告" );
            loadAd(activity);
        };

        return mTTSettingConfigCallback;
    }

    private void loadAdWithCallback(Activity activity) {
        // If the config is already loaded the ad is requested at once; otherwise loading waits for
        // the config callback.
        if (TTMediationAdSdk.configLoadSuccess()) {
            Log.e("TTGroMoreTemplateAd","load ad 当前config配置存在，直接加载广告" );
            loadAd(activity);
        } else {
            Log.e("TTGroMoreTemplateAd","load ad 当前config配置不存在，正在请求config配置...." );
            TTMediationAdSdk.registerConfigCallback(getTTSettingConfigCallback(activity));
        }
    }

    private void loadAd(Activity activity){
        FrameLayout.LayoutParams flp = null;
        // When isCheckParentWidth is set, the container's own layout params get mWidth and mHeight
        // converted with dip2px. The same size, centred, is reused as the GDT logo params. Only
        // LinearLayout and FrameLayout parents are handled; any other parent leaves flp null.
        if (isCheckParentWidth && mAdContainer.getParent() != null) {
            if (mAdContainer.getParent() instanceof LinearLayout) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAdContainer.getLayoutParams();
                lp.width = DeviceUtil.dip2px(activity, mWidth);
                lp.height = DeviceUtil.dip2px(activity, mHeight);
                flp = new FrameLayout.LayoutParams(lp.width, lp.height, Gravity.CENTER);
            } else if (mAdContainer.getParent() instanceof FrameLayout) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mAdContainer.getLayoutParams();
                lp.width = DeviceUtil.dip2px(activity, mWidth);
                lp.height = DeviceUtil.dip2px(activity, mHeight);
                flp = new FrameLayout.LayoutParams(lp.width, lp.height, Gravity.CENTER);
            }
        }

        // Destroys the previous request object before replacing it, so repeated loads hold only
        // one.
        if (mTTUnifiedNativeAd != null) {
            mTTUnifiedNativeAd.destroy();
        }
        mTTUnifiedNativeAd = new TTUnifiedNativeAd(activity, mPlaceId);

        // When the container was not sized above, the GDT logo gets a 40 by 13 box converted
        // through getPx, placed at the top centre.
        if (flp == null){
            flp = new FrameLayout.LayoutParams(DensityExtensionKt.getPx(40), DensityExtensionKt.getPx(13), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        }

        // Requests one ad at mWidth by mHeight and passes flp as the GDT logo params.
        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                .setImageAdSize(mWidth,mHeight)
                .setAdCount(1)
                .setGdtNativeAdLogoParams(flp)
                .setDownloadType(1)
                .build();

        mTTUnifiedNativeAd.loadAd(adSlot, new TTNativeAdLoadCallback() {

            @Override
            public void onAdLoadedFial(AdError error) {
                Log.d("NewsTemplate onError:", "code:" + error.code + ", message: " + error.message);
                handleError();
            }

            @Override
            public void onAdLoaded(List<TTNativeAd> list) {
                // Only the first ad is used; a null or empty list is reported as an error.
                if (list != null && !list.isEmpty()) {
                    TTNativeAd ttNativeAd = list.get(0);
                    ttNativeAd.setTTNativeAdListener(new TTNativeAdListener() {
                        @Override
                        public void onAdShow() {
                            handleAdShow();
                        }

                        @Override
                        public void onAdClick() {
                            handleAdClicked();
                        }
                    });

                    // The express view is attached before render; if it is null the container is
                    // left unchanged, but render still runs.
                    View adView = ttNativeAd.getExpressView();
                    if (adView != null) {
                        mAdContainer.removeAllViews();
                        mAdContainer.addView(adView);
                        mAdContainer.setVisibility(View.VISIBLE);
                    }

                    ttNativeAd.render();

                } else {
                    Log.d("NewsTemplate onError:", "mTTNativeAd == null");
                    handleError();
                }
            }
        });
    }

    /**
     * Matches onLoadAd's cleanup: it destroys the ad object and unregisters any pending config
     * callback, so a late config cannot start a load after destroy.
     */
    @Override
    public void onDestroy() {
        if (mTTUnifiedNativeAd != null){
            mTTUnifiedNativeAd.destroy();
            mTTUnifiedNativeAd = null;
        }

        if (mTTSettingConfigCallback != null){
            TTMediationAdSdk.unregisterConfigCallback(mTTSettingConfigCallback);
            mTTSettingConfigCallback = null;
        }
    }

    @Override
    protected AdType getAdType() {
        return AdType.gromore;
    }

}
