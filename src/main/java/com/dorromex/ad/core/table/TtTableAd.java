/*
 * Loads a TTAdSdk table ad in one of two forms chosen by the inherited isNewTable flag: a
 * full-screen video ad or an interaction express ad. Both paths share one ad slot sized from the
 * screen width and report through the base class handlers. The full-screen path keeps the loaded
 * ad until its cached callback, then attaches listeners, shows it and reports the show itself. The
 * express path renders the first returned ad and shows it when rendering succeeds. Every load
 * error, empty result or render failure goes to handleError.
 */
package com.dorromex.ad.core.table;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.adcore.BaseRealAd;
import com.jalladex.adshell.debug.AdLog;
import com.jalladex.adshell.http.AdBean;
import com.dorromex.ad.util.AdDeviceUtil;
import com.dorromex.baselib.debug.DebugLog;

import java.util.List;

public class TtTableAd extends BaseRealAd {
    /**
     * Express ad from the interaction path, kept so the render callback can show it and onDestroy
     * can release it.
     */
    private TTNativeExpressAd mTTOldTableAd;
    /**
     * Full-screen ad held only between its load and cached callbacks; it is cleared right after
     * showing.
     */
    private TTFullScreenVideoAd mTTNewTableAd;

    public TtTableAd(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public void onLoadAd(final Activity activity) {
        // SDK initialization is checked before the activity, so an uninitialized SDK reports an
        // error even for a null activity, while a null or finishing activity alone returns
        // silently.
        if (!TTAdSdk.isInitSuccess()) {
            handleError();
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Slot width in dp is 40 less than the screen width: if px2dp gives 360, both express
        // dimensions are 320.
        int screenWidth = AdDeviceUtil.px2dp(activity, AdDeviceUtil.getScreenWidth(activity)) - 40;
        final TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlaceId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setOrientation(TTAdConstant.VERTICAL)
                .setExpressViewAcceptedSize(screenWidth, screenWidth)
                .build();
        // The inherited isNewTable value decides which SDK load method is used; both receive the
        // same slot.
        if (isNewTable) {
            adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    DebugLog.d("TT tableAd onError code:" + code + ", message: " + message);
                    handleError();
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    DebugLog.d("TT TableAd onFullScreenVideoAdLoad");
                    // The ad is only stored here; showing waits for the no-argument
                    // onFullScreenVideoCached callback.
                    mTTNewTableAd = ad;
                }

                // This overload is left empty; only the no-argument overload below shows the ad.
                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

                }

                @Override
                public void onFullScreenVideoCached() {
                    DebugLog.d("TT TableAd onFullScreenVideoCached");
                    // If the load callback never stored an ad, or an earlier cached callback
                    // already showed and cleared it, this is reported as an error instead.
                    if (mTTNewTableAd != null) {
                        mTTNewTableAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            // Show is reported below, once showFullScreenVideoAd has been called.
                            @Override
                            public void onAdShow() {
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                AdLog.d("TT TableAd onAdVideoBarClick");
                                handleAdClicked();
                            }

                            @Override
                            public void onAdClose() {
                                AdLog.d("TT TableAd onAdClose");
                                handleAdDismiss(true);
                            }

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onSkippedVideo() {
                            }
                        });
                        // Listeners are attached before showing so this showing's click and close
                        // events reach the base class.
                        mTTNewTableAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.HOME_OPEN_BONUS, null);
                        // Clearing the field keeps the single-use ad from being shown a second
                        // time by a repeated cached callback.
                        mTTNewTableAd = null;
                        handleAdShow();
                    } else {
                        handleError();
                    }
                }
            });
        } else {
            adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    AdLog.d("TT tableAd onError code:" + code + ", message: " + message);
                    handleError();
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // Only the first ad is used, matching the count of one requested in the slot;
                    // a null or empty list counts as no fill.
                    if (list != null && list.size() > 0) {
                        mTTOldTableAd = list.get(0);
                        // Rendering starts here, and the ad is shown only from onRenderSuccess
                        // below.
                        mTTOldTableAd.render();
                        mTTOldTableAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                            @Override
                            public void onAdDismiss() {
                                AdLog.d("TT TableAd onAdDismiss");
                                handleAdDismiss(true);
                            }

                            @Override
                            public void onAdClicked(View view, int i) {
                                AdLog.d("TT TableAd onAdClicked");
                                handleAdClicked();
                            }

                            @Override
                            public void onAdShow(View view, int i) {
                                AdLog.d("TT TableAd onAdShow");
                                // On this path the show comes from the SDK callback, unlike the
                                // full-screen path, which reports it after its show call.
                                handleAdShow();
                            }

                            @Override
                            public void onRenderFail(View view, String s, int i) {
                                AdLog.d("TT TableAd onRenderFail");
                                // A render failure ends the attempt as an error, since the ad is
                                // never shown.
                                handleError();
                            }

                            @Override
                            public void onRenderSuccess(View view, float v, float v1) {
                                AdLog.d("TT TableAd onRenderSuccess");
                                mTTOldTableAd.showInteractionExpressAd(activity);
                            }
                        });
                    } else {
                        AdLog.d("TT TableAd onNoAd");
                        handleError();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Still null when the express path never received an ad.
        if (mTTOldTableAd != null) {
            mTTOldTableAd.destroy();
        }
    }

    @Override
    protected AdType getAdType() {
        return AdType.TT;
    }
}
