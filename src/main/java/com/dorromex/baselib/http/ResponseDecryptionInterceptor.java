package com.dorromex.baselib.http;

import androidx.annotation.NonNull;

import com.dorromex.baselib.debug.DebugLog;
import com.dorromex.baselib.e.AesUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The server marks an encrypted answer with the header "Encrypt: 1"; its body is then AES text
 * (see AesUtils) and is replaced by the decrypted JSON. Other answers pass through untouched.
 */
public class ResponseDecryptionInterceptor implements Interceptor {

    public static final String HEADER_ENCRYPT = "Encrypt";

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (!"1".equals(response.header(HEADER_ENCRYPT)) || body == null) {
            return response;
        }
        MediaType contentType = body.contentType();
        String cipherText = body.string();
        String plainText = AesUtils.decrypt(cipherText.trim());
        if (plainText == null) {
            // Not decryptable: hand the text on as it came, the converter reports the error.
            DebugLog.e("ResponseDecryption", "decrypt failed: " + response.request().url());
            plainText = cipherText;
        }
        return response.newBuilder()
                .removeHeader(HEADER_ENCRYPT)
                .removeHeader("Content-Length")
                .body(ResponseBody.create(plainText, contentType))
                .build();
    }
}
