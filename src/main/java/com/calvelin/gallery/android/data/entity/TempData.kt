/*
 * Single template entry with image, title and video, shown as a multi-item row of type 2.
 */
package com.calvelin.gallery.android.data.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class TempData(
    val cid: Int,
    val id: Int,
    val image: String,
    val title: String,
    val video: String
):MultiItemEntity{
    override val itemType: Int get() = 2
}
