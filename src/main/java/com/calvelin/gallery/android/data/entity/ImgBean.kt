/*
 * Immutable data class wrapping a single url string, compared by value.
 */
package com.calvelin.gallery.android.data.entity

data class ImgBean(
    val url: String
)
