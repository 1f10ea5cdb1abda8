/*
 * Shows PrettifyActionItem rows with a rounded icon and highlights the row at selectedIndex.
 * Replacing the list through setList resets the selection to 0, so getSelectItem then returns the
 * first new item. setSelectedIndex skips the full rebind when the index has not changed.
 */
package com.calvelin.gallery.android.adapter

import android.view.View
import android.widget.ImageView

import androidx.core.view.isVisible
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.data.entity.PrettifyActionItem
import com.calvelin.gallery.android.manager.ImageLoader

/**
 * Description: PrettifyActionItemAdapter
 */
class PrettifyActionItemAdapter(layoutResId: Int = R.layout.item_prettify_action_item) :
    BaseQuickAdapter<PrettifyActionItem, BaseViewHolder>(layoutResId) {

    /**
     * Corner radius in pixels passed to ImageLoader for each icon.
     */
    private val radius = SizeUtils.dp2px(5f)

    private var selectedIndex: Int = 0

    override fun setList(list: Collection<PrettifyActionItem>?) {
        selectedIndex = 0
        super.setList(list)
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun getSelectItem(): PrettifyActionItem {
        return getItem(selectedIndex)
    }

    fun setSelectedIndex(index: Int) {
        if (selectedIndex == index) {
            return
        }
        selectedIndex = index
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: PrettifyActionItem) {
        holder.setText(android.R.id.text1, item.name)
        val ivPrettify = holder.getView<ImageView>(android.R.id.icon)
        ImageLoader.getInstance().load(ivPrettify, item.icon, radius = radius)
        holder.itemView.isSelected = holder.adapterPosition == selectedIndex
        // Both ivMask and line are looked up as nullable because layoutResId can be swapped, so a
        // layout without them simply skips those steps.
        val ivMask = holder.itemView.findViewById<ImageView?>(R.id.ivMask)
        ivMask?.isVisible = holder.adapterPosition == selectedIndex
        val line = holder.getViewOrNull<View>(R.id.line)
        if (line != null) {
            // The line view shows only on the first row.
            line.isVisible = holder.adapterPosition == 0
        }
    }
}
