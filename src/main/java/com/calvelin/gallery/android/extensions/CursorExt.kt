package com.calvelin.gallery.android.extensions

import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * 按列名读取 Long 值
 */
fun Cursor.getLongValue(key: String): Long = getLong(getColumnIndexOrThrow(key))

/**
 * 按列名读取 String 值。A NULL column reads as "", so callers can use the result directly.
 */
fun Cursor.getStringValue(key: String): String = getString(getColumnIndexOrThrow(key)) ?: ""

/**
 * 按列名读取 Int 值
 */
fun Cursor.getIntValue(key: String): Int = getInt(getColumnIndexOrThrow(key))

/**
 * 查询并逐行回调。The callback runs once per row with the cursor moved to that row; the cursor is
 * closed when the last row is done.
 */
fun Context.queryCursor(
    uri: Uri,
    projection: Array<String>,
    selection: String? = null,
    selectionArgs: Array<String>? = null,
    sortOrder: String? = null,
    callback: (cursor: Cursor) -> Unit
) {
    contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)?.use { cursor ->
        if (cursor.moveToFirst()) {
            do {
                callback(cursor)
            } while (cursor.moveToNext())
        }
    }
}
