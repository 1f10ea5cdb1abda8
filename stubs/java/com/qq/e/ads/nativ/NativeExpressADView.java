// Stand-in for the Tencent GDT (YLH) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import adstandin.PlainAd;

/**
 * A plain ad with a × control: exposed on attach, clicked on a tap, closed by the control.
 * render() reports onRenderSuccess on the main thread. Nothing is reported after destroy().
 */
public class NativeExpressADView extends FrameLayout {

    private NativeExpressAD.NativeExpressADListener mListener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        mListener = listener;
        PlainAd.dress(this, "广点通", "×",
                () -> {
                    if (mListener != null) {
                        mListener.onADExposure(this);
                    }
                },
                () -> {
                    if (mListener != null) {
                        mListener.onADClicked(this);
                    }
                },
                () -> {
                    if (mListener != null) {
                        mListener.onADClosed(this);
                    }
                });
    }

    public void render() {
        PlainAd.post(() -> {
            if (mListener != null) {
                mListener.onRenderSuccess(this);
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
