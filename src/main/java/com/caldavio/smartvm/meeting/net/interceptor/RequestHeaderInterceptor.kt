/*
 * Signs every outgoing request and stamps it with shared headers. intercept copies the original
 * request into a builder and sets Cache-Control, plus a JSON Content-Type for POST.
 * generateSignStr builds the signature from the original request: query parameters for GET, string
 * fields of the JSON body otherwise. It sorts those pairs by key, appends appSecret from
 * SmartVMSDK, and hashes the text. The result goes out as the sign header, together with appId.
 */
package com.caldavio.smartvm.meeting.net.interceptor

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.net.NetConstants
import com.caldavio.smartvm.meeting.utils.L
import com.caldavio.smartvm.meeting.utils.Md5Utils
import java.io.IOException
import java.lang.reflect.Type
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

class RequestHeaderInterceptor : Interceptor {

    /**
     * 生成签名字符串
     * 1.参数键值用&连接起来，例如：limit=10&start=0
     * 2.将key按照自然排序排列
     * 3.末尾拼接appSecret后取MD5，作为请求头sign的值
     */
    private fun generateSignStr(request: Request): String {
        // Keys are unique and only string values are stored, so the signed text is fully set by
        // the sorted key list.
        val params: HashMap<String, Any> = HashMap()
        // Any method other than GET, such as PUT or DELETE, takes the body branch below.
        if (TextUtils.equals(request.method, NetConstants.RequestMethod.GET)) {
            val httpUrl = request.url
            //  query参数处理
            val names: Set<String> = httpUrl.queryParameterNames
            for (name in names) {
                val value: String? = httpUrl.queryParameter(name)
                // Null or empty values are left out of the signature. queryParameter gives only
                // the first value of a repeated name, so a=1&a=2 signs as a=1.
                if (!TextUtils.isEmpty(value)) {
                    value?.let { params[name] = it }
                }
            }
            L.d(TAG, "GET===${httpUrl.query}")
        } else {
            // 请求体参数处理
            val requestBuffer = Buffer()
            // With no body the buffer stays empty, Gson returns null for the empty string, and
            // only appSecret is signed.
            request.body?.writeTo(requestBuffer)
            val charset = Charset.forName("UTF-8")
            val bodyStr = requestBuffer.readString(
                request.body?.contentType()?.charset(StandardCharsets.UTF_8) ?: charset
            )
            val type: Type = object : TypeToken<HashMap<String?, Any?>?>() {}.type
            // A body that is not a JSON object, such as an array or plain text, throws here and
            // contributes no parameters.
            val bodyParam: HashMap<String, Any>? = try {
                Gson().fromJson(bodyStr, type)
            } catch (e: Exception) {
                L.d(TAG, e.message.toString())
                null
            }
            if (bodyParam != null) {
                for (entry in bodyParam.entries) {
                    val key = entry.key
                    val valueObj = entry.value
                    // Gson reads JSON numbers, booleans and nested objects as non-String types, so
                    // they are dropped. For example, {"id":"7","n":3} signs only id=7.
                    if (!TextUtils.isEmpty(key) && valueObj is String) {
                        params[key] = valueObj
                    }
                }
            }
            L.d(TAG, "POST===body")
        }
        val keys: MutableList<String> = ArrayList()
        keys.addAll(params.keys)
        //key自然排序（首字母升序）
        keys.sort()
        // Each pair ends with '&', so the secret follows straight on: limit=10 and start=0 give
        // "limit=10&start=0&appSecret=<secret>".
        val sb = StringBuilder()
        for (key in keys) {
            val value = params[key]
            sb.append(key)
            sb.append("=")
            sb.append(value)
            sb.append("&")
        }
        val secretPart = "appSecret=" + SmartVMSDK.instance.qySecretKey
        sb.append(secretPart)
        // 日志中不输出appSecret
        L.d(TAG, "加密前===" + sb.substring(0, sb.length - secretPart.length) + "appSecret=***")
        val sign: String = Md5Utils.md5(sb.toString())
        return sign
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val requestBuilder = originRequest.newBuilder()
        if (NetConstants.RequestMethod.POST == originRequest.method) {
            requestBuilder.header("Content-Type", "application/json; charset=UTF-8")
        }
        requestBuilder.header("Cache-Control", "no-cache")
        // The signature is taken from originRequest. The header changes above leave its URL and
        // body untouched, so the signed data matches what is sent.
        val signStr = generateSignStr(originRequest)
        L.d(TAG, "加密后===$signStr")
        // header() replaces any sign or appId header already on the request rather than adding a
        // second one.
        requestBuilder.header("sign", signStr)
        requestBuilder.header("appId", SmartVMSDK.instance.qyAppId)
        val response = chain.proceed(requestBuilder.build())
        return response
    }

    companion object {
        private val TAG = RequestHeaderInterceptor::class.java.simpleName
    }
}
