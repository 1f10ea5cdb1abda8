/*
 * Blank-placeholder news row, bound entirely by CommonNewsViewHolder; the child hook deliberately
 * does nothing extra.
 */
package com.jalladex.adshell.newapi.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;

public class NewsBlankViewHolder extends CommonNewsViewHolder{

    public NewsBlankViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    void onBindChildData(IYYNewsModel newsModel, int pos) {

    }
}
