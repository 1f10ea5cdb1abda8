/*
 * Single-image news row, bound entirely by CommonNewsViewHolder because its child hook is empty.
 */
package com.jalladex.adshell.newapi.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jalladex.adshell.R;
import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;

public class NewsSingleViewHolder extends CommonNewsViewHolder{

    /**
     * Uses the same id as the parent's mImage1, so both fields refer to one view.
     */
    ImageView mImageView1;
    public NewsSingleViewHolder(@NonNull View itemView) {
        super(itemView);
        mImageView1 = itemView.findViewById(R.id.img_news_1);
    }

    @Override
    void onBindChildData(IYYNewsModel newsModel, int position) {

    }
}
