/*
 * Shared binding for text-and-image news rows. The constructor looks up the title, source, time,
 * three image slots and an ad-source bar. onBindData first runs the subclass hook and then fills
 * those views from the model. It loads images according to how many URLs there are, and shows grey
 * placeholders when there are none. A click goes to the model's handleClick and then logs a
 * statistics event.
 */
package com.jalladex.adshell.newapi.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalladex.adshell.R;
import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;
import com.dorromex.baselib.statistic.CommonStatisticEvent;
import com.dorromex.baselib.statistic.StatisticUtils;
import com.dorromex.baselib.utils.ImageLoader;

import java.util.List;

public abstract class CommonNewsViewHolder extends BaseNewsViewHolder{

    protected TextView mTvTitle;
    protected TextView mTvSource;
    protected TextView mTvTime;

    protected ImageView mImage1;
    protected ImageView mImage2;
    protected ImageView mImage3;
    /**
     * Any of these views may be null when a row layout lacks that id; only this one is
     * null-checked before use.
     */
    protected LinearLayout mLinearAdParent;

    public CommonNewsViewHolder(@NonNull View itemView) {
        super(itemView);
        mTvTitle = itemView.findViewById(R.id.tv_news_title);
        mTvSource = itemView.findViewById(R.id.tv_news_source);
        mTvTime = itemView.findViewById(R.id.tv_news_time);

        mImage1 = itemView.findViewById(R.id.img_news_1);
        mImage2 = itemView.findViewById(R.id.img_news_2);
        mImage3 = itemView.findViewById(R.id.img_news_3);

        mLinearAdParent = itemView.findViewById(R.id.linear_ad_source_parent);
    }

    @Override
    public void onBindData(IYYNewsModel newsModel, int position) {
        // The hook runs before the null check, so subclasses can receive a null model.
        onBindChildData(newsModel, position);
        if (null != newsModel) {
            //显示标题，来源
            safeSetText(mTvTitle, newsModel.getYYTitle());
            safeSetText(mTvSource, newsModel.getYYSource());
            safeSetText(mTvTime, newsModel.getYYPublishTime());
            List<String> imgList = newsModel.getYYImageUrls();
            // With one URL only mImage1 is loaded; with two, mImage1 and mImage2; mImage2 and
            // mImage3 are otherwise left untouched in those cases.
            if (null != imgList && imgList.size() == 1) {
                ImageLoader.load(mImage1, imgList.get(0));
            } else if (null != imgList && imgList.size() == 2) {
                ImageLoader.load(mImage1, imgList.get(0));
                ImageLoader.load(mImage2, imgList.get(1));
            } else if (null != imgList && imgList.size() >= 3) {
                ImageLoader.load(mImage1, imgList.get(0));
                ImageLoader.load(mImage2, imgList.get(1));
                ImageLoader.load(mImage3, imgList.get(2));
            } else {
                // A null or empty list paints all three slots with the grey colour resource.
                ImageLoader.load(mImage1, R.color.grey);
                ImageLoader.load(mImage2, R.color.grey);
                ImageLoader.load(mImage3, R.color.grey);
            }
            if(mLinearAdParent != null){
                // Only a news type of 3 makes the bar visible; every other value hides it with
                // GONE, which also frees its space.
                if(newsModel.getYYNewsType() == 3){
                    mLinearAdParent.setVisibility(View.VISIBLE);
                }else{
                    mLinearAdParent.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onItemClick(IYYNewsModel newsModel, int position) {
        super.onItemClick(newsModel, position);
        if(null != newsModel){
            newsModel.handleClick(itemView);
        }
        // The event is logged even when the model is null.
        StatisticUtils.onUMengEvent(CommonStatisticEvent.NEWS_ITEM_CLICK);
    }

    /**
     * Package-private, so every subclass must live in this package.
     */
    abstract void onBindChildData(IYYNewsModel newsModel, int position);
}
