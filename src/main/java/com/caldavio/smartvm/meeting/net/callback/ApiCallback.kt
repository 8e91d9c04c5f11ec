/*
 * Adapts RxJava results to a NetCallback. onNext treats each item as an HttpResult: code 200 calls
 * onSuccess and then onCompleted. Expired-token, invalid-token and other-device-login codes end
 * silently, and any other code goes to onFailure with the server's code and message. onError sorts
 * exceptions by type: HTTP errors are mapped by status, parse errors and null pointers get their
 * own ErrorInfo codes, and everything else is reported as a network error.
 */
package com.caldavio.smartvm.meeting.net.callback

import android.text.TextUtils
import com.google.gson.JsonSyntaxException
import com.caldavio.smartvm.common_lib.utils.GsonUtils
import com.caldavio.smartvm.meeting.net.NetCallback
import com.caldavio.smartvm.meeting.net.bean.ErrorInfo
import com.caldavio.smartvm.meeting.net.bean.HttpResult
import com.caldavio.smartvm.meeting.utils.L
import io.reactivex.observers.DisposableObserver
import java.io.IOException
import retrofit2.HttpException

/**
 * 包装类 统一处理逻辑
 */


class ApiCallback<T : Any?>(private val netCallBack: NetCallback<T>) : DisposableObserver<T>() {


    companion object {
        private val TAG = ApiCallback::class.java.simpleName
    }

    /**
     * 处理HttpException
     * @param httpException
     */
    private fun handleHttpError(httpException: HttpException) {

        //打印请求失败信息
        L.e(TAG, httpException.response()?.headers().toString())
        L.e(TAG, "error code : ${httpException.code()}\nerror msg : ${httpException.message()}")

        //对一些常用错误进行统一处理
        when (httpException.code()) {
            ErrorInfo.APP_ERROR -> netCallBack.onFailure(httpException.code(), "请求错误")
            ErrorInfo.APP_NOT_FOUND -> netCallBack.onFailure(httpException.code(), "app请求的资源不存在")
            // Only status 500 reads the response body. 400, 404 and 502 get fixed messages, and
            // other codes pass on the HTTP reason phrase.
            ErrorInfo.SERVICE_ERROR -> handleServerError(httpException)
            ErrorInfo.BAD_GATEWAY -> netCallBack.onFailure(httpException.code(), "BAD GATEWAY")

            else -> netCallBack.onFailure(httpException.code(), httpException.message())
        }
    }

    /**
     * 处理服务器端出错
     * @param httpException
     */
    private fun handleServerError(httpException: HttpException) {

        var error_msg: String? = null

        try {
            error_msg = httpException.response()?.errorBody()!!.source().readUtf8()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // An IOException while reading leaves error_msg null, so the request is reported as a
        // plain server error here.
        if (TextUtils.isEmpty(error_msg)) {
            L.d(TAG, "返回error信息为null")
            netCallBack.onFailure(ErrorInfo.SERVICE_ERROR, "服务器端错误")
            return
        }

        // The error body is parsed only to take its msg, and the code passed on is always 500. For
        // example, a body {"code":50103,"msg":"x"} yields onFailure(500, "x").
        val httpResult: HttpResult<*>? =GsonUtils.fromJson(error_msg!!, HttpResult::class.java)

        if (httpResult == null) {
            L.d(TAG, "解析数据失败")
            netCallBack.onFailure(ErrorInfo.SERVICE_ERROR, "服务器端错误")
            return
        } else {
            L.d(TAG, httpResult.toString())
            netCallBack.onFailure(ErrorInfo.SERVICE_ERROR, httpResult.msg)
        }
    }


    /**
     * 处理token相关错误
     * @param error
     * @return true 返回 是token错误
     */
    private fun handleTokenError(error: HttpResult<*>): Boolean {
        // For these three codes onNext returns with no callback at all, so the NetCallback never
        // sees the request end.
        when (error.code) {
            ErrorInfo.TOKEN_EXPIRE, ErrorInfo.TOKEN_INVALID, ErrorInfo.LOGIN_IN_OTHER_DEVICE -> {
                return true
            }
        }
        return false
    }


    override fun onError(e: Throwable) {
        L.i(TAG, "------" + e::class.java.toString())
        e.printStackTrace()

        // The branches are checked in order, so any exception the first three do not match, such
        // as a timeout, is reported as NETWORK_ERROR (-1000).
        if (e is HttpException) {
            L.e(TAG, "------" + e.localizedMessage)
            handleHttpError(e)
        } else if (e is NumberFormatException || e is JsonSyntaxException) {
            L.e(TAG, "------" + e.localizedMessage)
            //数据解析错误
            netCallBack.onFailure(ErrorInfo.DATA_PARSE_ERROR, "数据解析失败")
        } else if(e is NullPointerException){
            L.e(TAG, "------" + e.localizedMessage)
            netCallBack.onFailure(ErrorInfo.NULl_POINT_ERROR,"空指针异常")
        } else {

            L.e(TAG, "------" + e.localizedMessage)
            //网络错误
            netCallBack.onFailure(ErrorInfo.NETWORK_ERROR, "网络异常，请检查网络设置")
        }
    }

    /**
     * Nothing happens here; onCompleted reaches the NetCallback only from onNext on success.
     */
    override fun onComplete() {

    }

    override fun onNext(t: T & Any) {

        if (t == null) {
            netCallBack.onFailure(ErrorInfo.DATA_PARSE_ERROR, "解析数据失败")
            return
        }

        // The cast assumes every emitted item is an HttpResult; any other type throws
        // ClassCastException here.
        val result: HttpResult<*> = t as HttpResult<*>

        if (result.ok()) {
            //数据请求成功
            netCallBack.onSuccess(t)
            netCallBack.onCompleted()
        } else {
            //token相关错误
            val isTokenError = handleTokenError(result)
            // Token errors stop here, without calling onFailure or onCompleted.
            if (isTokenError) return
            //其他错误
            netCallBack.onFailure(result.code, result.msg)
        }
    }

}
