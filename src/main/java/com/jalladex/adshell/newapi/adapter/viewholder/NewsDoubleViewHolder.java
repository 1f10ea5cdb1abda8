/*
 * Two-image news row: CommonNewsViewHolder fills text and images by URL count, and the child hook
 * adds nothing.
 */
package com.jalladex.adshell.newapi.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;

public class NewsDoubleViewHolder extends CommonNewsViewHolder {

    public NewsDoubleViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    void onBindChildData(IYYNewsModel newsModel, int position) {

    }
}
