/*
 * Runs album file operations for a photo grid view on Rx streams: copying or moving media into an
 * album folder, and renaming or deleting a custom album's folder. After each operation it asks the
 * media scanner to re-index the affected directories. Each operation registers its subscription
 * through addDisposable and reports the outcome to the view only while one is attached. The shared
 * album field is the current album. renameAlbum, and addMediasToAlbum for a custom album without
 * an id, both finish through autoRefreshBucketId, which looks the album up again by folder path
 * and replaces that field.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.media.MediaScannerConnection
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.orhanobut.logger.Logger
import com.calvelin.gallery.android.data.constant.ALBUM_EMPTY_ID
import com.calvelin.gallery.android.data.constant.UriConstant
import com.calvelin.gallery.android.data.entity.AddPhotoEntity
import com.calvelin.gallery.android.data.entity.Album
import com.calvelin.gallery.android.extensions.copyOrMove
import com.calvelin.gallery.android.extensions.isImageFast
import com.calvelin.gallery.android.extensions.isVideoFast
import com.calvelin.gallery.android.extensions.moveDir
import com.calvelin.gallery.android.loader.AlbumLoader
import com.calvelin.gallery.android.mvp.view.PhotoGridView
import com.calvelin.gallery.android.utils.RetryWithDelay
import com.calvelin.gallery.android.utils.RxUtils
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.util.Date
import java.util.HashSet

class AlbumItemPresenter : BasePhotoPresenter<PhotoGridView>() {

    companion object {
        /**
         * Values for AddPhotoEntity.type; any other type makes every file count as failed.
         */
        const val TYPE_COPY = 1
        const val TYPE_MOVE = 2
    }

    /**
     * Read by rename, delete and refresh. Rename and delete return silently when it is null or not
     * custom.
     */
    var album: Album? = null

    /**
     * An empty media list returns before the progress dialog is shown, so the view gets no
     * callback.
     */
    fun addMediasToAlbum(addPhotoEntity: AddPhotoEntity) {
        if (addPhotoEntity.medias.isEmpty()) {
            return
        }
        ifViewAttached {
            it.showProgressDialog()
        }
        addDisposable(Observable.create<Boolean> { emitter ->
            val scanDirs = HashSet<String>()
            // Starts true and drops to false on the first failed file; later successes never set
            // it back.
            var success = true
            addPhotoEntity.medias.forEach { medium ->
                val sourceFile = File(medium.path)
                // The destination keeps the source file name inside the target album's folder, so
                // the entity's album must be non-null.
                val destFile = File(addPhotoEntity.album!!.folderPath, sourceFile.name)
                val result = when (addPhotoEntity.type) {
                    TYPE_COPY -> {
                        sourceFile.copyOrMove(destFile, false)
                    }
                    TYPE_MOVE -> {
                        sourceFile.copyOrMove(destFile, true)
                    }
                    else -> false
                }
                Logger.d("文件${sourceFile.absolutePath} 复制或移动到 ${destFile.absolutePath} ，结果：$result")
                if (!result) {
                    success = result
                }
                // A set keeps each directory once; moving three files out of one folder into the
                // album yields two entries.
                scanDirs.add(sourceFile.parentFile!!.absolutePath)
                scanDirs.add(destFile.parentFile!!.absolutePath)
            }
            // One scan covers all files and runs whether or not they succeeded.
            MediaScannerConnection.scanFile(Utils.getApp(), scanDirs.toTypedArray(), null, null)
            if (addPhotoEntity.album!!.id == ALBUM_EMPTY_ID) {
                // 扫描媒体文件需要一点时间，故而这里需要延长一下再去查找
                Logger.d("延时一秒后再去查找相册id")
                // Only an album with no id needs this wait, because its id is looked up from the
                // freshly scanned store afterwards.
                Thread.sleep(1000)
            }
            emitter.onNext(success)
            emitter.onComplete()
        }
            .compose(RxUtils.compose())
            .subscribe {
                ifViewAttached { view ->
                    if (it) {
                        // Only a custom album with an empty id goes to the refresh path. There the
                        // dialog stays open until autoRefreshBucketId hides it. That method reads
                        // the presenter's album, not the entity's.
                        if (addPhotoEntity.album!!.id != ALBUM_EMPTY_ID || !addPhotoEntity.album!!.isCustom) {
                            view.hideProgressDialog()
                            view.addMediasSuccess()
                        } else {
                            autoRefreshBucketId()
                        }
                    } else {
                        view.hideProgressDialog()
                        view.addMediasFailed()
                    }
                }
            })
    }

    /**
     * 按文件夹路径重新查找相册，找到后用它替换当前相册并刷新视图，失败时重试
     */
    fun autoRefreshBucketId() {
        addDisposable(Observable
            .create<Album> {
                // Looks the album up by the current folder path, so callers must set album and its
                // folderPath first.
                val result = AlbumLoader().findAlbum(Utils.getApp(), album!!.folderPath)
                Logger.d("相册查找结果：$result")
                if (result == null) {
                    // Emitting an error rather than nothing lets retryWhen subscribe again and
                    // repeat the lookup.
                    it.onError(java.lang.Exception("未找到相册"))
                } else {
                    it.onNext(result)
                    it.onComplete()
                }
            }
            .retryWhen(RetryWithDelay(3, 2000))
            .compose(RxUtils.compose())
            .subscribe({
                ifViewAttached { v ->
                    v.hideProgressDialog()
                    album = it
                    // The loaded album replaces the field and is marked custom again.
                    album!!.isCustom = true
                    v.resetFragmentPause(restore = false)
                    v.refreshAlbum(album!!)
                }
            }, {
                ifViewAttached {
                    it.hideProgressDialog()
                    // On final failure the dialog closes and the current album is left unchanged.
                    it.resetFragmentPause(restore = false)
                }
            }))
    }

    /**
     * 将自定义相册的文件夹移动到同级的新名称文件夹下
     */
    fun renameAlbum(newName: String) {
        album?.let {
            if (!it.isCustom) {
                return
            }
            val oldFile = File(it.folderPath)
            // The new folder is a sibling of the old one under the same parent.
            val newFile = File(oldFile.parentFile, newName)
            // An existing file or folder with the new name stops the rename before any work
            // starts.
            if (FileUtils.isFileExists(newFile)) {
                ifViewAttached { view ->
                    view.renameFailed("相册名称已存在")
                }
                return
            }
            ifViewAttached { view ->
                view.showProgressDialog()
                // Set to true for the duration of the move. The failure paths set it back to
                // false, and on success autoRefreshBucketId does so.
                view.resetFragmentPause(restore = true)
            }
            addDisposable(Observable
                .create<Boolean> {
                    val scanDirs = arrayOf(oldFile.absolutePath, newFile.absolutePath)
                    // Only files whose names pass the image or video check are moved.
                    val result = oldFile.moveDir(newFile) { file ->
                        file.name.isVideoFast() || file.name.isImageFast()
                    }
                    if (result) {
                        // The old folder is deleted only after a successful move, which also
                        // removes anything the filter left behind.
                        FileUtils.delete(oldFile)
                    }
                    Logger.d("将文件夹${oldFile.absolutePath} 移动到 ${newFile.absolutePath} ，结果：$result")
                    MediaScannerConnection.scanFile(Utils.getApp(), scanDirs, null, null)
                    // Gives the scanner time before autoRefreshBucketId queries for the renamed
                    // album.
                    Thread.sleep(2000)
                    it.onNext(result)
                    it.onComplete()
                }
                .compose(RxUtils.compose())
                .subscribe({
                    ifViewAttached { view ->
                        if (it) {
                            // Updated before the refresh because autoRefreshBucketId looks the
                            // album up by this path.
                            album!!.folderPath = newFile.absolutePath
                            album!!.displayName = newName
                            autoRefreshBucketId()
                            // Reported as soon as the refresh starts, not when it finishes.
                            view.renameSuccess()
                        } else {
                            view.hideProgressDialog()
                            view.renameFailed("重命名失败")
                            view.resetFragmentPause(restore = false)
                        }
                    }
                }, {
                    ifViewAttached { view ->
                        view.hideProgressDialog()
                        view.renameFailed("重命名失败")
                        view.resetFragmentPause(restore = false)
                    }
                }))
        }
    }

    /**
     * With retain true the folder is moved into a date-named backup folder under dcimDir. All
     * deletions on the same day share that folder. With retain false the folder is deleted
     * outright.
     */
    fun deleteAlbum(retain: Boolean = true) {
        album?.let {
            if (!it.isCustom){
                return
            }
            addDisposable(Observable
                .just(it)
                .map {
                    val albumFolder = File(it.folderPath)
                    val scanDirs = HashSet<String>()
                    val result = if (retain) {
                        val backup = File(
                            UriConstant.dcimDir,
                            TimeUtils.date2String(Date(), "yyyy-MM-dd")
                        )
                        // The listener answers true to every name conflict, so same-named files
                        // already in the backup folder are replaced.
                        val result = FileUtils.moveDir(albumFolder, backup) { _, _ -> true }
                        scanDirs.add(albumFolder.absolutePath)
                        scanDirs.add(backup.absolutePath)
                        result
                    } else {
                        scanDirs.add(albumFolder.absolutePath)
                        // Only the removed folder needs rescanning here.
                        FileUtils.delete(albumFolder)
                    }
                    MediaScannerConnection.scanFile(
                        Utils.getApp(),
                        scanDirs.toTypedArray(),
                        null,
                        null
                    )
                    result
                }
                .compose(RxUtils.compose())
                .subscribe({
                    Logger.d("${album!!.folderPath}文件夹删除结果：$it")
                    ifViewAttached {view ->
                        if (it) {
                            view.delAlbumSuccess()
                        } else {
                            view.delAlbumFailed("删除失败")
                        }
                    }
                }))
        }
    }

    /**
     * True when the path is an existing directory or file.
     */
    fun checkAlbumExist(filePath: String): Boolean =
        FileUtils.isDir(filePath) || FileUtils.isFileExists(filePath)
}
