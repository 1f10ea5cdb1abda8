package com.calvelin.gallery.android.extensions

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

/**
 * Android 10 (Q) 及以上
 */
fun isQPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

/**
 * 将 content uri 转为文件路径。Returns null when the provider has no row or no DATA column for it.
 */
fun Context.getRealPathFromURI(uri: Uri): String? {
    contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
        val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
        if (index >= 0 && cursor.moveToFirst()) {
            return cursor.getString(index)
        }
    }
    return null
}
