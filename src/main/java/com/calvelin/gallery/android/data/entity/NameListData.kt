/*
 * A titled entry with image and video strings, given view type 2 so adapters lay it out apart from
 * NameData.
 */
package com.calvelin.gallery.android.data.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class NameListData(
    val cid: Int,
    val id: Int,
    val image: String,
    val title: String,
    val video: String
) : MultiItemEntity {
    override val itemType: Int
        get() = 2
}
