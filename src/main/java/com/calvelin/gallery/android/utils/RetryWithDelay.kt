/*
 * Retry handler shaped for RxJava retryWhen: each upstream error either schedules a resubscription
 * after a fixed delay or, past the limit, is passed on.
 */
package com.calvelin.gallery.android.utils

import com.orhanobut.logger.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit

class RetryWithDelay(private val maxRetries: Int, //最大重试次数
                     private val retryDelayMillis: Int //重试等待时间
) : Function<Observable<out Throwable?>?, Observable<*>?> {
    private var retryCount = 0
    override fun apply(observable: Observable<out Throwable?>?): Observable<*>? {
        return observable?.flatMap { throwable ->
            retryCount++
            if (retryCount <= maxRetries) {
                Logger.e("发生异常，" + retryDelayMillis + " 毫秒后开始重试，当前重试次数：" + retryCount)
                Observable.timer(retryDelayMillis.toLong(), TimeUnit.MILLISECONDS)
            } else Observable.error(throwable)
        }
    }
}
