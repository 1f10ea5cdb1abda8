/*
 * Sorts file names by extension, ignoring case, and picks a bitmap compression format from the
 * extension. Only the text after the last dot counts, so "a.JPG" is an image, and a name with no
 * dot has an empty extension that matches nothing.
 */
package com.calvelin.gallery.android.extensions

import android.graphics.Bitmap

private val imageExtensions = arrayOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif")
private val videoExtensions = arrayOf("mp4", "3gp", "3gpp", "mkv", "webm", "avi", "mov", "m4v", "ts")

/**
 * 文件扩展名（小写，不含点）；没有扩展名时为空串
 */
private fun String.extension(): String = substringAfterLast('.', "").lowercase()

/**
 * 是否是 gif 文件名
 */
fun String.isGif() = endsWith(".gif", true)

/**
 * 仅按扩展名判断是否是图片
 */
fun String.isImageFast() = extension() in imageExtensions

/**
 * 仅按扩展名判断是否是视频
 */
fun String.isVideoFast() = extension() in videoExtensions

/**
 * 按文件扩展名选择压缩格式：png、webp，其余按 jpeg
 */
fun getCompressionFormat(fileName: String): Bitmap.CompressFormat {
    // For example, "photo.PNG" gives PNG, while "clip.heic" and "noext" both fall through to JPEG.
    return when (fileName.extension()) {
        "png" -> Bitmap.CompressFormat.PNG
        "webp" -> Bitmap.CompressFormat.WEBP
        else -> Bitmap.CompressFormat.JPEG
    }
}
