// Stand-in for the GroMore (Pangle mediation) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.msdk.api.nativeAd;

public interface TTNativeAdListener {
    void onAdShow();

    void onAdClick();
}
