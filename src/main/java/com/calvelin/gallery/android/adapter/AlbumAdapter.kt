/*
 * Binds a mixed list of section headers and album cells, picking the layout and the binding by
 * view type. Each type's layout is registered once in init. convert casts the item to the class
 * that goes with its type, so every item's type must match its class. isAlbumSection lets callers
 * tell headers from cells by adapter position.
 */
package com.calvelin.gallery.android.adapter

import android.widget.ImageView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.data.entity.Album
import com.calvelin.gallery.android.data.entity.AlbumSection
import com.calvelin.gallery.android.manager.ImageLoader

/**
 * Album grid: AlbumSection headers (type 1) followed by their Album cells (type 2).
 */
class AlbumAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
    private val albumSectionType = 1
    private val albumType = 2

    /**
     * Corner radius in pixels (5dp) for the album covers.
     */
    private val radius = SizeUtils.dp2px(5f)

    /**
     * These type-to-layout pairs must be registered before the adapter creates any holder.
     */
    init {
        addItemType(albumSectionType, R.layout.item_album_section)
        addItemType(albumType, R.layout.item_album)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (holder.itemViewType) {
            albumSectionType -> {
                // Throws ClassCastException if an item reports type 1 but is not an AlbumSection.
                item as AlbumSection
                holder.setText(android.R.id.text1, item.name)
            }
            albumType -> {
                item as Album
                val ivAlbumCover = holder.getView<ImageView>(R.id.ivAlbumCover)
                // Covers get the rounded 5dp corners; the media count is shown as a plain number.
                ImageLoader.getInstance().load(ivAlbumCover, item.coverUri, radius = radius)
                holder.setText(R.id.tvAlbumName, item.displayName)
                holder.setText(R.id.tvAlbumCount, item.count.toString())
            }
        }
    }

    /**
     * 是否是分区标题
     */
    fun isAlbumSection(position: Int): Boolean {
        return getItemViewType(position) == albumSectionType
    }
}
