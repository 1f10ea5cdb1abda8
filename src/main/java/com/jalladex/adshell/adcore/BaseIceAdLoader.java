/*
 * Turns a list of ad sources into real ads and runs them through a fresh AdQueue in sorted order.
 * Subclasses map each source to a BaseRealAd in onCreateRealAd. Sources that map to null are
 * skipped, and if none remain the queue reports onError.
 */
package com.jalladex.adshell.adcore;

import android.app.Activity;

import com.jalladex.adshell.http.AdBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *  广告加载, 广告源排序后依次加载
 */
public abstract class BaseIceAdLoader{

    private AdQueue mAdQueue;

    public void loadAd(final Activity activity, final AdParams adParams, List<AdBean.AdSource> adList, final IceAdListener adListener) {
        if (activity == null || activity.isFinishing()) {
            if (adListener != null) {
                adListener.onError();
            }
            return;
        }
        if (adList == null || adParams == null) {
            if (adListener != null) {
                adListener.onError();
            }
            return;
        }

        List<BaseRealAd> adItemList = new ArrayList<>();

        // Sorts the caller's list in place by the ordering AdBean.AdSource defines, which sets the
        // order in which the queue tries the sources.
        Collections.sort(adList);
        for (AdBean.AdSource adSource : adList) {
            BaseRealAd adItem = onCreateRealAd(adSource);
            if (adItem != null) {
                adItemList.add(adItem);
            }
        }

        // Each call builds a new queue, and the previous one is destroyed first.
        destroy();
        mAdQueue = new AdQueue();
        mAdQueue.start(activity, adParams, adItemList, adListener);
    }

    public abstract BaseRealAd onCreateRealAd(AdBean.AdSource adSource);

    /**
     * Destroys only the current queue's ads and keeps the queue reference, so a second call runs
     * onDestroy on the same ads again.
     */
    public void destroy() {
        if (mAdQueue != null) {
            mAdQueue.destroy();
        }
    }
}
