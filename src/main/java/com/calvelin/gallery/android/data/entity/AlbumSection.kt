/*
 * Section header row for multi-type lists, always reporting item type 1.
 */
package com.calvelin.gallery.android.data.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class AlbumSection(
    var name: String
) : MultiItemEntity {
    override val itemType: Int get() = 1
}
