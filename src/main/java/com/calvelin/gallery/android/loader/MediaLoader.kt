/*
 * Queries the shared media store for images and videos that match a request, turns each row into a
 * Medium, and can regroup that list into per-day sections. load picks a selection string and its
 * arguments from the request's album id and its image/video flags. It then runs one cursor query
 * sorted newest-modified first and maps each row to a Medium with a content uri and a numeric
 * type. loadGroup calls load and inserts a ThumbnailSection header before each day's run of items,
 * relying on that sort order to keep days newest first.
 */
package com.calvelin.gallery.android.loader

import android.app.Activity
import android.content.ContentUris
import android.provider.MediaStore
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import com.calvelin.gallery.android.data.constant.ALBUM_ALL
import com.calvelin.gallery.android.data.constant.ALBUM_OTHER
import com.calvelin.gallery.android.data.constant.ALBUM_VIDEO
import com.calvelin.gallery.android.data.constant.UriConstant
import com.calvelin.gallery.android.data.entity.MediaReqEntity
import com.calvelin.gallery.android.data.entity.Medium
import com.calvelin.gallery.android.data.entity.ThumbnailSection
import com.calvelin.gallery.android.extensions.getIntValue
import com.calvelin.gallery.android.extensions.getLongValue
import com.calvelin.gallery.android.extensions.getStringValue
import com.calvelin.gallery.android.extensions.isGif
import com.calvelin.gallery.android.extensions.queryCursor
import java.util.Calendar

class MediaLoader : IMediaLoader {

