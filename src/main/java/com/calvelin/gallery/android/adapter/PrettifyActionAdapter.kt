/*
 * Lists the fixed prettifyActions array as rows with an icon and a name, and marks the row whose
 * position equals selectedIndex as selected. setSelectedIndex rebinds every row, so both the old
 * and the new selection redraw.
 */
package com.calvelin.gallery.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.data.constant.prettifyActions
import com.calvelin.gallery.android.data.entity.PrettifyAction

/**
 * Description: PrettifyActionAdapter
 */
class PrettifyActionAdapter :
    BaseQuickAdapter<PrettifyAction, BaseViewHolder>(R.layout.item_prettify_action) {

    /**
     * Starts at 0, so the first action shows as selected before any call to setSelectedIndex.
     */
    private var selectedIndex = 0

    init {
        addData(prettifyActions.asList())
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: PrettifyAction) {
        holder.setText(android.R.id.text1, item.name)
        holder.setImageResource(android.R.id.icon, item.icon)
        holder.itemView.isSelected = holder.adapterPosition == selectedIndex
    }
}
