/*
 * Plain mutable folder record, not a data class, so instances compare by reference rather than by
 * field values.
 */
package com.calvelin.gallery.android.data.entity

class Directory(
    var id: Long = 0,
    var albumId: Long = 0, // album id
    var displayName: String = "",
    var path: String = "",
    var thumbnail: String = "", // thumbnail
    var count: Int = 0,
    var lastModified: Long = 0, //last modified
    var dateTaken: Long = 0 // datetaken
)
