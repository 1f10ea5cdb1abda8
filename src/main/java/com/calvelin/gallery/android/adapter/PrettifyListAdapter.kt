/*
 * Binds each ListBean into an item_prettify cell, loading its image into imgData with cropLoad and
 * its title into tvContent.
 */
package com.calvelin.gallery.android.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.data.entity.ListBean
import com.dorromex.baselib.utils.ImageLoader

/**
 * Single-type list of ListBean using item_prettify, bound the same way as templateType rows in
 * PrettifyAdapter.
 */
class PrettifyListAdapter() : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_prettify) {
    override fun convert(holder: BaseViewHolder, item: ListBean) {
        val imgData = holder.getView<ImageView>(R.id.imgData)
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        ImageLoader.cropLoad(imgData, item.image)
        tvContent.text = item.title
    }
}
