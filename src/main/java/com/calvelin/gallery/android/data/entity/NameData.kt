/*
 * A titled row with left and right icon strings for a multi-type list, reported as view type 1
 * unlike NameListData's 2.
 */
package com.calvelin.gallery.android.data.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class NameData(
    val id: Int,
    val left_icon: String,
    val more: Int,
    val right_icon: String,
    val title: String,
    val type: String
) : MultiItemEntity {
    override val itemType: Int
        get() = 1
}
