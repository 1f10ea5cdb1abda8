/*
 * Pairs an integer status with a url string in an immutable value.
 */
package com.calvelin.gallery.android.data.entity

data class IsTypeBean(
    val status: Int,
    val url: String
)
