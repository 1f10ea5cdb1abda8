/*
 * Immutable value holder pairing two integer settings, compared structurally as a data class.
 */
package com.calvelin.gallery.android.data.entity

data class AdConfigBean(
    val face_ad:Int,
    val wish_ad:Int
)
