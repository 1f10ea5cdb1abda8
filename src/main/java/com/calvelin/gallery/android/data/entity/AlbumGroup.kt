/*
 * Holds system and custom album lists as separate mutable, reassignable collections.
 */
package com.calvelin.gallery.android.data.entity

data class AlbumGroup(
    var system: MutableList<Album>,
    var custom: MutableList<Album>
)
