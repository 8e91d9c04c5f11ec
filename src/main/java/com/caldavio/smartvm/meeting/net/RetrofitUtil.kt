/*
 * Builds the Retrofit client that the app's network calls go through. One OkHttpClient is created
 * lazily on first use and then reused. It has 60-second timeouts, retries on connection failure,
 * header and response interceptors, TLS settings from HttpsUtils and body-level logging. Each read
 * of apiService builds a new Retrofit with the current base URL, Gson conversion and the RxJava2
 * call adapter, then creates the APIService proxy from it.
 */
package com.caldavio.smartvm.meeting.net

import com.caldavio.smartvm.meeting.constant.UrlConstants
import com.caldavio.smartvm.meeting.net.interceptor.RequestHeaderInterceptor
import com.caldavio.smartvm.meeting.net.interceptor.ResponseInterceptor
import com.caldavio.smartvm.meeting.net.service.APIService
import com.caldavio.smartvm.meeting.utils.L
import com.caldavio.smartvm.meeting.utils.Utils
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory


object RetrofitUtil {


    /**
     * Null until okHttpClient_Instance is first read; after that the same client backs every
     * Retrofit built here.
     */
    private var okHttpClient: OkHttpClient? = null


    private val okHttpClient_Instance: OkHttpClient
        get() {
            if (okHttpClient == null) {


                val sslParams = HttpsUtils().apply {
                    init(Utils.getApp(), null, null, null, null, 0)
                }.getSslParams()

                okHttpClient = OkHttpClient.Builder()
                        .retryOnConnectionFailure(true)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .addNetworkInterceptor(RequestHeaderInterceptor())
                        .addInterceptor(ResponseInterceptor())
                        .sslSocketFactory(sslParams!!.sslSocketFactory!!, sslParams.trustManager!!)
                        .addInterceptor(HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message -> L.i("OkHttp", message) }).apply {
                            // BODY logs headers and full request and response bodies through L.i
                            // under the "OkHttp" tag.
                            level = HttpLoggingInterceptor.Level.BODY
                        })
                        .build()
            }
            return okHttpClient!!
        }


    /**
     * This is a getter, so each access builds a new Retrofit and uses whatever getBaseUrl()
     * returns at that moment.
     */
    private val retrofit: Retrofit
        get() = Retrofit.Builder()
                .baseUrl(UrlConstants.getBaseUrl())
                .client(okHttpClient_Instance)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

    val apiService: APIService
        get() = retrofit.create(APIService::class.java)
}
