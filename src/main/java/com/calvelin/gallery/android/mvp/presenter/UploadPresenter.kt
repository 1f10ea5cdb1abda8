/*
 * Runs the photo production flow against the API. upImage sends a local file as a multipart form,
 * startProduction starts a job from a template id and a file URL, and queryProductStatus checks a
 * task by its id. Each request runs on an IO thread and reports to the view on the main thread,
 * and only while a view is attached. The presenter keeps no state between calls, so the URL and
 * the task id have to be passed back in by the caller at each step.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.util.Log
import com.calvelin.gallery.android.http.PhotoHttpManager
import com.calvelin.gallery.android.mvp.view.UploadView
import com.dorromex.baselib.base.mvp.BasePresenter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class UploadPresenter : BasePresenter<UploadView>() {

    /**
     * Sends template id, file URL and type as a form map; a failed request, or an answer without
     * a task, reports setMakeFail.
     */
    fun startProduction(id: String, imgUrl: String,fromType: String){
        val map = HashMap<String, String>()
        map["template_id"] = id
        map["file_url"] = imgUrl
        map["type"] = fromType

        // The service call is chained with safe calls, so if production returns null no request is
        // subscribed and the view gets no callback at all.
        PhotoHttpManager.getInstance().photoApiService.production(map)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                ifViewAttached { view ->
                    if (it?.data != null) {
                        view.setMakeTmBean(it.data)
                    } else {
                        view.setMakeFail()
                    }
                }
            }, {
                // A failed request is logged under the tag "Consumer" and then reported through
                // the same setMakeFail as an answer without data.
                Log.e("Consumer", it.message + "====")
                ifViewAttached { view ->
                    view.setMakeFail()
                }
            })
    }

    fun queryProductStatus(taskId: String){
        val map = HashMap<String, String>()
        map["task_id"] = taskId
        PhotoHttpManager.getInstance().photoApiService.getProductStatus(map)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                ifViewAttached { view ->
                    if (it?.data != null && it.data.status == 1) {
                        view.setMakeSuccess(it.data.url)
                    } else if(it?.data != null && it.data.status == 2){
                        view.setMakeFail()
                    }
                }

            }, {
                //连接失败
            })
    }

    /**
     * A fromType of exactly "face" goes to uploadFaceImg; every other value goes to uploadImg.
     */
    fun upImage(realPathFromUri: String,fromType: String){
        val file = File(realPathFromUri)
        val mediaType = "multipart/form-data".toMediaTypeOrNull()
        // The body is built from the File, so OkHttp reads the file contents when the request is
        // written, not at this line.
        val requestBody = RequestBody.create(mediaType, file)
        val filename = file.name

        val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // The form holds a single part named "file", and its filename is the last segment of the
        // given path.
        builder.addFormDataPart("file", filename, requestBody)

        val photoApiService = PhotoHttpManager.getInstance().photoApiService
        if(fromType == "face"){
            photoApiService.uploadFaceImg(builder.build())
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    // On the face path, a code of -1 calls setNoFace even if data came back. Any
                    // other code falls through to the data check below.
                    if(it?.code == -1){
                        ifViewAttached { view ->
                            view.setNoFace()
                        }
                    }else{
                        ifViewAttached { view ->
                            if (it?.data != null) {
                                view.setFaceYesImgBean(it.data)
                            } else {
                                view.setFaceNoImgBean()
                            }
                        }
                    }
                }, {
                    // A failed face upload reports setFaceNoImgBean, the same as an answer without
                    // data, and the error message is logged afterwards.
                    ifViewAttached { view ->
                        view.setFaceNoImgBean()
                    }
                    Log.e("requestBody", "上传失败" + it.message)
                })
        }else{
            photoApiService.uploadImg(builder.build())
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    // The plain upload checks only for data and ignores the response code. Both a
                    // missing data field and a request error end in setNoImgBean.
                    ifViewAttached { view ->
                        if (it?.data != null) {
                            view.setYesImgBean(it.data)
                        } else {
                            view.setNoImgBean()
                        }
                    }
                }, {
                    ifViewAttached { view ->
                        view.setNoImgBean()
                    }
                })
        }
    }


}
