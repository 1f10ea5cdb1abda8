/*
 * Big-image news row: all binding comes from CommonNewsViewHolder, since its child hook adds
 * nothing.
 */
package com.jalladex.adshell.newapi.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;

public class NewsBigViewHolder extends CommonNewsViewHolder{
    public NewsBigViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    void onBindChildData(IYYNewsModel newsModel, int position) {

    }

}
