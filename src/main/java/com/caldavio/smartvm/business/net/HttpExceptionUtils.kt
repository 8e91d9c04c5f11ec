/*
 * Reports a failed HTTP call for one url and request map to DingLogEngine. handleHttpError picks a
 * message text from the status code and hands 500 to handleServerError, which reads the error body
 * and takes msg from it parsed as HttpResult. Both paths end in sendDingDingError, which logs the
 * code together with the request serialized to JSON, joined to the message by "+".
 */
package com.caldavio.smartvm.business.net

import android.text.TextUtils

import com.caldavio.smartvm.business.engine.DingLogEngine
import com.caldavio.smartvm.business.enums.DingLogEventEnum
import com.caldavio.smartvm.business.net.bean.HttpResult
import com.caldavio.smartvm.business.utils.GsonUtils
import com.caldavio.smartvm.business.utils.L

import java.io.IOException
import java.util.HashMap

import retrofit2.HttpException

class HttpExceptionUtils(private val url: String, private val request: HashMap<String, Any>?) {
    private val TAG = "HttpExceptionUtils ： "
    private fun handleHttpError(httpException: HttpException) {
        L.e(TAG, httpException.response().headers().toString())
        L.e(TAG, "error code : ${httpException.code()}" + "\nerror msg : ${httpException.message()}")
        // For 404, 400 and 502 the fixed text is followed by the exception's detail message. Any
        // other code uses message() as its text, so a 403 reports 403 with message() and then the
        // detail message.
        var errorMsg = when (httpException.code()) {
            404 -> {
                "app请求的资源不存在"
            }
            400 -> {
                "请求错误"
            }
            500 -> {
                handleServerError(httpException)
                // Returns so the 500 case is reported once, by handleServerError, and not again
                // below.
                return
            }
            502 -> {
                "BAD GATEWAY"
            }
            else -> {
                httpException.message()
            }
        }
        sendDingDingError(httpException.code(), errorMsg + " " + httpException.message)
    }

    private fun handleServerError(httpException: HttpException) {
        val errorStr: String? = try {
            // An IOException while reading yields null, which keeps the default server-error text.
            httpException.response().errorBody()!!.source().readUtf8()
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
        var errorMsg: String? = "服务器端错误"
        if (TextUtils.isEmpty(errorStr)) {
            L.d(TAG, "返回error信息为null")
        } else {
            val result: HttpResult<*>? = GsonUtils.fromJson(errorStr!!, HttpResult::class.java)
            if (result == null) {
                L.d(TAG, "解析数据失败")
            } else {
                L.d(TAG, result.toString())
                // The server's own msg replaces the default text only when the body parsed.
                errorMsg = result.msg
            }
        }

        sendDingDingError(500, errorMsg + " " + httpException.message)
    }

    private fun sendDingDingError(errorCode: Int, errMsg: String) {
        val dlee = DingLogEventEnum.PORT_REQUEST_FAIL
        // The url is written onto the shared enum constant before every report, under its lock so
        // a report made at the same time on another thread cannot replace it.
        synchronized(dlee) {
            dlee.value = url
            DingLogEngine.getInstance().logTrace.portLog(
                    dlee,
                    errorCode,
                    GsonUtils.toJson(request) + "+" + errMsg
            )
        }
    }
}
