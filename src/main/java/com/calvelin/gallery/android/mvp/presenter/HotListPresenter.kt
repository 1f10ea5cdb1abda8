/*
 * Fetches a category's template list over HTTP for a HotListView. The request subscribes on the IO
 * scheduler and delivers on the main thread. Its subscription goes to the base presenter's
 * disposables.
 */
package com.calvelin.gallery.android.mvp.presenter

import com.calvelin.gallery.android.data.entity.PrettifyListBean
import com.calvelin.gallery.android.http.PhotoHttpManager
import com.calvelin.gallery.android.mvp.view.HotListView
import com.dorromex.baselib.base.http.BaseResponse
import com.dorromex.baselib.base.mvp.BasePresenter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class HotListPresenter : BasePresenter<HotListView>() {

    /**
     * 获取列表
     *
     * @param id
     */
    fun getListData(id: String) {
        // Each call in the chain is null-safe: if getCategoryTemplate returns null, nothing
        // subscribes and the view gets no callback.
        PhotoHttpManager.getInstance()
            .photoApiService
            .getCategoryTemplate(id)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { response: BaseResponse<PrettifyListBean>? ->
                    ifViewAttached { view ->
                        if (response != null && response.data != null) {
                            // A null response or null data is ignored without calling
                            // setListErrData.
                            view.setListData(response.data!!)
                        }
                    }
                },
                { error: Throwable? ->
                    ifViewAttached { view ->
                        view.setListErrData()
                    }
                }
            )?.let { addDisposable(it) }
    }
}
