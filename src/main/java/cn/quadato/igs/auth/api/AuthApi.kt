/*
 * Retrofit declarations of the login calls, each answering in the back end's ApiResult envelope;
 * the form posts send their arguments as url-encoded fields.
 */
package cn.quadato.igs.auth.api

import cn.quadato.igs.auth.data.LoginResult
import cn.quadato.igs.base.http.ApiResult
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The back end's login endpoints. */
interface AuthApi {
    @FormUrlEncoded
    @POST("auth/login")
    fun login(@Field("account") account: String, @Field("password") password: String): Flowable<ApiResult<LoginResult>>

    /** A fresh state for a WeChat sign-in request. */
    @GET("auth/wechat/state")
    fun weChatState(): Flowable<ApiResult<String>>

    @FormUrlEncoded
    @POST("auth/wechat/login")
    fun weChatLogin(@Field("code") code: String, @Field("state") state: String): Flowable<ApiResult<LoginResult>>

    /**
     * Sends an account's credentials with a social id, and answers with a login result as the
     * other login calls do.
     */
    @FormUrlEncoded
    @POST("auth/wechat/bind")
    fun bind(
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("socialId") socialId: String
    ): Flowable<ApiResult<LoginResult>>
}
