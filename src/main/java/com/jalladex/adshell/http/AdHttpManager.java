/*
 * Lazily builds and caches one Retrofit service for the ad endpoints. getInstance creates the
 * singleton on first use. The first getAdService call builds the OkHttp client, Gson converter and
 * RxJava 3 call adapter, and later calls return that same service.
 */
package com.jalladex.adshell.http;

import com.google.gson.Gson;
import com.dorromex.baselib.debug.DebugLog;
import com.dorromex.baselib.http.CommonHeaderInterceptor;
import com.dorromex.baselib.http.ResponseDecryptionInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdHttpManager {
    private static final long DEFAULT_CONNECTION_TIMEOUT_SECONDS = 60;
    private static final String BASE_URL = "http://dev-api.example";
    private static AdHttpManager sInstance;
    private AdHttpService mHttpService;

    /**
     * Double-checked: the lock is taken only while no instance exists yet, and the inner check
     * stops a second thread from creating another one.
     */
    public static AdHttpManager getInstance() {
        if (sInstance == null) {
            synchronized (AdHttpManager.class) {
                if (sInstance == null) {
                    sInstance = new AdHttpManager();
                }
            }
        }

        return sInstance;
    }

    private AdHttpManager() {

    }

    private <T> T create(final Class<? extends T> service) {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS);

        // Logs full request and response bodies; lines beginning with "{" get their own tag so
        // JSON bodies can be filtered apart from headers and status lines.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (message.startsWith("{")) {
                    DebugLog.e("AdHttpBody", message);
                } else {
                    DebugLog.e("AdHttp", message);
                }
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);

        // OkHttp runs application interceptors in the order they were added, so this logger sees
        // each request before the two interceptors below handle it, and each response after they
        // have.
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

    /**
     * Each create call builds a new client, so caching the service here keeps one client and its
     * connection pool for all callers.
     */
    public AdHttpService getAdService() {
        if (mHttpService == null) {
            mHttpService = create(AdHttpService.class);
        }

        return mHttpService;
    }

}
