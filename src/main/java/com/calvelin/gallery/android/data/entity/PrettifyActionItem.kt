/*
 * A named action entry tied to a parent by parentId, with a replaceable icon.
 */
package com.calvelin.gallery.android.data.entity

data class PrettifyActionItem(
    val id: Int,
    val parentId: Int,
    val name: String,
    var icon: Int
)
