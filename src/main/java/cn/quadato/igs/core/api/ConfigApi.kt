/*
 * Retrofit endpoints for configuration data, resolved against the base url that CoreModule sets.
 * Each call returns a Flowable of the back end's ApiResult envelope, which ConfigRepo unwraps.
 */
package cn.quadato.igs.core.api

import cn.quadato.igs.base.http.ApiResult
import cn.quadato.igs.core.data.AdConfig
import cn.quadato.igs.core.data.DeskMenu
import cn.quadato.igs.core.data.ModuleVersions
import cn.quadato.igs.core.data.SystemPublish
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The back end's configuration endpoints. */
interface ConfigApi {
    @GET("app-config/desk-menus")
    fun menus(): Flowable<ApiResult<List<DeskMenu>>>

    @GET("app-config/module-versions")
    fun moduleVersions(): Flowable<ApiResult<ModuleVersions>>

    @GET("app-config/system-publish")
    fun systemPublish(): Flowable<ApiResult<SystemPublish>>

    /**
     * adType is sent as a query parameter and picks which ad config comes back.
     */
    @GET("app-config/ad")
    fun adConfig(@Query("adType") adType: Int): Flowable<ApiResult<AdConfig>>

    /**
     * Sends content and noticeType as form-encoded fields in the POST body.
     */
    @FormUrlEncoded
    @POST("app-config/notice")
    fun sendNotice(@Field("content") content: String, @Field("noticeType") noticeType: String): Flowable<ApiResult<Any>>
}
