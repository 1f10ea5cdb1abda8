/*
 * Tries ad sources one after another. start copies the list and loads the first entry, and each
 * onError from the current entry moves to the next entry. This goes on until an entry loads or the
 * list runs out, when the caller's onError fires. Click, show, dismiss and template-render events
 * from the loading entry are forwarded unchanged. destroy calls onDestroy on every entry,
 * including ones never loaded.
 */
package com.jalladex.adshell.adcore;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告队列模型, 依次进行广告的获取和优先级处理
 */
public class AdQueue {

    /**
     * A copy, so later changes to the caller's list do not alter the queue's order.
     */
    private List<BaseRealAd> mAdList; // 运营配置的广告列表
    /**
     * Index of the next entry to try; next reads this entry and then advances it.
     */
    private int index;
    /**
     * Shared by all callbacks of this queue, so an error from any entry is judged by the value set
     * on the latest attempt.
     */
    boolean hasNextAd = false;


    public void start(final Activity activity, final AdParams adParams, List<BaseRealAd> adList, final IceAdListener adListener) {
        // A null or empty list reports onError right away and keeps any earlier list.
        if (adList == null || adList.size() == 0) {
            if (adListener != null) {
                adListener.onError();
            }
            return;
        }
        mAdList = new ArrayList<>();
        mAdList.addAll(adList);
        index = 0;
        next(activity, adParams, adListener);
    }

    public void destroy() {
        if (mAdList != null) {
            for (BaseRealAd adItem : mAdList) {
                if (adItem != null) {
                    adItem.onDestroy();
                }
            }
        }
    }


    private void next(final Activity activity, final AdParams adParams, final IceAdListener adListener) {
        if (mAdList == null || mAdList.size() == 0) {
            if (adListener != null) {
                adListener.onError();
            }
            return;
        }
        if (index >= mAdList.size()) {
            if (adListener != null) {
                adListener.onError();
            }
            return;
        }
        BaseRealAd adItem = mAdList.get(index);
        index++;
        // With three entries, the first call takes index 0, leaves index 1 and sets hasNextAd
        // true; the third takes index 2, leaves index 3 and sets it false, so that entry's error
        // goes straight to the caller.
        if (index < mAdList.size()) {
            hasNextAd = true;
        } else {
            hasNextAd = false;
        }

        adItem.loadAd(activity, adParams, new IceAdListener() {
            @Override
            public void onError() {
                // The retry runs inside the failing ad's callback, so when errors are reported
                // synchronously each fallback nests one level deeper on the stack.
                if (hasNextAd) {
                    next(activity, adParams, adListener);
                } else if (adListener != null) {
                    adListener.onError();
                }
            }

            @Override
            public void onAdClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow() {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onAdDismiss(boolean autoDismiss) {
                if (adListener != null) {
                    adListener.onAdDismiss(autoDismiss);
                }
            }

            @Override
            public void onTemplateAdRender(View adView) {
                if (adListener != null) {
                    adListener.onTemplateAdRender(adView);
                }
            }
        });
    }
}
