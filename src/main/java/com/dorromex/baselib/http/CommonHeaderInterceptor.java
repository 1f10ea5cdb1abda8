/*
 * OkHttp interceptor that copies each request, sets five identity headers read from the
 * application, PackageUtils and DeviceUtil, and passes the copy down the chain. Every value is
 * read again on each request, so nothing is cached here.
 */
package com.dorromex.baselib.http;

import androidx.annotation.NonNull;

import com.dorromex.baselib.BaseApplication;
import com.dorromex.baselib.device.DeviceUtil;
import com.dorromex.baselib.utils.PackageUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's identity to every request: package name, version name and code, channel and
 * user id. A missing value is sent empty.
 */
public class CommonHeaderInterceptor implements Interceptor {

    public static final String HEADER_PACKAGE = "package";
    public static final String HEADER_VERSION_NAME = "version-name";
    public static final String HEADER_VERSION_CODE = "version-code";
    public static final String HEADER_CHANNEL = "channel";
    public static final String HEADER_UID = "uid";

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        BaseApplication app = BaseApplication.getApplication();
        // header() replaces any value of the same name already on the request, so these values win
        // over ones a service method sets.
        Request request = chain.request().newBuilder()
                .header(HEADER_PACKAGE, valueOf(PackageUtils.getPackageName(app)))
                .header(HEADER_VERSION_NAME, valueOf(app.getVersionName()))
                .header(HEADER_VERSION_CODE, String.valueOf(app.getVersionCode()))
                .header(HEADER_CHANNEL, valueOf(PackageUtils.getChannel(app)))
                .header(HEADER_UID, valueOf(DeviceUtil.getUid()))
                .build();
        // Only the copy is sent on; the caller's request object is left unchanged.
        return chain.proceed(request);
    }

    /**
     * OkHttp rejects null header values.
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
