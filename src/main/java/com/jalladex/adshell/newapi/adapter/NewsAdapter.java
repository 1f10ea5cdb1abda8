/*
 * Maps each news model to a row layout and view holder. getItemViewType asks the model at that
 * position for its item type code, and onCreateViewHolder turns that code into an inflated layout
 * plus the matching holder. Codes 1001 to 1006 pick text-and-image news holders, 2001 picks the
 * SDK ad holder, and any other value falls back to an empty holder. The list comes from mData in
 * BaseAdapter, and each holder fills itself in its own onBindData.
 */
package com.jalladex.adshell.newapi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jalladex.adshell.R;
import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;
import com.jalladex.adshell.newapi.adapter.viewholder.BaseNewsViewHolder;
import com.jalladex.adshell.newapi.adapter.viewholder.EmptyViewHolder;
import com.jalladex.adshell.newapi.adapter.viewholder.NewsAdViewHolder;
import com.jalladex.adshell.newapi.adapter.viewholder.NewsBigViewHolder;
import com.jalladex.adshell.newapi.adapter.viewholder.NewsBlankViewHolder;
import com.jalladex.adshell.newapi.adapter.viewholder.NewsDoubleViewHolder;
import com.jalladex.adshell.newapi.adapter.viewholder.NewsSingleViewHolder;
import com.jalladex.adshell.newapi.adapter.viewholder.NewsThreeViewHolder;
import com.jalladex.adshell.newapi.adapter.viewholder.NewsVideoViewHolder;
import com.dorromex.baselib.recycler.BaseAdapter;

public class NewsAdapter extends BaseAdapter<IYYNewsModel, BaseNewsViewHolder> {

    /**
     * These codes must equal what IYYNewsModel.getYYItemType returns, since that value is passed
     * straight through as the view type.
     */
    public static final int ITEM_TYPE_BLANK = 1001;//空白占位
    public static final int ITEM_TYPE_SINGLE = 1002;//单图
    public static final int ITEM_TYPE_DOUBLE = 1003;//双图
    public static final int ITEM_TYPE_THREE = 1004;//三图
    public static final int ITEM_TYPE_BIG = 1005;//大图
    public static final int ITEM_TYPE_VIDEO = 1006;//视频
    /**
     * Ad rows use a separate 2000 range so they never collide with the news layout codes.
     */
    public static final int ITEM_TYPE_AD_SDK = 2001;//广告SDK

    @NonNull
    @Override
    public BaseNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseNewsViewHolder viewHolder;
        if(ITEM_TYPE_BLANK == viewType){
            // attachToRoot is false because RecyclerView attaches the row view itself; passing
            // parent still lets the layout params resolve.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_blank, parent, false);
            viewHolder = new NewsBlankViewHolder(view);
        }else if(ITEM_TYPE_SINGLE == viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_single, parent, false);
            viewHolder = new NewsSingleViewHolder(view);
        }else if(ITEM_TYPE_DOUBLE == viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_double, parent, false);
            viewHolder = new NewsDoubleViewHolder(view);
        }else if(ITEM_TYPE_THREE == viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_three, parent, false);
            viewHolder = new NewsThreeViewHolder(view);
        }else if(ITEM_TYPE_BIG == viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_big, parent, false);
            viewHolder = new NewsBigViewHolder(view);
        }else if(ITEM_TYPE_VIDEO == viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_video, parent, false);
            viewHolder = new NewsVideoViewHolder(view);
        }else if(ITEM_TYPE_AD_SDK == viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_ad_sdk, parent, false);
            viewHolder = new NewsAdViewHolder(view);
        }else{
            // Any unrecognised code, for example 0 or 1007, lands here, so an unknown model type
            // shows an empty row instead of throwing.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_empty, parent, false);
            viewHolder = new EmptyViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a null entry falls through to the base class type, which ends up in the
        // empty holder unless it matches a code above.
        if(null != mData){
            // The position must be inside mData, or get throws; RecyclerView only asks for
            // positions below the item count.
            IYYNewsModel newsModel = mData.get(position);
            if(null != newsModel){
                return newsModel.getYYItemType();
            }
        }

        return super.getItemViewType(position);
    }
}
