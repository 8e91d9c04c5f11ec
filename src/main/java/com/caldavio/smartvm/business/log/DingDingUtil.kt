/*
 * Sends plain-text log messages as JSON to a DingTalk robot endpoint through one process-wide
 * instance. sendText wraps the message in a DingTextBean of type "text", serializes it and hands
 * the JSON to send. send builds a Retrofit service and picks the test, pre or release robot call
 * from the current environment type. The request is queued asynchronously and its outcome is only
 * logged, so callers never see a result or a network exception.
 */
package com.caldavio.smartvm.business.log

import android.util.Base64
import android.util.Log

import com.caldavio.smartvm.business.VMContextProperty
import com.caldavio.smartvm.business.bean.vo.DingTextBean
import com.caldavio.smartvm.business.net.RetrofitUtil
import com.caldavio.smartvm.business.net.bean.HttpResult
import com.caldavio.smartvm.business.net.service.APIService
import com.caldavio.smartvm.business.utils.GsonUtils

import java.net.URLEncoder

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class DingDingUtil {

    companion object {

        /**
         * Volatile, so a thread that reads instance outside the lock sees a fully published
         * object.
         */
        @Volatile
        private var instance: DingDingUtil? = null

        // Double-checked lazy singleton
        fun getInstance(): DingDingUtil {
            return instance ?: synchronized(this) {
                // This second check under the lock stops two threads that both saw null from each
                // creating an instance.
                instance ?: DingDingUtil().also { instance = it }
            }
        }
    }

    private val TAG = "DingDingUtil : "

    private val DINDING_URL = "https://oapi.dingtalk.com/robot/"

    private val DINDING_SECRET = "你自己的 秘钥 "

    private fun getCompliteUrl(): String {
        val timestamp = System.currentTimeMillis()
        val stringToSign = """
            $timestamp
            $DINDING_SECRET
            """.trimIndent()
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(DINDING_SECRET.toByteArray(charset("UTF-8")), "HmacSHA256"))
        val signData = mac.doFinal(stringToSign.toByteArray(charset("UTF-8")))
        val signBase64 = String(Base64.decode(signData, Base64.DEFAULT))
        val signStr = URLEncoder.encode(signBase64, "UTF-8")
        return "$DINDING_URL&timestamp=$timestamp&sign=$signStr"
    }

    private fun send(content: String) {
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            content
        )


        // A new Retrofit and service are built on every send, sharing RetrofitUtil's OkHttpClient.
        // The base URL ends with a slash, which Retrofit requires.
        val apiService = Retrofit.Builder().baseUrl(DINDING_URL).client(RetrofitUtil.getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(APIService::class.java)


        val type = VMContextProperty.getInstance().environmentType
        // Environment 1 goes to the test call and 2 and 4 go to the pre call. 5 or any other
        // value, such as 0 or 3, goes to the release call.
        val task = when (type) {
            1 -> {
                apiService.testDingDingLog(body)
            }
            2 -> {
                apiService.preDingDingLog(body)
            }
            4 -> {
                apiService.preDingDingLog(body)
            }
            5 -> {
                apiService.releaseDingDingLog(body)
            }
            else -> {
                apiService.releaseDingDingLog(body)
            }
        }
        // Runs off the caller's thread. Retrofit reaches onResponse for any HTTP reply whatever
        // its status, and the body is not read.
        task.enqueue(object : Callback<HttpResult<String>> {
            override fun onFailure(call: Call<HttpResult<String>>, error: Throwable) {
                Log.d(TAG, "dingding: onFailure " + error.message + " ")
                error.printStackTrace()
            }

            override fun onResponse(
                call: Call<HttpResult<String>>,
                response: Response<HttpResult<String>>
            ) {
                Log.d(TAG, "dingding: success")
            }
        })
    }


    fun sendText(message: String) {
        val bean = DingTextBean()
        bean.setMsgtype("text")
        val contentBean = bean.ContentBean()
        contentBean.content = message
        bean.setText(contentBean)
        send(GsonUtils.toJson(bean).toString())
    }


}
