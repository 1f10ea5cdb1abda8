// Stand-in for the Tencent GDT (YLH) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onVideoCached();

    void onADOpened();

    void onADExposure();

    void onADClosed();

    void onADLeftApplication();

    void onADClicked();

    void onRenderSuccess();

    void onRenderFail();
}