    /**
     * Selections use ? placeholders so type codes, bucket ids and names are bound as arguments;
     * every selection also drops rows whose size is 0 or less.
     */
    companion object {
        private const val SIZE = MediaStore.MediaColumns.SIZE
        private const val MEDIA_TYPE = MediaStore.Files.FileColumns.MEDIA_TYPE
        private const val BUCKET_DISPLAY_NAME = MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME
        /**
         * These are the columns the row callback in load reads back, and it reads no others.
         */
        private val PROJECTION = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DURATION,
            MediaStore.Files.FileColumns.DATA,
        )
        private const val SELECTION_ALL =
            "($MEDIA_TYPE =? OR $MEDIA_TYPE =? ) AND $SIZE >0"
        private val SELECTION_ALL_ARGS = arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
        )
        private const val SELECTION_IMAGE =
            "$MEDIA_TYPE =? AND $SIZE >0"
        private val SELECTION_IMAGE_ARGS =
            arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
        private val SELECTION_VIDEO_ARGS =
            arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
        /**
         * Takes three arguments in this order: image type, video type, bucket id.
         */
        private const val SELECTION_ALBUM =
            "($MEDIA_TYPE =? OR $MEDIA_TYPE = ? ) " +
                    "AND ${MediaStore.Files.FileColumns.BUCKET_ID} =? AND $SIZE >0"
        /**
         * Newest modification comes first; loadGroup depends on this order for the order of its
         * sections.
         */
        private const val ORDER_BY = "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
    }

    override fun load(activity: Activity, entity: MediaReqEntity): MutableList<Medium> {
        val where: String
        val args: Array<String>
        // Each branch assigns both where and args, and the number of ? in where must equal the
        // size of args.
        when (entity.albumId) {
            // -1：全部媒体
            ALBUM_ALL -> {
                if (entity.onlyImage) {
                    //全部图片，不包括视频
                    where = SELECTION_IMAGE
                    args = SELECTION_IMAGE_ARGS
                } else if (!entity.onlyVideo) {
                    //全部媒体
                    where = SELECTION_ALL
                    args = SELECTION_ALL_ARGS
                } else {
                    //全部视频，不包括图片
                    where = SELECTION_IMAGE
                    // The single-type selection is reused here, and binding the video type to it
                    // returns only videos.
                    args = SELECTION_VIDEO_ARGS
                }
            }
            // -2：全部视频
            ALBUM_VIDEO -> {
                where = SELECTION_IMAGE
                // The onlyImage and onlyVideo flags are not consulted for this album.
                args = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
            }
            // -3：除相机和截图以外的图片
            ALBUM_OTHER -> {
                // The ? list is generated from this array, so adding a name adds both a
                // placeholder and an argument; for example, two names give NOT IN (?,?) with args
                // [imageType, Camera, Screenshots].
                val bucketDisplayNames = arrayOf("Camera", "Screenshots")
                where = "$MEDIA_TYPE =? AND $BUCKET_DISPLAY_NAME NOT IN (" +
                        bucketDisplayNames.joinToString(separator = ",") { "?" } +
                        ") " + " AND $SIZE >0"
                args = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString()) + bucketDisplayNames
            }
            else -> {
                where = SELECTION_ALBUM
                //图片和视频
                args = arrayOf(
                    MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
                    MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(),
                    entity.albumId.toString()
                )
            }
        }

        val mediaList = mutableListOf<Medium>()
        // queryCursor runs the lambda once per row; rows whose mime type starts with neither image
        // nor video are skipped, so the list can be shorter than the cursor.
        activity.queryCursor(
            UriConstant.mediaUri,
            PROJECTION, where, args, ORDER_BY
        ) { cursor ->
            val id = cursor.getLongValue(MediaStore.MediaColumns._ID)
            val mimetype = cursor.getStringValue(MediaStore.MediaColumns.MIME_TYPE)
            val filename = cursor.getStringValue(MediaStore.MediaColumns.DISPLAY_NAME)
            //日期是以秒为单位的，如果要与系统相册对齐转化为毫秒要乘以1000，例如1518768152 -》1518768152000
            val modified = cursor.getLongValue(MediaStore.MediaColumns.DATE_MODIFIED) * 1000
            // Unlike modified, the taken time is passed through without scaling.
            val takenTS = cursor.getLongValue(MediaStore.MediaColumns.DATE_TAKEN)
            val size = cursor.getLongValue(MediaStore.MediaColumns.SIZE)
            val duration = cursor.getIntValue(MediaStore.MediaColumns.DURATION)
            val path = cursor.getStringValue(MediaStore.Files.FileColumns.DATA)
            when {
                mimetype.startsWith("image") -> {
                    // Images get a uri under the images collection and videos one under the video
                    // collection, both built from the same row id.
                    val uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id
                    )
                    // 4：动图，1：静态图片
                    val type =
                        if (filename.isGif()) 4 else 1
                    val medium = Medium(
                        id,
                        filename,
                        uri,
                        modified,
                        takenTS,
                        size,
                        type,
                        duration,
                        path
                    )
                    mediaList.add(medium)
                }
                mimetype.startsWith("video") -> {
                    val uri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        id
                    )
                    // 2：视频
                    val medium = Medium(
                        id,
                        filename,
                        uri,
                        modified,
                        takenTS,
                        size,
                        2,
                        duration,
                        path
                    )
                    mediaList.add(medium)
                }
            }
        }
        Logger.d("查询到照片数量：${mediaList.size}")
        return mediaList
    }

    /**
     * Returns headers and media interleaved, as [section(day1), m, m, section(day2), m, ...]; when
     * load finds nothing it returns an empty list.
     */
    override fun loadGroup(activity: Activity, entity: MediaReqEntity): List<MultiItemEntity> {
        val list = load(activity, entity)
        // A linked map keeps days in first-seen order, which with the descending sort means newest
        // day first.
        val map = linkedMapOf<Long, MutableList<Medium>>()

        for (medium in list) {
            // For example, in a UTC+8 default zone a modified value of 1518768152000 maps to
            // 1518710400000, so all media from the same local day share one key.
            val dayTS = getDayStartTS(medium.modified)
            if (!map.containsKey(dayTS)) {
                map[dayTS] = arrayListOf()
            }
            map[dayTS]!!.add(medium)
        }

        val result = arrayListOf<MultiItemEntity>()
        //标题添加时间戳
        map.onEach {
            // The header title is the day-start epoch millis as a decimal string, not a formatted
            // date.
            result.add(ThumbnailSection(it.key.toString()))
            result.addAll(it.value)
        }
        return result
    }

    /**
     * Truncates a millis timestamp to 00:00:00.000 of its day in the device's default time zone.
     */
    private fun getDayStartTS(ts: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = ts
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
}
