/*
 * Push payload with type and url, both defaulting to empty strings.
 */
package com.calvelin.gallery.android.data.entity

data class PushBean(
    val type: String = "",
    val url: String = ""
)
