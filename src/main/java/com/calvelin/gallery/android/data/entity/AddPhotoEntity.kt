/*
 * Bundles one Album with a list of Medium items and an integer type code.
 */
package com.calvelin.gallery.android.data.entity

data class AddPhotoEntity(
    val album: Album,
    val medias: List<Medium>,
    val type: Int
)
