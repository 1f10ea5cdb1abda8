package com.dorromex.baselib.http;

import com.dorromex.baselib.base.http.BaseResponse;
import com.dorromex.baselib.common.update.VersionBean;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CommonHttpService {

    /**
     * data is the AES text of {"content","contact"}.
     */
    @FormUrlEncoded
    @POST("/common/v1/feedback")
    Observable<BaseResponse<Object>> uploadFeedback(@Field("data") String data);

    /**
     * data is the AES text of {"common":{...},"data":[{"event","params"}]}.
     */
    @FormUrlEncoded
    @POST("/common/v1/event")
    Observable<BaseResponse<Object>> uploadEvent(@Field("data") String data);

    @FormUrlEncoded
    @POST("/common/v1/push/user")
    Observable<BaseResponse<Object>> uploadPushUser(@Field("reg_id") String regId);

    /**
     * The newest published version; the app's package, channel and version go in the common
     * headers.
     */
    @GET("/common/v1/version")
    Observable<BaseResponse<VersionBean>> checkVersion();
}
