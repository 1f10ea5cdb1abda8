/*
 * Wraps a single taskId string as an immutable data class value.
 */
package com.calvelin.gallery.android.data.entity

data class MakeTmBean(
    val taskId: String
)
