/*
 * Saves the current crop of a CropImageView as a JPEG in the DCIM directory and reports the
 * outcome to the view. A progress dialog is shown first, and both the success and error paths hide
 * it. The map step crops, writes and, on success, scans the file. RxUtils.compose sets how the
 * chain runs, and the subscriber turns the emitted flag into saveSuccess or saveFailed.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.media.MediaScannerConnection

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.theartofdev.edmodo.cropper.CropImageView
import com.calvelin.gallery.android.data.constant.UriConstant
import com.calvelin.gallery.android.mvp.view.PhotoCropView
import com.calvelin.gallery.android.utils.BitmapUtils
import com.calvelin.gallery.android.utils.RxUtils
import com.dorromex.baselib.base.mvp.BasePresenter

import io.reactivex.rxjava3.core.Observable

import java.io.File
import java.util.Date

class PhotoCropPresenter : BasePresenter<PhotoCropView>() {

    fun saveBitmap(cropImageView: CropImageView) {
        ifViewAttached { it.showProgressDialog() }
        addDisposable(
            Observable.just(cropImageView)
                .map {
                    // The crop is read from the view inside map, so an exception here goes to the
                    // error handler instead of crashing.
                    val bitmap = it.croppedImage

                    // The name is the current time to the millisecond as 17 digits, followed by
                    // ".jpg".
                    val timeStr = TimeUtils.date2String(Date(), "yyyyMMddHHmmssSSS")
                    val fileName = "$timeStr.jpg"
                    val file = File(UriConstant.dcimDir, fileName)
                    // also returns the save result unchanged, so map emits the boolean the
                    // subscriber branches on.
                    BitmapUtils.saveBitmapToFile(file, bitmap).also { success ->
                        if (success) {
                            // Scans the new file, and only after a successful save.
                            MediaScannerConnection.scanFile(Utils.getApp(), arrayOf(file.absolutePath), null, null)
                        }
                    }
                }
                .compose(RxUtils.compose())
                .subscribe({
                    ifViewAttached { view ->
                        view.hideProgressDialog()
                        if (it) {
                            view.saveSuccess()
                        } else {
                            view.saveFailed()
                        }
                    }
                }, {
                    // Exceptions from cropping or writing land here and are reported as a failed
                    // save, after the dialog is dismissed.
                    ifViewAttached { view ->
                        view.hideProgressDialog()
                        view.saveFailed()
                    }
                })
        )
    }
}
