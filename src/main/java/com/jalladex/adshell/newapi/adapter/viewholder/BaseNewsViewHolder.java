/*
 * Common base for every news row holder, fixing the bound data type to IYYNewsModel so the adapter
 * can hold any subclass.
 */
package com.jalladex.adshell.newapi.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;
import com.dorromex.baselib.recycler.BaseViewHolder;

public abstract class BaseNewsViewHolder extends BaseViewHolder<IYYNewsModel> {
    public BaseNewsViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
