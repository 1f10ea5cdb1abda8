/*
 * Loads one Baidu feed ad for a placement and shows it in the shared ad container through a
 * BaiduTemplateView. onLoadAd checks the activity and the container, then asks BaiduNativeManager
 * for feed ads. Failures go to handleError. On success the listener builds the view and wires its
 * close button to hide the container and report dismissal. It then fills the view with the first
 * response, attaches it and hands it to handleTemplateAdRender.
 */
package com.dorromex.ad.core.newstemplate;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.http.AdBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduTemplateAd extends BaseRealAd {

    /**
     * Holds the view from the most recent successful load; each onNativeLoad builds a new one and
     * overwrites it.
     */
    BaiduTemplateView baiduTemplateView;

    public BaiduTemplateAd(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public void onLoadAd(Activity activity) {
        // A missing or finishing activity cannot host new views, so the request is skipped and no
        // error is reported.
        if (activity == null || activity.isFinishing()){
            return;
        }
        // Without a container there is nowhere to place the ad, so nothing is requested.
        if (mAdContainer == null) {
            return;
        }

        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(activity, mPlaceId);
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            // Shared by onNativeFail and onNoAd, so if both fire for one request handleError runs
            // once; the empty-list path in onNativeLoad neither checks nor sets it.
            boolean isError = false;

            @Override
            public void onNativeFail(int reason, String message) {
                Log.d("Baidu TemplateAd", "error:" + reason + ",code=" + message);
                if (!isError) {
                    isError = true;
                    Map<String, Object> params = new HashMap<>();
                    params.put("code", reason);
                    params.put("msg", message);
                    handleError();
                }
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty list counts as a failure, and nothing is shown.
                if (list == null || list.size() <= 0) {
                    Log.d("Baidu TemplateAd", "no ad");
                    handleError();
                    return;
                }

                Log.d("Baidu TemplateAd", "load ad");
                // Show is reported as soon as ads arrive, before the view is built or attached.
                handleAdShow();

                try {
                    baiduTemplateView = new BaiduTemplateView(activity);

                    if (baiduTemplateView == null) {
                        return;
                    }

                    // Closing hides the whole container rather than removing the view, then
                    // reports dismissal with false.
                    baiduTemplateView.setOnCloseClickListener(view -> {
                        mAdContainer.setVisibility(View.GONE);
                        handleAdDismiss(false);
                    });

                    // Detaches the view from any parent first, because addView rejects a child
                    // that already has one.
                    if (baiduTemplateView.getParent() != null) {
                        ((ViewGroup) baiduTemplateView.getParent()).removeView(baiduTemplateView);
                    }

                    // Only the first response is used; any others in the list are ignored.
                    NativeResponse nativeResponse = list.get(0);

                    // A response that is not an XAdNativeResponse throws here, which the catch
                    // below only prints, so nothing is attached.
                    XAdNativeResponse xAdNativeResponse = (XAdNativeResponse) nativeResponse;
                    baiduTemplateView.setAdData(xAdNativeResponse);

                    // The container is cleared before adding, so repeated loads leave a single ad
                    // view in it.
                    mAdContainer.setVisibility(View.VISIBLE);
                    mAdContainer.removeAllViews();
                    mAdContainer.addView(baiduTemplateView);

                    handleTemplateAdRender(baiduTemplateView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onNoAd(int reason, String message) {
                Log.d("Baidu TemplateAd", "error:" + reason + ",code=" + message);
                if (!isError) {
                    isError = true;
                    Map<String, Object> params = new HashMap<>();
                    params.put("code", reason);
                    params.put("msg", message);
                    handleError();
                }
            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }
        });

    }

    /**
     * Releases nothing; the view stays in the container until something else clears it.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    protected AdType getAdType() {
        return AdType.BAIDU;
    }


}
