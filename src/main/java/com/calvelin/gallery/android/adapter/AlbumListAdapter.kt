package com.calvelin.gallery.android.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.data.entity.Album
import com.calvelin.gallery.android.manager.ImageLoader

/**
 * One row per Album: cover, name and media count. Section headers are not part of this list.
 */
class AlbumListAdapter : BaseQuickAdapter<Album, BaseViewHolder>(R.layout.item_album_list) {

    override fun convert(holder: BaseViewHolder, item: Album) {
        val ivAlbumCover = holder.getView<ImageView>(R.id.ivAlbumCover)
        ImageLoader.getInstance().load(ivAlbumCover, item.coverUri)
        holder.setText(R.id.tvAlbumName, item.displayName)
        holder.setText(R.id.tvAlbumCount, item.count.toString())
    }
}
