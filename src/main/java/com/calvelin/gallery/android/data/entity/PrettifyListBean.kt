/*
 * Groups a mutable list of ListBean entries under one title.
 */
package com.calvelin.gallery.android.data.entity

data class PrettifyListBean(
    val list: MutableList<ListBean>,
    val title: String
)
