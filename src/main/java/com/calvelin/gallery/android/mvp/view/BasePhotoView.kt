/*
 * Holds the photo callbacks that PhotoGridView, PhotoPreView and PhotoView share: list setup,
 * deletion outcome and album refresh.
 */
package com.calvelin.gallery.android.mvp.view

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calvelin.gallery.android.data.entity.Album
import com.dorromex.baselib.base.mvp.mosby.MvpView

interface BasePhotoView : MvpView {
    fun setupPhotos(list: List<MultiItemEntity>)
    fun showDelSuccess()
    fun showDelFailed()
    fun refreshAlbum(album: Album)
}
