/*
 * Immutable record of two integer ids plus image, title and video strings.
 */
package com.calvelin.gallery.android.data.entity

data class ListBean(
    val cid: Int,
    val id: Int,
    val image: String,
    val title: String,
    val video: String
)
