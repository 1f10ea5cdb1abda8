/*
 * Declares the image-loading operations the app calls: four load overloads that differ only in
 * source type, plus cache clearing. Defaults of 0 for placeholder, error and radius let callers
 * pass just a view and a source.
 */
package com.calvelin.gallery.android.manager

import android.net.Uri
import android.widget.ImageView
import java.io.File

interface IImageLoader {
    /**
     * 加载图片
     */
    fun load(
        imageView: ImageView,
        imageUrl: String,
        placeHolder: Int = 0,
        errorHolder: Int = 0,
        radius: Int = 0
    )

    /**
     * Loads from a local file.
     */
    fun load(
        imageView: ImageView,
        file: File,
        placeHolder: Int = 0,
        errorHolder: Int = 0,
        radius: Int = 0
    )

    /**
     * Loads from a content or file uri, such as the media uri that MediaLoader builds.
     */
    fun load(
        imageView: ImageView,
        uri: Uri,
        placeHolder: Int = 0,
        errorHolder: Int = 0,
        radius: Int = 0
    )

    /**
     * 加载图片
     */
    fun load(
        imageView: ImageView,
        resId: Int,
        placeHolder: Int = 0,
        errorHolder: Int = 0,
        radius: Int = 0
    )

    /**
     * 清除内存缓存
     */
    fun clearMemoryCache()

    /**
     * 清除磁盘缓存
     */
    fun clearDiskCache()

    /**
     * 清除缓存,包括内存和磁盘
     */
    fun clearCache()
}
