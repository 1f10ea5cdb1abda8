/*
 * Builds one OkHttp client and one Retrofit instance when the object is first initialized, then
 * exposes the PhotoApiService created from them. The interceptors run in the order they are added:
 * logging, then ResponseDecryptionInterceptor, then CommonHeaderInterceptor. Because logging is
 * added first, it sees each request before the other two and each response after they return.
 * Every call has a sixty-second limit for connect, read and write.
 */
package com.calvelin.gallery.android.http

import android.text.TextUtils
import com.dorromex.baselib.debug.DebugLog
import com.dorromex.baselib.http.CommonHeaderInterceptor
import com.dorromex.baselib.http.ResponseDecryptionInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Description: Http 管理类
 */
object PhotoHttpManager {
    /**
     * Only init assigns this, so it is ready once the object is accessed.
     */
    lateinit var photoApiService: PhotoApiService
        private set
    private val retrofit: Retrofit
    /**
     * getInstance only ever stores the object itself here.
     */
    var sInstance: PhotoHttpManager? = null
    /**
     * 默认连接超时时间：1分钟
     */
    private const val DEFAULT_CONNECTION_TIMEOUT_SECONDS: Long = 60

    const val BASE_URL = "http://backend.example"

    init {
        val builder = OkHttpClient.Builder()
            .connectTimeout(DEFAULT_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        // Logs at BODY level. Lines starting with "{" use the HttpBody tag, other lines use Http,
        // and empty messages are skipped.
        builder.addInterceptor(HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
            if (!TextUtils.isEmpty(message)) {
                if (message.startsWith("{")) DebugLog.e(
                    "HttpBody",
                    message
                ) else DebugLog.e("Http", message)
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY))
        // 加解密拦截器
        builder.addInterceptor(ResponseDecryptionInterceptor())
        // header拦截器
        builder.addInterceptor(CommonHeaderInterceptor())
        val httpClient = builder.build()

        retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
        // This must come after retrofit is assigned, because create reads it.
        photoApiService = create(PhotoApiService::class.java)
    }

    /**
     * Returns the same singleton object every time. The lock only fills in sInstance on the first
     * call.
     */
    fun getInstance(): PhotoHttpManager {
        if (sInstance == null) {
            synchronized(PhotoHttpManager::class.java) {
                if (sInstance == null) sInstance = PhotoHttpManager
            }
        }
        return sInstance!!
    }

    private fun <T> create(serviceClass: Class<T>): T {
        return retrofit.create(serviceClass)
    }
}
