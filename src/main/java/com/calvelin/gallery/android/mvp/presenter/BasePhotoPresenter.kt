/*
 * Deletes media items and loads album contents for views that implement BasePhotoView.
 * deleteMedias removes files by path and then asks the media scanner to rescan their folders.
 * deleteUri deletes through MediaManager and stores its arguments in pendingDelete; on Android 10+
 * a RecoverableSecurityException publishes an IntentSender through permissionNeededForDelete, and
 * deletePendingIntent later retries the stored items. loadMedias fills the media field and hands
 * the same list to the view.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.IntentSender
import android.media.MediaScannerConnection
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.FileUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import com.calvelin.gallery.android.data.PhotoSelector
import com.calvelin.gallery.android.data.constant.ALBUM_EMPTY_ID
import com.calvelin.gallery.android.data.entity.MediaReqEntity
import com.calvelin.gallery.android.data.entity.Medium
import com.calvelin.gallery.android.extensions.isQPlus
import com.calvelin.gallery.android.loader.MediaLoader
import com.calvelin.gallery.android.manager.MediaManager
import com.calvelin.gallery.android.mvp.view.BasePhotoView
import com.calvelin.gallery.android.utils.RxUtils
import com.dorromex.baselib.base.mvp.BasePresenter
import io.reactivex.rxjava3.core.Observable
import java.io.File

abstract class BasePhotoPresenter<V> : BasePresenter<V>() where V : BasePhotoView {

    /**
     * 需要在数据源中删除的 MediaList
     *
     */
    var pendingDelete: Array<out Medium>? = null

    /**
     * Receives the system consent IntentSender when a delete needs user approval; observers launch
     * it and then call deletePendingIntent.
     */
    val permissionNeededForDelete: MutableLiveData<IntentSender> = MutableLiveData()

    var media: List<MultiItemEntity> = ArrayList()

    /**
     * 删除媒体
     *
     */
    fun deleteMedias(activity: Activity, vararg mediums: Medium) {
        if (mediums.isEmpty()) return

        val folders = hashSetOf<String>()
        Observable.just(mediums).map { items ->
            var deleted = true
            for (item in items) {
                // Every item is deleted even after an earlier failure, since delRes is computed
                // before the AND; with three items where the second fails, all three are tried and
                // the result is false.
                val delRes = FileUtils.delete(item.path)
                Logger.d("文件：${item.path} 删除结果：${delRes}")
                deleted = deleted && delRes
                // The set gathers each parent folder once, so two files in one folder cause one
                // rescan entry.
                folders.add(File(item.path).parentFile.absolutePath)
            }
            return@map deleted
        }.compose(RxUtils.compose()).subscribe { result ->
            ifViewAttached { it ->
                if (result) it.showDelSuccess() else it.showDelFailed()
            }
            // PhotoSelector only drops the items when every delete succeeded.
            if (result) {
                PhotoSelector.removeItems(mediums.asList())
            }
            Logger.d("删除成功，通知媒体更新")
            Logger.d(folders)
            // Runs whatever the result, so the folders of partly deleted batches are rescanned
            // too.
            MediaScannerConnection.scanFile(activity, folders.toTypedArray(), null, null)
        }
    }

    /**
     * 通过 Uri 删除媒体
     *
     */
    fun deleteUri(activity: Activity, vararg mediums: Medium) {
        // Kept so a delete blocked by a missing permission can be retried after the user approves
        // it.
        this.pendingDelete = mediums
        addDisposable(MediaManager.deleteUri(activity, *mediums).compose(RxUtils.compose()).subscribe({ result ->
            ifViewAttached { it ->
                if (result) it.showDelSuccess() else it.showDelFailed()
            }
        }, { error ->
            if (isQPlus()) {
                // This type check is reached only when isQPlus() is true;
                // RecoverableSecurityException is a platform class added in Android 10.
                if (error is RecoverableSecurityException) {
                    permissionNeededForDelete.postValue(error.userAction.actionIntent.intentSender)
                } else {
                    ifViewAttached { it -> it.showDelFailed() }
                }
            } else {
                ifViewAttached { it -> it.showDelFailed() }
            }
        }))
    }

    fun deletePendingIntent(activity: Activity) {
        pendingDelete?.let {
            deleteUri(activity, *it)
            // Cleared after the retry starts, so a second call does nothing until deleteUri stores
            // items again.
            pendingDelete = null
        }
    }


    /**
     * 加载列表
     * @param asGroup 是否分组
     */
    fun loadMedias(activity: Activity, albumId: Long, asGroup: Boolean = true, onlyImage: Boolean = false, onlyVideo: Boolean = false) {
        // The empty-album id gives the view an empty list without starting the loader.
        if (albumId == ALBUM_EMPTY_ID) {
            ifViewAttached { it -> it.setupPhotos(ArrayList()) }
            return@loadMedias
        }
        ifViewAttached { it -> it.showContentView() }
        addDisposable(Observable.create<List<MultiItemEntity>> {
            val loader = MediaLoader()
            val list = if (asGroup) {
                loader.loadGroup(activity, MediaReqEntity(albumId, onlyImage, onlyVideo))
            } else {
                loader.load(activity, MediaReqEntity(albumId, onlyImage, onlyVideo))
            }
            it.onNext(list)
            it.onComplete()
        }.compose(RxUtils.compose()).subscribe { list ->
            ifViewAttached { view ->
                media = list
                view.setupPhotos(list)
            }
        })
    }
}
