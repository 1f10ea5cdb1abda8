/*
 * Implements the image-loading contract with Glide. Each load overload builds one request from a
 * different source type (string, file, uri or resource id), attaches placeholder and error images,
 * optionally rounds corners, and targets the given view. Glide.with(imageView) ties each request
 * to that view's lifecycle. Cache clearing goes through the application-wide Glide instance
 * obtained from Utils.getApp().
 */
package com.calvelin.gallery.android.manager

import android.net.Uri
import android.widget.ImageView
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import java.io.File

class GlideImageLoader : IImageLoader {

    /**
     * 加载图片
     */
    override fun load(
        imageView: ImageView,
        imageUrl: String,
        placeHolder: Int,
        errorHolder: Int,
        radius: Int
    ) {
        val builder = Glide.with(imageView)
            .load(imageUrl)
            .placeholder(placeHolder)
            .error(errorHolder)
        // A radius of 0 or less keeps Glide's default scaling. A positive radius center-crops
        // first and then rounds the cropped bitmap's corners by that many pixels, so the crop must
        // come before the rounding in the transform.
        if (radius > 0) {
            builder.apply(RequestOptions().transform(CenterCrop(),RoundedCorners(radius)))
        }
        // into starts the load and, for an ImageView target, cancels any earlier request on the
        // same view.
        builder.into(imageView)
    }

    /**
     * Same steps as the string overload, with a local file as the source.
     */
    override fun load(imageView: ImageView, file: File, placeHolder: Int, errorHolder: Int, radius: Int) {
        val builder = Glide.with(imageView)
            .load(file)
            .placeholder(placeHolder)
            .error(errorHolder)
        if (radius > 0) {
            builder.apply(RequestOptions().transform(CenterCrop(),RoundedCorners(radius)))
        }
        builder.into(imageView)
    }

    /**
     * 加载图片
     */
    override fun load(imageView: ImageView, uri: Uri, placeHolder: Int, errorHolder: Int,radius: Int) {
        val builder =  Glide.with(imageView)
            .load(uri)
            .placeholder(placeHolder)
            .error(errorHolder)
        if (radius > 0) {
            builder.apply(RequestOptions().transform(CenterCrop(),RoundedCorners(radius)))
        }
        builder.into(imageView)
    }

    /**
     * 加载图片
     */
    override fun load(
        imageView: ImageView,
        resId: Int,
        placeHolder: Int,
        errorHolder: Int,
        radius: Int
    ) {
        val builder = Glide.with(imageView)
            .load(resId)
            .placeholder(placeHolder)
            .error(errorHolder)
        if (radius > 0) {
            builder.apply(RequestOptions().transform(CenterCrop(),RoundedCorners(radius)))
        }
        builder.into(imageView)
    }

    /**
     * 清除内存缓存
     */
    override fun clearMemoryCache() {
        Glide.get(Utils.getApp()).clearMemory()
    }

    /**
     * 清除磁盘缓存
     */
    override fun clearDiskCache() {
        Glide.get(Utils.getApp()).clearDiskCache()
    }

    /**
     * 清除缓存,包括内存和磁盘
     */
    override fun clearCache() {
        // Disk is cleared on a background thread, memory on the main thread.
        ThreadUtils.getIoPool().execute { clearDiskCache() }
        // Glide requires clearDiskCache off the main thread and clearMemory on it; the two tasks
        // are not ordered against each other, and clearCache returns before either finishes.
        ThreadUtils.runOnUiThread { clearMemoryCache() }
    }
}
