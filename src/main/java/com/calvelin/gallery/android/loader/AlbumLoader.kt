/*
 * Builds album lists from MediaStore image and video rows of positive size, skipping rows whose
 * file is missing or empty on disk. loadAllAlbums folds one cursor pass into fixed system albums
 * plus custom folders and returns sectioned adapter entries. load groups rows by bucket id, with
 * an all album first and a video album last. loadGroup splits load's result by display name, and
 * findAlbum builds one album for a single folder. An album's cover is the first qualifying row in
 * query order, which is the newest.
 */
package com.calvelin.gallery.android.loader

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calvelin.gallery.android.data.constant.ALBUM_ALL
import com.calvelin.gallery.android.data.constant.ALBUM_OTHER
import com.calvelin.gallery.android.data.constant.ALBUM_VIDEO
import com.calvelin.gallery.android.data.constant.UriConstant
import com.calvelin.gallery.android.data.entity.Album
import com.calvelin.gallery.android.data.entity.AlbumGroup
import com.calvelin.gallery.android.data.entity.AlbumSection
import com.calvelin.gallery.android.extensions.getLongValue
import com.calvelin.gallery.android.extensions.getStringValue
import com.calvelin.gallery.android.extensions.queryCursor
import java.io.File
import java.io.IOException

class AlbumLoader : IAlbumLoader() {

    /**
     * Row query for loadAllAlbums: image or video rows with size above zero, newest modified
     * first, so the first row to reach an album supplies its cover. It may return null, and the
     * caller closes the cursor.
     */
    private fun loadByUri(context: Context): Cursor? {

        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE
        )

