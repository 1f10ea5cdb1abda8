/*
 * Extends the shared photo callbacks with outcomes for adding media, deleting or renaming an
 * album, and pause resets.
 */
package com.calvelin.gallery.android.mvp.view

interface PhotoGridView : BasePhotoView {
    fun addMediasSuccess(vararg paths: String)

    fun addMediasFailed()

    fun delAlbumSuccess()

    fun delAlbumFailed(errorMsg: String)

    fun renameSuccess()

    fun renameFailed(errorMsg: String)

    fun resetFragmentPause(restore: Boolean)
}
