// Stand-in for the GroMore (Pangle mediation) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.msdk.api.interstitial;

import com.bytedance.msdk.api.AdError;

public interface TTInterstitialAdListener {
    void onAdLeftApplication();

    void onInterstitialShowFail(AdError adError);

    void onInterstitialClosed();

    void onInterstitialShow();

    void onInterstitialAdClick();

    void onAdOpened();
}
