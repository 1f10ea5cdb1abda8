// Stand-in for the Baidu mobads SDK (not served): plain ads and news items for this app's code; not the vendor's code.
package com.baidu.mobads.sdk.api;

import android.view.View;

import adstandin.PlainAd;

/**
 * A loaded feed ad: the registered view counts as exposed once it is attached to a window, and
 * handleClick reports a click.
 */
public class XAdNativeResponse implements NativeResponse {

    private AdInteractionListener mListener;
    private boolean mExposed;

    XAdNativeResponse() {
    }

    @Override
    public void handleClick(View view) {
        if (mListener != null) {
            mListener.onAdClick();
        }
    }

    @Override
    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        mListener = listener;
        if (view == null) {
            return;
        }
        if (view.isAttachedToWindow()) {
            PlainAd.post(this::exposed);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    exposed();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void exposed() {
        if (!mExposed && mListener != null) {
            mExposed = true;
            mListener.onADExposed();
        }
    }
}
