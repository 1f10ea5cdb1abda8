/*
 * Loads an ad configuration and downloads an MP4 from a URL into a folder on external storage.
 * getAdData fetches on the io scheduler and hands non-null data to the view on the main thread.
 * saveMp4 pushes the URL into an Rx chain whose subscriber calls getFileFromServer. That method
 * streams the HTTP body to a timestamped file, reports saveYesData or saveNoData to the attached
 * view, and returns the file so saveMp4 can broadcast it to the media scanner.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Log

import com.calvelin.gallery.android.http.PhotoHttpManager
import com.calvelin.gallery.android.mvp.view.MakeView
import com.dorromex.baselib.base.mvp.BasePresenter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

class MakePresenter : BasePresenter<MakeView>() {

    /**
     * The request is skipped when getAdConfig returns null, and errors are only logged.
     */
    fun getAdData() {
        // The request runs on the io scheduler and the result is observed on the main thread, so
        // setupAdConfig is called on the UI thread.
        PhotoHttpManager.getInstance().photoApiService.getAdConfig()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(Consumer { response ->
                ifViewAttached {
                    // setupAdConfig runs only when both the response and its data are non-null.
                    if (response != null && response.data != null) {

                        it.setupAdConfig(response!!.data!!)
                    }
                }
            }
            ) {
                // The view is not told about failures; only the error message, suffixed with
                // "====", is logged.
                Log.e("Consumer", it.message + "====")

            }

    }

    /**
     * Emits the URL once; the subscriber downloads it on the io thread and then asks the media
     * scanner to index the saved file. A failed download ends in saveNoData.
     */
    fun saveMp4(videoUrl: String, activity: Activity) {
        // No observeOn is applied, so the download in the subscriber and the view callbacks it
        // triggers all run on the io scheduler thread.
        addDisposable(
            Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<String> ->
                emitter.onNext(videoUrl)
                emitter.onComplete()
            })
                .subscribeOn(Schedulers.io())
                .subscribe({ path: String ->
                    ifViewAttached { view: MakeView? ->
                        val userFile: File? = getFileFromServer(path)

                        // Ask the media scanner to index the downloaded video, if one was saved
                        if (userFile != null) activity.sendBroadcast(
                            Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://$userFile")
                            )
                        )

                    }
                }, {
                    ifViewAttached { view: MakeView? -> view!!.saveNoData() }
                })
        )


    }

    /**
     * Returns the saved file, or null when external storage is not mounted, and notifies the view
     * of the outcome itself.
     */
    fun getFileFromServer(path: String): File? {
        var file: File? = null
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {

            val url = URL(path)
            val conn = url.openConnection() as HttpURLConnection

            // The 5000 ms limit covers only establishing the connection, not reading the body.
            conn.connectTimeout = 5 * 1000
            val inputStream = conn.inputStream


            val dirPath = Environment.getExternalStorageDirectory().path + "/lfmf"


            val fileDir = File(dirPath)



            if (!fileDir.exists()) {
                // mkdir creates only the last level, under the external storage root.
                fileDir.mkdir()
            }


            // The name is the current milliseconds followed by "lfmf.mp4", so a value of 1234
            // gives "1234lfmf.mp4" inside the lfmf folder.
            file = File(fileDir, System.currentTimeMillis().toString() + "lfmf.mp4")

            val fos = FileOutputStream(file)

            val bis = BufferedInputStream(inputStream)

            var len: Int
            val buffer = ByteArray(1024)
            try {
                // This copies up to 1024 bytes per pass until read returns -1, so a 2500-byte body
                // is written as 1024, 1024 and 452 bytes.
                while (bis.read(buffer).also { len = it } != -1) {
                    fos.write(buffer, 0, len)
                }
            } finally {
                // The finally block closes the streams and drops the connection even when the copy
                // throws, and the exception still propagates to the caller.
                fos.close()
                bis.close()
                inputStream.close()
                conn.disconnect()
            }

            // This is reached only when the whole body was copied without an exception.
            ifViewAttached { view: MakeView? -> view!!.saveYesData() }


        } else {

            ifViewAttached { view: MakeView? -> view!!.saveNoData() }
        }

        return file
    }

}
