/*
 * Shared transformer that moves upstream work onto the IO scheduler and delivers results on the
 * Android main thread.
 */
package com.calvelin.gallery.android.utils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 *  @description : Rx 工具类
 */

object RxUtils {
    /**
     * 统一切换线程
     */
    fun <T> compose(): ObservableTransformer<T, T> {
        // subscribeOn affects the source wherever it is placed, while observeOn moves only the
        // operators after it.
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }


}
