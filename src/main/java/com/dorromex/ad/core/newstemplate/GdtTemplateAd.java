/*
 * Loads one GDT native express ad at the placement's size and places it in the ad container.
 * onLoadAd checks the activity, the container and SDK initialisation, then requests one ad.
 * onADLoaded destroys the previous view, takes the first result, starts its render and attaches
 * it. Later callbacks map render, exposure, click, close and no-fill events to the base class
 * handlers. The current view is kept in a field, so the next load or onDestroy can destroy it.
 */
package com.dorromex.ad.core.newstemplate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.http.AdBean;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtTemplateAd extends BaseRealAd {

    /**
     * The most recently loaded ad view; destroyed before each replacement and set to null in
     * onDestroy.
     */
    private NativeExpressADView mNativeExpressADView;

    public GdtTemplateAd(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public void onLoadAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (mAdContainer == null) {
            return;
        }

        // An uninitialised SDK is reported as an error, while a missing activity or container
        // returns silently.
        if (!GDTADManager.getInstance().isInitialized()) {
            //广告SDK未初始化
            handleError();
            return;
        }
        // mWidth and mHeight go straight into ADSize with no unit conversion here.
        ADSize adSize = new ADSize(mWidth, mHeight);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, adSize, mPlaceId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // The previous ad view is destroyed before the new one is taken, so only one is
                // live at a time.
                destroyNativeExpressAdView();

                // An empty result returns without calling handleError; no fill is reported only
                // through onNoAD.
                if (list == null || list.size() <= 0) {
                    return;
                }
                mNativeExpressADView = list.get(0);
                // The render is started before the view is attached; its outcome arrives in
                // onRenderSuccess or onRenderFail.
                mNativeExpressADView.render();

                try {
                    // Show is reported from onADExposure.
                    // addView throws IllegalStateException for a view that already has a parent;
                    // this clears every child of that parent.
                    if (mNativeExpressADView.getParent() != null) {
                        ((ViewGroup) mNativeExpressADView.getParent()).removeAllViews();
                    }

                    // Clearing the container first keeps at most one ad view in it across repeated
                    // loads.
                    mAdContainer.removeAllViews();
                    mAdContainer.setVisibility(View.VISIBLE);
                    mAdContainer.addView(mNativeExpressADView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                handleError();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                handleTemplateAdRender(nativeExpressADView);
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                handleAdShow();
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                handleAdClicked();
            }

            // Dismissal is reported with true before the container is emptied and hidden.
            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

                handleAdDismiss(true);

                if (mAdContainer != null) {
                    mAdContainer.removeAllViews();
                    mAdContainer.setVisibility(View.GONE);
                }

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                handleError();
            }
        });

        //触发广告请求
        nativeExpressAD.loadAD(1);
    }

    /**
     * Destroys the current view and drops the reference, so a later destroyNativeExpressAdView
     * call has nothing to destroy.
     */
    @Override
    public void onDestroy() {
        destroyNativeExpressAdView();
        mNativeExpressADView = null;
    }

    @Override
    protected AdType getAdType() {
        return AdType.GDT;
    }

    /**
     * Leaves the field set; onADLoaded overwrites it afterwards, and onDestroy nulls it.
     */
    private void destroyNativeExpressAdView() {
        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
        }
    }
}
