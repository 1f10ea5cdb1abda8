/*
 * Declares the backend photo endpoints as a Retrofit interface. Each method returns an RxJava3
 * Observable of BaseResponse wrapping an entity type. PhotoHttpManager builds the implementation
 * with Gson conversion, so requests run only when the Observable is subscribed.
 */
package com.calvelin.gallery.android.http

import com.calvelin.gallery.android.data.entity.AdConfigBean
import com.calvelin.gallery.android.data.entity.ImgBean
import com.calvelin.gallery.android.data.entity.IsTypeBean
import com.calvelin.gallery.android.data.entity.MakeTmBean
import com.calvelin.gallery.android.data.entity.PrettifyListBean
import com.calvelin.gallery.android.data.entity.TemplateListBean
import com.dorromex.baselib.base.http.BaseResponse
import io.reactivex.rxjava3.core.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import java.util.HashMap

interface PhotoApiService {

    /**
     * The paths start with "/", so Retrofit resolves them against the host root of the base URL.
     */
    @GET("/photo/v1/getConfig")
    fun getAdConfig(): Observable<BaseResponse<AdConfigBean>>

    @GET("/photo/v1/getCategoryTemplate")
    fun getCategoryTemplate(
        @Query("category_id") categoryId: String
    ):  Observable<BaseResponse<PrettifyListBean>>

    @GET("/photo/v1/getTemplateList")
    fun getTemplateList(
        @Query("type") type: String
    ):  Observable<BaseResponse<TemplateListBean>>

    /**
     * The caller builds the whole multipart body, including the part names, and it is sent as
     * given.
     */
    @POST("/photo/v1/uploadImg")
    fun uploadImg(@Body multipartBody: MultipartBody):  Observable<BaseResponse<ImgBean>>

    @POST("/photo/v1/uploadFaceImg")
    fun uploadFaceImg(@Body multipartBody: MultipartBody):  Observable<BaseResponse<ImgBean>>

    /**
     * This is a POST, but the map entries are sent as query parameters, not in the body. The
     * caller chooses the keys.
     */
    @POST("/photo/v1/production")
    fun production(@QueryMap data: HashMap<String, String>):  Observable<BaseResponse<MakeTmBean>>

    /**
     * The parameter map is passed as query parameters, the same way production does it.
     */
    @POST("/photo/v1/getProductStatus")
    fun getProductStatus(@QueryMap data: HashMap<String, String>):  Observable<BaseResponse<IsTypeBean>>
}
