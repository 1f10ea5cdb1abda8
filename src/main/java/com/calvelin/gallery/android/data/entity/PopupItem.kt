/*
 * Pairs a popup menu label with an icon given as an Int value.
 */
package com.calvelin.gallery.android.data.entity

data class PopupItem(
    val text: String,
    val icon: Int
)
