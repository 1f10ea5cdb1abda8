/*
 * Retrofit endpoint definitions that return RxJava Observables, so nothing is sent until
 * subscription. The leading slash makes each path resolve from the host root of the base URL.
 */
package com.jalladex.adshell.http;

import com.jalladex.adshell.newapi.dorromex.bean.YYNewsBean;
import com.dorromex.baselib.base.http.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AdHttpService {

    @GET("/common/v1/ads/config")
    Observable<BaseResponse<AdBean>> fetchAdConfig();

    @GET("/common/v3/feed/lists")
    Observable<BaseResponse<YYNewsBean>> fetchYYNews(@Query("page") int page, @Query("channel_id") String subCateId,
                                                     @Query("user_id") String unionId, @Query("place_id") String placeId);


}