        val selectionArgs = arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
        )

        return context.contentResolver.query(
            UriConstant.mediaUri,
            projection,
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.Files.FileColumns.SIZE + " >0",
            selectionArgs,
            MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC",
            null
        )
    }

    /**
     * 查询所有的相册
     */
    @Throws(IOException::class)
    fun loadAllAlbums(context: Context): List<MultiItemEntity> {
        val cursor = loadByUri(context)
        val list = mutableListOf<MultiItemEntity>()

        // Custom album folders
        val imageFolder = UriConstant.customDir
        // The folder is created first so that listFiles can read it on first run. Each direct
        // subdirectory becomes one custom album, keyed by absolute path so rows can be matched by
        // their parent folder.
        if (!imageFolder.exists()) imageFolder.mkdirs()
        val listFiles: Array<File?> = imageFolder.listFiles()
        val customMap: MutableMap<String, Album> = mutableMapOf()
        for (file in listFiles) {
            if (file?.isDirectory == true) {
                // Custom albums are listed even if no media row later matches them.
                customMap[file.absolutePath] = Album(displayName = file.name, folderPath = file.absolutePath, isCustom = true)
            }
        }

        // 全部
        val allAlbum = Album(ALBUM_ALL, displayName = "全部", isSystem = true)
        // 截屏，录屏
        val screenshotAlbum = Album(displayName = "截屏录屏", isSystem = true)
        // 相机
        val cameraAlbum = Album(displayName = "相机", isSystem = true)
        // 视频
        val videoAlbum = Album(ALBUM_VIDEO, displayName = "视频", isSystem = true)
        // 其他
        val otherAlbum = Album(ALBUM_OTHER, displayName = "其他", isSystem = true)

        // One pass fills every album at once, and a row can count toward several albums. For
        // example, a video in the Camera bucket adds to all, video and camera.
        cursor?.use {
            if (it.moveToFirst()) {
                do {
                    val id = it.getLongValue(MediaStore.MediaColumns.BUCKET_ID)
                    val mediaId = it.getLongValue(MediaStore.MediaColumns._ID)
                    val mimeType = it.getStringValue(MediaStore.MediaColumns.MIME_TYPE)

                    val path = it.getStringValue(MediaStore.Files.FileColumns.DATA)
                    val file = File(path)

                    val displayName = it.getStringValue(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)

                    // continue jumps to the moveToNext check, so skipped rows still advance the
                    // loop.
                    if (!file.exists()) {
                        continue
                    }

                    if (file.length() <= 0) {
                        continue
                    }

                    // Like the other albums: the cover comes from the newest row that passes the file
                    // checks, and the count covers only such rows.
                    if (allAlbum.coverUri == Uri.EMPTY) {
                        allAlbum.coverUri = findUri(mediaId, mimeType)
                    }
                    allAlbum.count += 1
                    if (mimeType.startsWith("video")) {
                        if (videoAlbum.coverUri == Uri.EMPTY) {
                            videoAlbum.coverUri = findUri(mediaId, mimeType)
                        }
                        videoAlbum.count += 1
                    }
                    // Bucket display names are matched exactly. Camera and Screenshots rows never
                    // reach the other or custom albums.
                    if (displayName == "Camera") {
                        if (cameraAlbum.coverUri == Uri.EMPTY) {
                            cameraAlbum.coverUri = findUri(mediaId, mimeType)
                            cameraAlbum.id = id
                        }
                        cameraAlbum.count += 1
                    } else if (displayName == "Screenshots") {
                        if (screenshotAlbum.coverUri == Uri.EMPTY) {
                            screenshotAlbum.coverUri = findUri(mediaId, mimeType)
                            screenshotAlbum.id = id
                        }
                        screenshotAlbum.count += 1
                    } else {
                        // Videos outside those buckets go to the video album but not to other.
                        // They still count in a matching custom album.
                        if (!mimeType.startsWith("video")) {
                            if (otherAlbum.coverUri == Uri.EMPTY) {
                                otherAlbum.coverUri = findUri(mediaId, mimeType)
                            }
                            otherAlbum.count += 1
                        }
                        // Only files directly inside a custom folder match, because the parent
                        // path must equal the key. The album id is overwritten by each matching
                        // row's bucket id.
                        if (customMap.containsKey(file.parentFile.absolutePath)) {
                            val album = customMap[file.parentFile.absolutePath]!!
                            album.count += 1
                            album.id = id
                            if (album.coverUri == Uri.EMPTY) {
                                album.coverUri = findUri(mediaId, mimeType)
                            }
                        }
                    }
                } while (it.moveToNext())
            }
        }
        // Output order is a system header, then the five system albums in fixed order. A custom
        // header and the custom albums follow in listFiles order, and both are omitted when there
        // are none.
        list.add(AlbumSection("系统相册"))
        list.add(allAlbum)
        list.add(screenshotAlbum)
        list.add(cameraAlbum)
        list.add(videoAlbum)
        list.add(otherAlbum)
        if (customMap.isNotEmpty()) {
            list.add(AlbumSection("新建相册"))
            list.addAll(customMap.values.toMutableList())
        }
        cursor?.close()
        return list
    }

    /**
     * Applies the same row filter as loadByUri but orders by date taken, and makes one album per
     * bucket id. Example: rows bucket 5 video, bucket 5 image, bucket 9 image give [all, 5, 9]
     * with counts 3, 2, 1, plus a video album of count 1 appended last.
     */
    override fun load(context: Context): List<Album> {
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE
        )

        val selectionArgs = arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
        )

        var countAll = 0L
        // countMap holds rows per bucket id. doneSet marks buckets that already have an Album, so
        // each bucket gets one entry whose cover and folder path come from its newest row.
        val countMap = hashMapOf<Long, Long>()
        val doneSet = hashSetOf<Long>()
        val result = mutableListOf<Album>()

        // The video album stays outside result until the end, so the per-bucket count pass cannot
        // overwrite its count.
        var videoAlbum: Album? = null
        var videoCount = 0L

        context.queryCursor(
            UriConstant.mediaUri,
            projection,
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.Files.FileColumns.SIZE + " >0",
            selectionArgs,
            MediaStore.Images.Media.DATE_TAKEN + " DESC"
        ) {
            val id = it.getLongValue(MediaStore.MediaColumns.BUCKET_ID)
            val mediaId = it.getLongValue(MediaStore.MediaColumns._ID)
            val mimeType = it.getStringValue(MediaStore.MediaColumns.MIME_TYPE)

            val path = it.getStringValue(MediaStore.Files.FileColumns.DATA)
            val file = File(path)

            if (!file.exists()) {
                return@queryCursor
            }
            if (file.length() <= 0) {
                return@queryCursor
            }

            // "全部" is added on the first row that passes the file checks, so it is always
            // result[0] when any row does; later code relies on this.
            if (result.isEmpty()) {
                val uri = findUri(mediaId, mimeType)
                result.add(Album(ALBUM_ALL, uri, "全部", 0L, "", true))
            }

            if (mimeType.startsWith("video")) {
                if (videoAlbum == null) {
                    val uri = findUri(mediaId, mimeType)
                    videoAlbum = Album(1L, uri, "视频", 0L, "", true)
                }
                videoCount += 1
            }

            var count = countMap[id]
            if (count == null) {
                count = 1L
            } else {
                count++
            }
            countAll++

            countMap[id] = count

            val folderPath = file.parentFile.absolutePath

            if (!doneSet.contains(id)) {
                doneSet.add(id)
                val uri = findUri(mediaId, mimeType)
                val displayName = it.getStringValue(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)

                result.add(Album(id, uri, displayName, 0L, folderPath))
            }
        }

        // Empty when no row passes the file checks.
        if (result.isEmpty()) {
            return mutableListOf()
        }

        // Counts are assigned by bucket id. The all album gets a lookup value here that is then
        // replaced by countAll.
        result.forEach {
            var bucketCount = countMap[it.id]
            if (bucketCount == null) {
                bucketCount = 0L
            }
            it.count = bucketCount
        }
        result[0].count = countAll
        // The video album is appended after the count pass, so it keeps videoCount and sits last.
        videoAlbum?.count = videoCount
        videoAlbum?.let { result.add(it) }

        return transformAlbums(result)
    }

    /**
     * Names found in systemNames go to the first list and all others to the second, and both keep
     * load's order. Because load has already renamed albums, a Camera bucket arrives as 相机 and is
     * counted as a system album.
     */
    override fun loadGroup(context: Context): AlbumGroup {
        val albums = load(context)
        val systemAlbums = mutableListOf<Album>()
        val baseAlbums = mutableListOf<Album>()
        for (album in albums) {
            if (systemNames.contains(album.displayName)) {
                systemAlbums.add(album)
            } else {
                baseAlbums.add(album)
            }
        }

        return AlbumGroup(systemAlbums, baseAlbums)
    }

    /**
     * The LIKE pattern keeps paths under folderPath, and NOT LIKE drops paths in deeper
     * subfolders. Example: for /sdcard/A, /sdcard/A/x.jpg matches but /sdcard/A/B/y.jpg does not.
     */
    override fun findAlbum(context: Context, folderPath: String): Album? {

        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE
        )

        val selectionArgs = arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(), "$folderPath/%", "$folderPath/%/%"
        )

        val cursor = context.contentResolver.query(
            UriConstant.mediaUri,
            projection,
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND "
                    + MediaStore.Files.FileColumns.DATA + " LIKE ? AND "
                    + MediaStore.Files.FileColumns.DATA + " NOT LIKE ? AND " + MediaStore.MediaColumns.SIZE + " >0",
            selectionArgs,
            MediaStore.Images.Media.DATE_TAKEN + " DESC"
        )

        // Only the newest-taken row is read for id, name, cover and folder. The count is every
        // matching row, without load's on-disk file checks. When nothing matches, the method
        // returns null.
        if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getLongValue(MediaStore.MediaColumns.BUCKET_ID)
            val mediaId = cursor.getLongValue(MediaStore.MediaColumns._ID)
            val mimeType = cursor.getStringValue(MediaStore.MediaColumns.MIME_TYPE)

            val dataFile = cursor.getStringValue(MediaStore.Files.FileColumns.DATA)
            val file = File(dataFile)

            val uri = findUri(mediaId, mimeType)
            val displayName = cursor.getStringValue(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
            val folderPath = file.parentFile.absolutePath

            val count = cursor.count.toLong()

            cursor.close()
            return Album(id, uri, displayName, count, folderPath)
        }

        cursor?.close()
        return null
    }
}
