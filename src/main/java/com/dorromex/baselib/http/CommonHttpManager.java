/*
 * Builds and holds one Retrofit service for the base library's calls. getInstance lazily creates
 * the singleton under a class lock; getHttpService lazily calls create, which assembles an OkHttp
 * client with timeouts and three interceptors, then a Retrofit on BASE_URL with Gson conversion
 * and RxJava3 call adapting.
 */
package com.dorromex.baselib.http;

import com.google.gson.Gson;
import com.dorromex.baselib.UrlConstant;
import com.dorromex.baselib.debug.DebugLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Http client of the base library's own calls (feedback, events, push id, version check).
 */
public class CommonHttpManager {
    /**
     * Applied alike to connect, read and write, 60 seconds each.
     */
    private static final long DEFAULT_CONNECTION_TIMEOUT_SECONDS = 60;
    private static final String BASE_URL = UrlConstant.TEST_URL;
    private static CommonHttpManager sInstance;
    private CommonHttpService mHttpService;

    public static CommonHttpManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops a thread
        // that waited on the lock from building a second instance.
        if (sInstance == null) {
            synchronized (CommonHttpManager.class) {
                if (sInstance == null) {
                    sInstance = new CommonHttpManager();
                }
            }
        }

        return sInstance;
    }

    private CommonHttpManager() {

    }

    private <T> T create(final Class<? extends T> service) {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Lines starting with { are taken as JSON bodies and logged under their own tag,
                // apart from headers and status lines.
                if (message.startsWith("{")) {
                    DebugLog.e("CommonHttpBody", message);
                } else {
                    DebugLog.e("CommonHttp", message);
                }
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);

        // Interceptors run in the order added, so logging is outermost: it prints requests before
        // the common headers are added and responses after decryption, showing plain JSON bodies.
        httpBuilder.addInterceptor(loggingInterceptor);

        httpBuilder.addInterceptor(new ResponseDecryptionInterceptor());
        httpBuilder.addInterceptor(new CommonHeaderInterceptor());

        OkHttpClient httpClient = httpBuilder.build();

        Gson gson = new Gson();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    public CommonHttpService getHttpService() {
        // Built on first use and reused for every later call.
        if (mHttpService == null) {
            mHttpService = create(CommonHttpService.class);
        }

        return mHttpService;
    }

}
