/*
 * Retrofit endpoints: meetings pages the list by the page and pageSize query parameters, and
 * receive posts the meeting's id as a form field; both wrap the body in ApiResult.
 */
package cn.quadato.igs.module.meeting.api

import cn.quadato.igs.base.http.ApiPage
import cn.quadato.igs.base.http.ApiResult
import cn.quadato.igs.module.meeting.data.MeetingDetail
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The back end's offline meeting notices. */
interface MeetingApi {
    @GET("meeting/list")
    fun meetings(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Flowable<ApiResult<ApiPage<MeetingDetail>>>

    @FormUrlEncoded
    @POST("meeting/receive")
    fun receive(@Field("id") id: String): Flowable<ApiResult<String>>
}
