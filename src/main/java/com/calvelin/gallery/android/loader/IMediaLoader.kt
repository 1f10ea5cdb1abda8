/*
 * Contract for loading media items for an activity, either as a flat Medium list or as grouped
 * multi-type adapter entries.
 */
package com.calvelin.gallery.android.loader

import android.app.Activity
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calvelin.gallery.android.data.entity.MediaReqEntity
import com.calvelin.gallery.android.data.entity.Medium

interface IMediaLoader {
    fun load(activity: Activity, reqEntity: MediaReqEntity): MutableList<Medium>

    fun loadGroup(activity: Activity, reqEntity: MediaReqEntity): List<MultiItemEntity>
}
