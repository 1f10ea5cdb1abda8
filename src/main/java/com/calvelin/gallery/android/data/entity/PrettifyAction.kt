/*
 * A named action with an id and an icon that can be swapped after creation.
 */
package com.calvelin.gallery.android.data.entity

data class PrettifyAction(
    val id: Int,
    val name: String,
    var icon: Int
)
