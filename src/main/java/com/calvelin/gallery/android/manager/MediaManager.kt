/*
 * Deletes media rows through the content resolver and reports, as an Observable, whether anything
 * was removed. Nothing is deleted until the Observable is subscribed, and the deletion runs on
 * whatever thread the subscriber arranges.
 */
package com.calvelin.gallery.android.manager

import android.content.Context
import com.orhanobut.logger.Logger
import com.calvelin.gallery.android.data.entity.Medium
import io.reactivex.rxjava3.core.Observable

object MediaManager {

    fun deleteUri(
        context: Context,
        vararg mediums: Medium
    ): Observable<Boolean> {
        // Emits exactly one value and then completes, or signals an error: false for no media,
        // otherwise whether the resolver reported at least one deleted row.
        return Observable.create {
            try {
                if (mediums.isEmpty()) {
                    it.onNext(false)
                    it.onComplete()
                } else if (mediums.size == 1) {
                    val uri = mediums[0].uri
                    it.onNext(context.contentResolver.delete(uri, null, null) > 0)
                    it.onComplete()
                } else {
                    var deletedCount = 0
                    // Deletes one uri at a time; if a later delete throws, the earlier deletions
                    // stay done and the subscriber gets onError instead of a result.
                    for (medium in mediums) {
                        deletedCount += context.contentResolver.delete(medium.uri, null, null)
                    }
                    Logger.e("删除条数：" + deletedCount)
                    it.onNext(deletedCount > 0)
                    it.onComplete()
                }
            } catch (e: Exception) {
                it.onError(e)
            }
        }
    }

}
