package com.quadato.igs.module.update

import cn.quadato.igs.base.http.ApiResult
import io.reactivex.Flowable
import retrofit2.http.GET

/** The newest app version the back end offers, and where its APK is. */
class AppVersion(val versionCode: Long = 0, val versionName: String = "", val fileUrl: String = "", val description: String? = null)

interface UpdateApi {
    @GET("app-update/newest-version")
    fun newestVersion(): Flowable<ApiResult<AppVersion>>
}
