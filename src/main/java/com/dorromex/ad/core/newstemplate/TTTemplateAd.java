/*
 * Loads one TTAdSdk native express ad and shows it in the ad container once it has rendered.
 * onLoadAd checks SDK init, the activity and the container, may resize the container, and requests
 * one ad at mWidth by mHeight. The load callback keeps the first ad, wires the interaction and
 * dislike listeners, and calls render. On render success the view is moved into the container. A
 * dislike selection empties and hides the container and reports dismissal.
 */
package com.dorromex.ad.core.newstemplate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.debug.AdLog;
import com.jalladex.adshell.http.AdBean;
import com.dorromex.baselib.device.DeviceUtil;

import java.util.List;

public class TTTemplateAd extends BaseRealAd {

    /**
     * Ad from the latest load; its listeners drive show, click, render and dismissal reporting,
     * and onDestroy destroys it.
     */
    private TTNativeExpressAd nativeExpressAd;
    public TTTemplateAd(AdBean.AdSource adSource) {
        super(adSource);
    }


    @Override
    public void onLoadAd(Activity activity) {
        //判断sdk是否初始化完成
        if (!TTAdSdk.isInitSuccess()) {
            // An uninitialised SDK reports an error, while a missing activity or container returns
            // silently.
            handleError();
            return;
        }
        if (activity == null || activity.isFinishing()){
            return;
        }

        if (mAdContainer == null) {
            return;
        }

        // 获取TTAdNative
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = ttAdManager.createAdNative(activity);

        // Only a LinearLayout parent gets its width and height set through dip2px; the request
        // below passes mWidth and mHeight unconverted.
        if (isCheckParentWidth && mAdContainer.getParent() != null){
            if (mAdContainer.getParent() instanceof LinearLayout){
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAdContainer.getLayoutParams();
                lp.width = DeviceUtil.dip2px(activity, mWidth);
                lp.height = DeviceUtil.dip2px(activity,mHeight);
            }
        }

        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlaceId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //setExpressViewAcceptedSize为需要渲染的宽高
                .setExpressViewAcceptedSize(mWidth, mHeight)
                .build();
        // 加载广告
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                AdLog.d("TT NewsTemplate onError code:" + code + ", message: "+ message);
                handleError();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result is an error; only the first ad is used.
                if (list == null || list.size() <= 0) {
                    handleError();
                    return;
                }

                nativeExpressAd = list.get(0);

                // A null first element returns without reporting an error.
                if (nativeExpressAd == null) {
                    return;
                }
                nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        AdLog.d("TT NewsTemplate onAdClicked");
                        handleAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        AdLog.d("TT NewsTemplate onAdShow");
                        handleAdShow();
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        AdLog.d("TT NewsTemplate onRenderFail");
                        handleError();
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        AdLog.d("TT NewsTemplate onRenderSuccess");
                        // handleTemplateAdRender gets the rendered view before it is attached. The
                        // view is then detached by clearing its current parent and placed as the
                        // only child of the container.
                        handleTemplateAdRender(view);

                        try {
                            if (view.getParent() != null) {
                                ((ViewGroup) view.getParent()).removeAllViews();
                            }

                            if (mAdContainer != null) {
                                mAdContainer.setVisibility(View.VISIBLE);
                                mAdContainer.removeAllViews();
                                mAdContainer.addView(view);
                            }
                        } catch (Exception e) {
                            // Attachment failures are only printed and do not call handleError.
                            e.printStackTrace();
                        }
                    }
                });

                // Dislike callbacks are bound to this activity; choosing a reason empties and
                // hides the container before reporting dismissal with true.
                nativeExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        if (mAdContainer != null) {
                            mAdContainer.removeAllViews();
                            mAdContainer.setVisibility(View.GONE);
                        }

                        handleAdDismiss(true);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
                // 调用render开始渲染广告
                nativeExpressAd.render();
            }
        });



    }

    /**
     * Destroys the ad but keeps the reference in the field.
     */
    @Override
    public void onDestroy() {
        if (nativeExpressAd != null) {
            nativeExpressAd.destroy();
        }
    }

    @Override
    protected AdType getAdType() {
        return AdType.TT;
    }
}
