// Stand-in for the Baidu mobads SDK (not served): plain ads and news items for this app's code; not the vendor's code.
package com.baidu.mobads.sdk.api;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdPresent();

    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String error);
}
