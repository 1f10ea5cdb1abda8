/*
 * Base for one ad from one source. The constructor copies the place id, size and default place ids
 * from the source. loadAd then overlays the request's container, size and flags and calls
 * onLoadAd. Subclasses report results through the handle methods, which forward to the listener
 * from the latest loadAd, so before loadAd those calls do nothing.
 */
package com.jalladex.adshell.adcore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalladex.adshell.http.AdBean;

/**
 * 广告实体类抽象，具体到执行额实现类，是分类型的
 */
public abstract class BaseRealAd {

    /**
     * Replaced on each loadAd; AdQueue passes its own wrapper here, so reports reach the queue
     * before the caller.
     */
    private IceAdListener mAdListener;

    protected ViewGroup mAdContainer;
    protected int mWidth;
    protected int mHeight;
    protected String mPlaceId;
    /**
     * Stays null when the source carries no default place id object.
     */
    protected String mCsjDefaultPlaceId; // 穿山甲默认广告位id
    protected String mGdtDefaultPlaceId; // 广点通默认广告位id
    protected boolean isNewTable; // 是否使用新插屏
    protected boolean isCheckParentWidth; // 是否检查父布局宽度

    public BaseRealAd(AdBean.AdSource adSource) {
        bindAdSource(adSource);
    }

    /**
     * 加载广告
     */
    public void loadAd(Activity activity, AdParams params, final IceAdListener adListener) {
        mAdListener = adListener;
        if (params != null) {
            mAdContainer = params.getAdContainer();

            // A zero in the request keeps the source's size; e.g. a 600x300 source with request
            // width 0 and height 150 ends up 600x150.
            if (params.getWidth() != 0) {
                mWidth = params.getWidth();
            }
            if (params.getHeight() != 0) {
                mHeight = params.getHeight();
            }

            // The flags are always overwritten, unlike the size, so a request that leaves them
            // unset resets them to false.
            isNewTable = params.isNewTable();
            isCheckParentWidth = params.isCheckParentWidth();
        }

        // Runs even when params is null, with the fields left as the source set them.
        onLoadAd(activity);
    }

    public abstract void onLoadAd(Activity activity);

    protected abstract AdType getAdType();

    public abstract void onDestroy();

    /**
     * A null source leaves every field at its default, so the subclass sees a null place id and a
     * size of 0.
     */
    private void bindAdSource(AdBean.AdSource adSource) {
        if (adSource != null) {
            mPlaceId = adSource.getSdkPlaceId();
            mWidth = adSource.getWidth();
            mHeight = adSource.getHeight();
            AdBean.SdkDefaultPlaceId sdkDefaultPlaceId = adSource.getSdkDefaultPlaceId();
            if (sdkDefaultPlaceId != null) {
                mCsjDefaultPlaceId = sdkDefaultPlaceId.getCsjPlaceId();
                mGdtDefaultPlaceId = sdkDefaultPlaceId.getGdtPlaceId();
            }
        }
    }

    protected void handleError() {
        if (mAdListener != null) {
            mAdListener.onError();
        }
    }

    protected void handleAdClicked() {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    protected void handleAdShow() {
        if (mAdListener != null) {
            mAdListener.onAdShow();
        }
    }

    protected void handleAdDismiss(boolean autoDismiss) {
        if (mAdListener != null) {
            mAdListener.onAdDismiss(autoDismiss);
        }
    }

    protected void handleTemplateAdRender(View adView) {
        if (mAdListener != null) {
            mAdListener.onTemplateAdRender(adView);
        }
    }
}
