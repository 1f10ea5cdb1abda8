// Stand-in for the Baidu mobads SDK (not served): plain ads and news items for this app's code; not the vendor's code.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adstandin.PlainAd;

/**
 * loadFeedAd answers on the main thread: an empty ad place id through onNativeFail, anything else
 * with one feed ad.
 */
public class BaiduNativeManager {

    private final String mAdPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        mAdPlaceId = adPlaceId;
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        PlainAd.post(() -> {
            if (listener == null) {
                return;
            }
            if (PlainAd.isEmptyId(mAdPlaceId)) {
                listener.onNativeFail(-1, "ad place id is empty");
                return;
            }
            List<NativeResponse> ads = new ArrayList<>();
            ads.add(new XAdNativeResponse());
            listener.onNativeLoad(ads);
        });
    }

    public interface FeedAdListener {
        void onNativeFail(int errorCode, String message);

        void onNativeLoad(List<NativeResponse> ads);

        void onLpClosed();

        void onNoAd(int errorCode, String message);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();
    }
}
