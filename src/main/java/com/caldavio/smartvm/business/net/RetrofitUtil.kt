/*
 * Builds the app's HTTP stack. One OkHttpClient is created lazily and then cached and reused; it
 * has 60-second timeouts, connection retry, HTTPS parameters from HttpsUtils, a request-header
 * network interceptor, a response interceptor and body-level logging to L. Every read of
 * apiService builds a new Retrofit on that shared client, with Gson conversion and RxJava2 call
 * adapters, and returns an APIService proxy for the configured base URL.
 */
package com.caldavio.smartvm.business.net

import com.caldavio.smartvm.business.constants.UrlConstants
import com.caldavio.smartvm.business.net.interceptor.RequestHeaderInterceptor
import com.caldavio.smartvm.business.net.interceptor.ResponseInterceptor
import com.caldavio.smartvm.business.net.service.APIService
import com.caldavio.smartvm.business.utils.L
import com.caldavio.smartvm.business.utils.Utils

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 创建
 * Retrofit 和 OkHttpClient
 */
object RetrofitUtil {


    /**
     * Stays null until the first call to getOkHttpClient, which stores the built client here for
     * every later Retrofit.
     */
    private var okHttpClient: OkHttpClient? = null

    /**
     * Built anew on every read, so each apiService access creates a fresh Retrofit and service
     * proxy, all sharing the one OkHttpClient below.
     */
    private val retrofit: Retrofit
        get() = Retrofit.Builder()
                .baseUrl(UrlConstants.baseUrl)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

    /**
     * 根据service.class生成请求连接
     *
     * @return API Services
     */
    val apiService: APIService
        get() = retrofit.create<APIService>(APIService::class.java)

    fun getOkHttpClient(): OkHttpClient {
        if (okHttpClient == null) {
            //创建Https连接
            val httpsUtils = HttpsUtils()
            // The sslParams read on the next line come from this call, and the build below throws
            // NullPointerException through !! if the params, their socket factory or their trust
            // manager are null.
            httpsUtils.init(Utils.getApp(), null, null, null, null, 0)
            val sslParams = httpsUtils.sslParams
            // Application interceptors run in the order they are added, so ResponseInterceptor
            // wraps the logger. The header interceptor is a network interceptor and runs after
            // both, so the headers it adds do not appear in the logged request.
            okHttpClient =
                OkHttpClient.Builder().retryOnConnectionFailure(true)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addNetworkInterceptor(RequestHeaderInterceptor())
                    .addInterceptor(ResponseInterceptor())
                    .sslSocketFactory(sslParams!!.sslSocketFactory!!, sslParams.trustManager!!)
                    .addInterceptor(HttpLoggingInterceptor { message -> L.i("OkHttp", message) }.setLevel(
                           HttpLoggingInterceptor.Level.BODY ))
                    .build()
        }
        // Not null here, because the branch above assigns the field whenever it was null.
        return okHttpClient!!
    }
}
