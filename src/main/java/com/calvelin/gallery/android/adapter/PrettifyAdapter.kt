package com.calvelin.gallery.android.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.data.entity.TempData
import com.calvelin.gallery.android.data.entity.TemplateListBeanItem
import com.dorromex.baselib.utils.ImageLoader

/**
 * titleType rows are TemplateListBeanItem headers and templateType rows are TempData entries.
 * convert casts by type, so each item's itemType must match its class.
 */
class PrettifyAdapter(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    private val titleType = 1
    private val templateType = 2

    init {
        addItemType(titleType, R.layout.item_prettify_title)
        addItemType(templateType, R.layout.item_prettify)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (holder.itemViewType) {
            titleType -> {
                item as TemplateListBeanItem
                var imgLeft = holder.getView<ImageView>(R.id.imgLeft)
                var imgRight = holder.getView<ImageView>(R.id.imgRight)
                // This id comes from the com.dorromex.ad R class, so the header layout must declare
                // it under that id.
                var tvTitle = holder.getView<TextView>(com.dorromex.ad.R.id.tvTitle)
                var llNext = holder.getView<LinearLayout>(R.id.llNext)

                ImageLoader.load(imgLeft, item.left_icon)
                ImageLoader.load(imgRight, item.right_icon)
                tvTitle.text = item.title

                // more == 0 hides the next row; any other value shows it.
                if (item.more == 0){
                    llNext.visibility = View.GONE
                }else{
                    llNext.visibility = View.VISIBLE
                }
            }
            templateType -> {
                item as TempData
                val imgData = holder.getView<ImageView>(R.id.imgData)
                val tvContent = holder.getView<TextView>(R.id.tvContent)
                // Entries load through cropLoad, while header icons use load.
                ImageLoader.cropLoad(imgData, item.image)
                tvContent.text = item.title
            }
        }
    }

    fun isTitleRow(position: Int): Boolean {
        // True for header (titleType) rows.
        return getItemViewType(position) == titleType
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).itemType
    }
}
