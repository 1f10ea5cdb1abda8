/*
 * Holder for unrecognised view types; onBindData does nothing, so the inflated empty layout never
 * shows model data.
 */
package com.jalladex.adshell.newapi.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;

public class EmptyViewHolder extends BaseNewsViewHolder{
    public EmptyViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void onBindData(IYYNewsModel newsModel, int position) {

    }
}
