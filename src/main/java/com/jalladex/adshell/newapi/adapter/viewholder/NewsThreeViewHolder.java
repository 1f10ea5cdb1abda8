/*
 * Three-image news row: CommonNewsViewHolder loads up to three URLs into its slots, and the child
 * hook adds nothing.
 */
package com.jalladex.adshell.newapi.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;

public class NewsThreeViewHolder extends CommonNewsViewHolder{
    public NewsThreeViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    void onBindChildData(IYYNewsModel newsModel, int position) {
    }

}
