/*
 * A list item with no fields that reports view type 1 to a multi-type adapter.
 */
package com.calvelin.gallery.android.data.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class PhotoEntity : MultiItemEntity {
    override val itemType: Int
        get() = 1
}
