/*
 * Video news row, currently bound only as a text-and-image row through CommonNewsViewHolder, with
 * an empty child hook.
 */
package com.jalladex.adshell.newapi.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;

public class NewsVideoViewHolder extends CommonNewsViewHolder{
    public NewsVideoViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    void onBindChildData(IYYNewsModel newsModel, int position) {
    }
}
