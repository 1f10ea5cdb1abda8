package com.calvelin.gallery.android.data.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The label text and isSelectAll are mutable so the row updates in place.
 */
data class ThumbnailSection(
    val section: String,
    var text: String = "全选",
    var isSelectAll: Boolean = false
) : MultiItemEntity {
    override fun getItemType(): Int {
        return 2
    }
}
