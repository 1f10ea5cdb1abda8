/*
 * Declares the callbacks an album presenter uses to report album creation results and to hand the
 * screen its mixed-type album list.
 */
package com.calvelin.gallery.android.mvp.view

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calvelin.gallery.android.data.entity.Album
import com.dorromex.baselib.base.mvp.mosby.MvpView

/**
 * 相册V层接口
 */
interface AlbumView : MvpView {
    //请求创建相册成功，刷新界面
    fun addAlbumSuccess(album: Album)

    //请求创建相册失败，提示
    fun addAlbumFailed()

    fun addAlbumsSuccess(albumName: String, folderPath: String)


    fun setupAlbums(list: List<MultiItemEntity>)
}
