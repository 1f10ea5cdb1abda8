package com.calvelin.gallery.android.data.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The label text and selectAll are mutable so the row updates in place.
 */
data class ThumbnailSection(
    val section: String,
    var text: String = "全选",
    var selectAll: Boolean = false
) : MultiItemEntity {
    override val itemType: Int get() {
        return 2
    }
}
