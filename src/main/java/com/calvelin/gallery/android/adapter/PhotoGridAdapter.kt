/*
 * Shows a photo grid split into sections, where each ThumbnailSection header row is followed by
 * its Medium rows, and can optionally let the user select media. Which media are selected is
 * stored in the shared PhotoSelector. Each section's selectAll flag records whether every medium
 * under that header is selected. The selection methods update PhotoSelector first, then set or
 * recompute the header flags, then notify the adapter so convert redraws checkboxes, margins and
 * header labels. Section bounds are found by scanning the row types, so the data must hold only
 * these two kinds of rows.
 */
package com.calvelin.gallery.android.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.data.PhotoSelector
import com.calvelin.gallery.android.data.entity.Medium
import com.calvelin.gallery.android.data.entity.ThumbnailSection
import com.calvelin.gallery.android.manager.ImageLoader
import com.calvelin.gallery.android.utils.DateUtils
import com.calvelin.gallery.android.widgets.CheckView

/**
 * isSelect switches the selection UI (checkboxes and select-all labels) on or off; the list starts
 * empty because null is passed to the base adapter.
 */
class PhotoGridAdapter(private var isSelect: Boolean = false) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
    /**
     * These ids must equal the itemType that Medium and ThumbnailSection report, because
     * getItemViewType reads itemType straight from the data.
     */
    private val photoGridType = 1
    private val photoSectionType = 2
    /**
     * Inset in pixels that shrinks a selected photo inside its cell while selection mode is on.
     */
    val margin = SizeUtils.dp2px(10f)

    init {
        addItemType(photoSectionType, R.layout.item_photo_section)
        addItemType(photoGridType, R.layout.item_photo_grid)
    }

    /**
     * 获取item中photo的数量
     */
    fun mediumCount(): Int = this.data.filterIsInstance<Medium>().size

    /**
     * 设置是否需要选择功能
     */
    fun setIsSelect(isSelect: Boolean) {
        // Every cell's checkbox and every header's label depend on this flag, so all rows are
        // rebound.
        this.isSelect = isSelect
        notifyDataSetChanged()
    }

    /**
     * 获取下个分区的position
     */
    fun getNextSection(position: Int): Int {
        // Starts after position and returns itemCount when no later header exists, so the result
        // works as an exclusive end; with headers at 0 and 5, position 2 gives 5, and position 6
        // in 9 rows gives 9.
        for (i in position + 1 until itemCount) {
            if (isPhotoSection(i)) {
                return i
            }
        }
        return itemCount
    }

    /**
     * 获取上一个分区的position
     */
    fun getPreviousSection(position: Int): Int {
        // Includes position itself, so a header row returns its own index; returns 0 when no
        // header is found.
        for (i in position downTo 0) {
            if (isPhotoSection(i)) {
                return i
            }
        }
        return 0
    }

    /**
     * 重置Adapter中数据状态
     */
    fun refresh() {
        // One pass: sectionIndex is the open header and sectionSelectAll stays true until an
        // unselected Medium appears, and that header's flag is written when the next header
        // starts. For example, [H, selected, unselected, H, selected] sets the first header false
        // and the second true; a header with no media gets true.
        var sectionIndex = -1
        var sectionSelectAll = true
        this.data.forEachIndexed { index, multiItemEntity ->
            if (multiItemEntity is ThumbnailSection) {
                if (sectionIndex != -1) {
                    (getItem(sectionIndex) as ThumbnailSection).selectAll = sectionSelectAll
                }
                sectionIndex = index
                sectionSelectAll = true
            } else {
                if (!PhotoSelector.isSelect(multiItemEntity as Medium))
                    sectionSelectAll = false
            }
        }
        // The loop never closes the last section, so its flag is written here.
        if (sectionIndex != -1)
            (getItem(sectionIndex) as ThumbnailSection).selectAll = sectionSelectAll
        notifyDataSetChanged()
    }

    /**
     * 选择所有的photo
     */
    fun selectAllItems() {
        // Instead of setting the header flags directly, refresh recomputes them from
        // PhotoSelector.
        PhotoSelector.addItems(this.data.filterIsInstance<Medium>())
        refresh()
    }

    /**
     * 取消选择所有的photo
     */
    fun unSelectAllItems() {
        // Clears the whole PhotoSelector, not only this adapter's media, then sets every header
        // false without rescanning.
        PhotoSelector.clear()
        data.filter {
            it is ThumbnailSection
        }.forEach {
            (it as ThumbnailSection).selectAll = false
        }
        notifyDataSetChanged()
    }

    /**
     * 选择item
     */
    fun selectItem(position: Int) {
        val item = getItem(position)
        if (item is Medium) {
            //选择item
            if (PhotoSelector.isSelect(item)) {
                PhotoSelector.removeItem(item)
            } else {
                PhotoSelector.addItem(item)
            }
            // The section is the open range (previousPos, nextPos). With a header at 4, the next
            // header at 9 and a tap on 6, rows 5..8 are checked and rows 4..8 are rebound (count
            // 5).
            val nextPos = getNextSection(position)
            val previousPos = getPreviousSection(position)
            var isSelectAll = true
            for (i in previousPos + 1 until nextPos) {
                if (!PhotoSelector.isSelect(getItem(i) as Medium)) {
                    isSelectAll = false
                    break
                }
            }
            (getItem(previousPos) as ThumbnailSection).selectAll = isSelectAll
            // Rebinds the header together with its media so the label and the checkboxes change
            // together.
            notifyItemRangeChanged(previousPos, nextPos - previousPos)
        } else if (item is ThumbnailSection) {
            //选择分区上所有item
            val nextPos = getNextSection(position)
            val items = data.subList(position + 1, nextPos).filterIsInstance<Medium>()
            // The cached flag decides whether to add or remove, so refresh and the medium branch
            // must keep it current.
            if (item.selectAll) {
                PhotoSelector.removeItems(items)
            } else {
                PhotoSelector.addItems(items)
            }
            item.selectAll = !item.selectAll
            notifyItemRangeChanged(position, nextPos - position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (holder.itemViewType) {
            photoGridType -> {
                //转换Photo
                val adapterPosition = holder.adapterPosition
                item as Medium
                val ivGridPhoto: ImageView = holder.getView(R.id.ivGridPhoto)
                val cbGridPhoto: CheckView = holder.getView(R.id.cbGridPhoto)
                val tvVideoDuration: TextView = holder.getView(R.id.tvVideoDuration)
                // Fresh params on each bind keep a recycled view from keeping the margins of an
                // earlier selected state.
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                ImageLoader.getInstance().load(ivGridPhoto, item.uri)
                //照片选择功能
                if (isSelect) {
                    val selectItem = PhotoSelector.isSelect(item)
                    cbGridPhoto.isChecked = selectItem
                    // A selected photo is inset by margin on all four sides, while an unselected
                    // one fills the cell.
                    layoutParams.setMargins(
                        if (selectItem) margin else 0,
                        if (selectItem) margin else 0,
                        if (selectItem) margin else 0,
                        if (selectItem) margin else 0
                    )
                    cbGridPhoto.visibility = View.VISIBLE
                } else {
                    cbGridPhoto.isChecked = false
                    cbGridPhoto.visibility = View.GONE
                    layoutParams.setMargins(0, 0, 0, 0)
                }
                ivGridPhoto.layoutParams = layoutParams
                //视频时长
                if (item.isVideo) {
                    tvVideoDuration.isVisible = true
                    // videoDuration is divided by 1000 before formatting, so 65000 becomes 65.
                    tvVideoDuration.text = DateUtils.formatDuration((item.videoDuration / 1000).toInt())
                } else if (item.isGif) {
                    tvVideoDuration.isVisible = true
                    tvVideoDuration.text = "GIF"
                } else {
                    tvVideoDuration.isGone = true
                }
                // Gives each cell a transition name and tag unique to its position, such as
                // PHOTO_IMAGE_7 for row 7.
                ivGridPhoto.transitionName = "PHOTO_IMAGE_$adapterPosition"
                ivGridPhoto.tag = "PHOTO_TAG_$adapterPosition"
            }
            photoSectionType -> {
                //转换分区
                item as ThumbnailSection
                val tvSectionTitle = holder.getView<TextView>(android.R.id.text1)
                val tvSelectAll = holder.getView<TextView>(R.id.tvSelectAll)
                // The select-all label shows only in selection mode, and its text follows the
                // header's selectAll flag.
                tvSelectAll.isVisible = isSelect
                tvSelectAll.text = if (item.selectAll) "取消全选" else "全选"
                tvSectionTitle.text = DateUtils.friendlyString(item.section.toLong())
            }
        }
    }

    override fun getItemViewType(position: Int): Int = data[position].itemType

    /*************************************** 辅助方法 ****************************************/

    fun isPhotoSection(position: Int): Boolean {
        return getItemViewType(position) == photoSectionType
    }
}
