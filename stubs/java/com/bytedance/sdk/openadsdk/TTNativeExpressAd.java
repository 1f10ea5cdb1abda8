// Stand-in for the Pangle (CSJ) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adstandin.PlainAd;

/**
 * render() builds the plain view and reports onRenderSuccess on the main thread. Its × control
 * dismisses an interaction ad shown over the page, and otherwise selects dislike. Nothing is
 * reported after destroy().
 */
public class TTNativeExpressAd {

    // Interaction type passed with show and click.
    private static final int INTERACTION_TYPE = 1;

    private final Context mContext;
    private final float mWidth;
    private final float mHeight;
    private ExpressAdInteractionListener mListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private View mExpressView;
    private View mCover;

    TTNativeExpressAd(Context context, float width, float height) {
        mContext = context;
        mWidth = width;
        mHeight = height;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    public void render() {
        PlainAd.post(() -> {
            mExpressView = PlainAd.view(mContext, "穿山甲", "×",
                    () -> {
                        if (mListener != null) {
                            mListener.onAdShow(mExpressView, INTERACTION_TYPE);
                        }
                    },
                    () -> {
                        if (mListener != null) {
                            mListener.onAdClicked(mExpressView, INTERACTION_TYPE);
                        }
                    },
                    this::close);
            if (mListener != null) {
                mListener.onRenderSuccess(mExpressView, mWidth, mHeight);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (mExpressView != null) {
            mCover = PlainAd.showOver(activity, mExpressView);
        }
    }

    public void destroy() {
        mListener = null;
        mDislikeCallback = null;
    }

    private void close() {
        if (mCover != null) {
            PlainAd.remove(mCover);
            mCover = null;
            if (mListener instanceof AdInteractionListener) {
                ((AdInteractionListener) mListener).onAdDismiss();
            }
        } else if (mDislikeCallback != null) {
            mDislikeCallback.onSelected(0, "不感兴趣", false);
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
