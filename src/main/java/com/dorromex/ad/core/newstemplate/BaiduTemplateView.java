/*
 * Frame layout that wraps a Baidu feed ad view and adds a close button. init inflates
 * view_template_bd into itself and forwards taps on img_close to the listener given through
 * setOnCloseClickListener. setAdData builds a FeedNativeView from an XAdNativeResponse and puts it
 * in frame_baidu_container. It also registers that view so the SDK can track exposure and clicks,
 * which are only logged here.
 */
package com.dorromex.ad.core.newstemplate;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.dorromex.ad.R;

/**
 * 百度的模版广告的展示页面
 */
public class BaiduTemplateView extends FrameLayout {

    /**
     * May be null, in which case a close tap does nothing; it is read at click time, so it can be
     * set after construction.
     */
    private OnCloseClickListener mCloseClickListener;
    private FrameLayout mFrameBaiduContainer;

    public BaiduTemplateView(Context context) {
        super(context);
        init(context);
    }

    public BaiduTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnCloseClickListener(OnCloseClickListener closeClickListener) {
        mCloseClickListener = closeClickListener;
    }

    /**
     * With a null context nothing is inflated, so mFrameBaiduContainer stays null and setAdData
     * later returns without adding anything.
     */
    private void init(Context context) {
        if (context == null) {
            return;
        }

        // With this view as root the layout is attached directly into this frame, and the returned
        // root is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_template_bd, this);
        ImageView imgClose = rootView.findViewById(R.id.img_close);
        mFrameBaiduContainer = rootView.findViewById(R.id.frame_baidu_container);

        // The listener field is read on each click, so a later call to setOnCloseClickListener
        // still takes effect.
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseClickListener != null) {
                    mCloseClickListener.onCloseClick(v);
                }
            }
        });
    }

    /**
     * 设置广告数据
     */
    public void setAdData(XAdNativeResponse nativeResponse) {
        if (mFrameBaiduContainer == null || nativeResponse == null) {
            return;
        }
        // Each call appends a new FeedNativeView; views from earlier calls stay in
        // mFrameBaiduContainer because it is not cleared.
        FeedNativeView feedNativeView = new FeedNativeView(getContext());

        if (feedNativeView.getParent() != null) {
            ((ViewGroup) feedNativeView.getParent()).removeView(feedNativeView);
        }

        feedNativeView.setAdData(nativeResponse);

        // Taps on the ad view are passed to the response's handleClick, with this view as the
        // source.
        feedNativeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeResponse.handleClick(feedNativeView);
            }
        });

        mFrameBaiduContainer.addView(feedNativeView);

        if (nativeResponse != null) {
            // Registration lets the SDK track exposure and clicks for this view; these callbacks
            // only log and do not reach the owning ad's handleAdShow or handleAdClicked.
            nativeResponse.registerViewForInteraction(feedNativeView, new NativeResponse.AdInteractionListener() {
                @Override
                public void onADExposed() {
                    Log.d("Baidu TempateAd", "onADExposed");

                }

                @Override
                public void onAdClick() {
                    Log.d("Baidu TempateAd", "onAdClick");

                }

                @Override
                public void onAdUnionClick() {
                    Log.d("Baidu TempateAd", "onAdUnionClick");

                }

                @Override
                public void onADExposureFailed(int i) {
                    Log.d("Baidu TempateAd", "onADExposureFailed:" + i);

                }

                @Override
                public void onADStatusChanged() {
                    Log.d("Baidu TempateAd", "onADStatusChanged");


                }
            });
        }
    }

    /**
     * Callback for the close button; it receives the tapped close image view.
     */
    public interface OnCloseClickListener {
        void onCloseClick(View v);
    }
}
