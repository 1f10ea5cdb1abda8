/*
 * Base for album loaders. Subclasses implement load, loadGroup and findAlbum, and reuse the rename
 * table, the system-name list and the content URI builder defined here.
 */
package com.calvelin.gallery.android.loader

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.calvelin.gallery.android.data.entity.Album
import com.calvelin.gallery.android.data.entity.AlbumGroup

abstract class IAlbumLoader {

    val nameMap = mapOf(
        "Camera" to "相机",
        "Screenshots" to "截屏录屏",
        "Video" to "视频"
    )

    val systemNames = arrayOf("相机", "全部", "截屏录屏", "视频", "其他")


    /**
     * Renames albums in place through nameMap and returns the same list, keeping names that have
     * no entry.
     */
    fun transformAlbums(albums: MutableList<Album>): List<Album> {
        for (album in albums) {
            album.displayName = nameMap[album.displayName] ?: album.displayName
        }
        return albums
    }

    /**
     * 加载相册
     * @param context 上下文
     * @return 相册数据
     */
    abstract fun load(context: Context): List<Album>

    /**
     * 加载分组后的相册
     * @param context
     * @return 相册数据
     */
    abstract fun loadGroup(context: Context): AlbumGroup


    abstract fun findAlbum(context: Context, folderPath: String): Album?

    fun findUri(id: Long, mimeType: String): Uri {
        val uri = when {
            mimeType.startsWith("image") -> {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            mimeType.startsWith("video") -> {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }
            else -> {
                MediaStore.Files.getContentUri("external")
            }
        }
        return ContentUris.withAppendedId(uri, id)


    }
}
