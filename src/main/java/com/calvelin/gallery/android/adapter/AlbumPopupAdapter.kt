/*
 * Binds each popup menu entry to one row, putting its text and icon resource into the platform ids
 * text1 and icon of the row layout.
 */
package com.calvelin.gallery.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.data.entity.PopupItem

/**
 * Popup menu rows: the item's icon and text.
 */
class AlbumPopupAdapter : BaseQuickAdapter<PopupItem, BaseViewHolder>(R.layout.item_album_popup_menu) {

    override fun convert(holder: BaseViewHolder, item: PopupItem) {
        holder.setText(android.R.id.text1, item.text)
        holder.setImageResource(android.R.id.icon, item.icon)
    }
}
