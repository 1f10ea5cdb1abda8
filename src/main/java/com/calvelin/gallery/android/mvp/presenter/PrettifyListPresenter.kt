/*
 * Fetches the template list for a frame type through the photo API on an IO thread and delivers it
 * to the attached view on the main thread. A response without data is dropped without any
 * callback, while a request error calls setListErrData.
 */
package com.calvelin.gallery.android.mvp.presenter

import com.calvelin.gallery.android.http.PhotoHttpManager
import com.calvelin.gallery.android.mvp.view.PrettifyListView
import com.dorromex.baselib.base.mvp.BasePresenter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class PrettifyListPresenter : BasePresenter<PrettifyListView>() {

    fun getList(framType: String) {
        PhotoHttpManager.getInstance().photoApiService.getTemplateList(framType)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // Results reach the view only through ifViewAttached, so a view that detaches
                // before the response arrives gets neither the list nor the error call.
                ifViewAttached { view ->
                    if (it?.data != null) {
                        view.setListData(it.data!!)
                    }
                }
            }, {
                ifViewAttached { view ->
                    view.setListErrData()
                }
            })
    }


}
