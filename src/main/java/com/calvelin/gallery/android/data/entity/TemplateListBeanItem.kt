/*
 * Template group with icons, title and a reassignable list of TempData entries.
 */
package com.calvelin.gallery.android.data.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class TemplateListBeanItem(
    val id: Int,
    val left_icon: String,
    var list: List<TempData>,
    val more: Int,
    val right_icon: String,
    val title: String,
    val type: String
):MultiItemEntity {
    /**
     * Type 1 separates groups from TempData entries, which report 2.
     */
    override val itemType: Int get() = 1
}
