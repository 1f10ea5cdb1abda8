package com.calvelin.gallery.android.manager

import android.content.Context
import com.orhanobut.logger.Logger
import com.calvelin.gallery.android.data.entity.Medium
import io.reactivex.rxjava3.core.Observable

object MediaManager {

    /**
     * Nothing runs until subscribed. Emits a single value, true if at least one row was deleted,
     * then completes. An exception goes to onError, and any items deleted before it stay deleted.
     */
    fun deleteUri(
        context: Context,
        vararg v: Medium
    ): Observable<Boolean> {
        return Observable.create {
            try {
                if (v.isEmpty()) {
                    it.onNext(false)
                    it.onComplete()
                } else if (v.size == 1) {
                    val uri = v[0].uri
                    val b = context.contentResolver.delete(uri, null, null) > 0
                    it.onNext(b)
                    it.onComplete()
                } else {
                    var collect = 0
                    for (medium in v) {
                        collect += context.contentResolver.delete(medium.uri, null, null)
                    }
                    Logger.e("删除条数：" + collect)
                    val b = collect > 0
                    it.onNext(b)
                    it.onComplete()
                }
            } catch (e: Exception) {
                it.onError(e)
            }
        }
    }

}
