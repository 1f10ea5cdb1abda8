/*
 * Presenter that loads albums for an AlbumView and creates new album folders under
 * UriConstant.customDir. Each Rx chain passes through RxUtils.compose(), and its subscription is
 * registered with addDisposable. View callbacks run only while a view is attached. Loading shows
 * the loading view first, then hands the loader's list to setupAlbums.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.app.Activity

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calvelin.gallery.android.data.constant.UriConstant
import com.calvelin.gallery.android.data.entity.Album
import com.calvelin.gallery.android.loader.AlbumLoader
import com.calvelin.gallery.android.mvp.view.AlbumView
import com.calvelin.gallery.android.utils.RxUtils
import com.dorromex.baselib.base.mvp.BasePresenter

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer

import java.io.File

class AlbumPresenter : BasePresenter<AlbumView>() {

    fun loadAlbums(activity: Activity) {
        ifViewAttached { it.showLoadingView() }
        addDisposable(Observable.create<List<MultiItemEntity>> {
            val albums = AlbumLoader().loadAllAlbums(activity)
            it.onNext(albums)
            it.onComplete()
        }.compose(RxUtils.compose()).subscribe { data ->
            ifViewAttached {
                it.setupAlbums(data)
            }
        })
    }

    /**
     * Checks only whether something with this name exists under customDir; addAlbum repeats the
     * check, so calling this first is optional.
     */
    fun checkAlbumExist(albumName: String): Boolean {
        return FileUtils.isFileExists(File(UriConstant.customDir, albumName))
    }

    fun addAlbum(albumName: String) {
        addDisposable(Observable.just(albumName).map {
            var customDir = UriConstant.customDir
            if (!customDir.exists()) {
                customDir.mkdirs()
            }
            var file = File(customDir, albumName)
            // An existing folder is rejected, not reused; the exception goes to the error
            // consumer, which toasts its message.
            if (file.exists()) {
                throw Exception("文件夹已存在")
            }
            // A failed mkdirs also ends in that toast, and no Album is emitted.
            if (!file.mkdirs()) {
                throw Exception("新建文件夹失败")
            }
            // New folders live in the app's custom directory
            Album(
                folderPath = file.absolutePath,
                displayName = albumName,
                isCustom = true
            )
        }.compose(RxUtils.compose()).subscribe(Consumer {
            ifViewAttached { view ->
                if (it != null) {
                    view.addAlbumSuccess(it)
                }
            }
        }, Consumer {
            ToastUtils.showShort(it.message)
        }))
    }
}
