/*
 * Dispatches ad requests to per-type loaders. loadAd resolves a place id to its configured place
 * through IceAdConfigManager and passes that place's source list to the loader for the place's
 * type. loadTemplateAd instead passes a caller-supplied source list to the template loader.
 * Subclasses decide which loader serves each type through onCreateIceAd, and destroy tears down
 * every loader created so far.
 */
package com.jalladex.adshell;

import android.app.Activity;

import com.jalladex.adshell.adcore.AdParams;
import com.jalladex.adshell.adcore.BaseIceAdLoader;
import com.jalladex.adshell.adcore.IceAdListener;
import com.jalladex.adshell.config.IceAdConfigManager;
import com.jalladex.adshell.http.AdBean;

import java.util.HashMap;
import java.util.List;

/**
 * 广告逻辑抽象，分发广告
 */
public abstract class BaseIceAd {

    /**
     * Maps an ad type string to its loader; a null from onCreateIceAd is stored too, and it makes
     * the next request of that type call onCreateIceAd again.
     */
    private final HashMap<String, BaseIceAdLoader> mIceAds = new HashMap<>();

    /**
     * 加载广告
     *
     * @param activity Activity
     * @param params   AdParams
     * @param listener IceAdListener
     */
    public void loadAd(final Activity activity, AdParams params, final IceAdListener listener) {
        // A missing or finishing activity returns without calling the listener, unlike an unknown
        // place, which reports onError.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (params == null) {
            return;
        }

        String placeId = params.getPlaceId();
        AdBean.AdPlace adPlace = IceAdConfigManager.getInstance().getAdPlace(placeId);
        if (adPlace == null) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }

        // Each type has its own loader, created on the first request of that type and reused by
        // later ones, loadTemplateAd included.
        BaseIceAdLoader iceAd = mIceAds.get(adPlace.getType());
        if (iceAd == null) {
            iceAd = onCreateIceAd(adPlace.getType());
            mIceAds.put(adPlace.getType(), iceAd);
        }

        if (iceAd != null) {
            iceAd.loadAd(activity, params, adPlace.getAdList(), listener);
        }
    }

    /**
     * 模板广告，使用传入的广告源列表加载
     */
    public void loadTemplateAd(final Activity activity, AdParams params, List<AdBean.AdSource> sources, final IceAdListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (params == null) {
            return;
        }

        // Template requests use the same map under the template type key, so a configured place of
        // that type and this method share one loader.
        BaseIceAdLoader iceAd = mIceAds.get(IceAdConstant.AD_TYPE_TEMPLATE);
        if (iceAd == null) {
            iceAd = onCreateIceAd(IceAdConstant.AD_TYPE_TEMPLATE);
            mIceAds.put(IceAdConstant.AD_TYPE_TEMPLATE, iceAd);
        }

        if (iceAd != null) {
            iceAd.loadAd(activity, params, sources, listener);
        }
    }

    /**
     * May return null for a type it does not serve; the request is then dropped without any
     * listener call.
     */
    public abstract BaseIceAdLoader onCreateIceAd(String type);

    /**
     * Loaders stay in the map after this, so a later load on the same instance reuses them.
     */
    public void destroy() {
        for (BaseIceAdLoader iceAd : mIceAds.values()) {
            if (iceAd != null) {
                iceAd.destroy();
            }
        }
    }
}
