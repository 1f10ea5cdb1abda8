/*
 * Shows an SDK template ad inside a news row and caches the rendered view on the model so later
 * binds can reuse it. On the first bind the model has no ad view, so a template ad is requested
 * into the container. Its render callback stores the view on the model and reveals the parent. On
 * later binds the cached view is detached from its old parent and added here.
 */
package com.jalladex.adshell.newapi.adapter.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.jalladex.adshell.BaseIceAd;
import com.jalladex.adshell.IceAdSdk;
import com.jalladex.adshell.R;
import com.jalladex.adshell.adcore.AdParams;
import com.jalladex.adshell.adcore.IceAdListener;
import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;
import com.dorromex.baselib.device.DeviceUtil;

public class NewsAdViewHolder extends BaseNewsViewHolder {

    FrameLayout mFrameAdContainer;
    RelativeLayout mRelAdParent;

    /**
     * Replaced with a new instance from IceAdSdk on every bind that has no cached view.
     */
    BaseIceAd templateAd;

    public NewsAdViewHolder(@NonNull View itemView) {
        super(itemView);
        mFrameAdContainer = itemView.findViewById(R.id.frame_ad_container);
        mRelAdParent = itemView.findViewById(R.id.rel_ad_parent);
    }

    @Override
    public void onBindData(IYYNewsModel newsModel, int position) {
        if (null != newsModel) {
            // Clearing first keeps a recycled holder from still showing the previous row's ad.
            mFrameAdContainer.removeAllViews();
            View adView = newsModel.getAdView();
            if (null == adView) {
                templateAd = IceAdSdk.getInstance().getIceAd();
                // Width is the screen width in dp minus 32; a 1080 px screen at density 3 gives
                // 360 dp, so 328 dp.
                AdParams adParams = new AdParams.Builder()
                        .setAdContainer(mFrameAdContainer)
                        .setWidth(DeviceUtil.px2dp(itemView.getContext(), DeviceUtil.getScreenWidth(itemView.getContext())) - 32)
                        .build();
                if (null != templateAd) {
                    // The item view's context must be an Activity, or this cast throws
                    // ClassCastException.
                    templateAd.loadTemplateAd(((Activity) itemView.getContext()), adParams, newsModel.getAdList(), new IceAdListener() {
                        @Override
                        public void onAdShow() {
                            mRelAdParent.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdDismiss(boolean auto) {

                        }

                        @Override
                        public void onTemplateAdRender(View templateView) {
                            mRelAdParent.setVisibility(View.VISIBLE);
                            // Caching the rendered view on the model lets the else branch reuse it
                            // when the row is bound again.
                            newsModel.setAdView(templateView);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            } else {
                // A View can have only one parent, and addView throws IllegalStateException
                // otherwise, so the previous container is emptied first.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                mFrameAdContainer.addView(adView);

            }
        }
    }
}
