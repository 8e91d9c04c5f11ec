/*
 * Watches every response on its way back without changing it. For a response that carries a body,
 * a non-2xx status reports the HTTP code. A 2xx response is parsed as HttpError and reports that
 * code when it is positive, with the raw body as the message. The body is read from a buffered
 * copy, so the caller downstream can still consume it.
 */
package com.caldavio.smartvm.meeting.net.interceptor

import com.caldavio.smartvm.common_lib.utils.GsonUtils
import com.caldavio.smartvm.meeting.net.bean.HttpError
import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okio.Buffer

class ResponseInterceptor : Interceptor {

    private fun getRequestBody(requestBody: RequestBody): String {
        val buffer = Buffer()
        requestBody.writeTo(buffer)
        var charset = UTF8
        val contentType = requestBody.contentType()
        if (contentType != null) {
            charset = contentType.charset(charset)
        }
        return if (isPlaintext(buffer)) {
            if (charset != null) {
                buffer.readString(charset)
            } else {
                ""
            }
        } else {
            ""
        }
    }

    /**
     * Okhttp3的Response只可以读取一次ResponseBody, 这里做一个缓存读取正文
     */
    private fun getResponseBody(response: Response): String {
        val responseBody = response.body
        var bodyString = ""
        if (responseBody != null) {
            val source = responseBody.source()
            // Asking for Long.MAX_VALUE bytes buffers the whole body in memory. clone() then reads
            // a copy, which leaves the real buffer unread for the caller.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer
            var charset = UTF8
            val contentType = responseBody.contentType()

            if (contentType != null) {
                charset = contentType.charset(charset)
            }

            // A body judged binary by isPlaintext comes back as "".
            if (isPlaintext(buffer)) {
                bodyString = if (charset != null) {
                    buffer.clone().readString(charset)
                } else {
                    ""
                }
            }
        }
        return bodyString
    }

    private fun handleResponse(response: Response?) {
        if (response == null) return
        // Responses such as HEAD replies, 204 and 304 promise no body, so nothing is read or
        // reported.
        if (!response.promisesBody()) {
            return
        }
        if (!response.isSuccessful) {
            pushErrorEvent(response.code, getResponseBody(response))
            return
        }
        val bodyStr = getResponseBody(response)
        // A 2xx reply can still carry an application error. For example, {"code":401} under HTTP
        // 200 calls pushErrorEvent(401, body), while a code of 0 or below is ignored.
        val error = GsonUtils.fromJson(bodyStr, HttpError::class.java)
        if (error != null && error.code > 0) {
            pushErrorEvent(error.code, bodyStr)
        }
    }

    /**
     * Samples at most the first 64 bytes and checks up to 16 code points. It returns false on any
     * control character that is not whitespace, or when a multi-byte UTF-8 sequence is cut off by
     * the 64-byte limit (EOFException). An empty buffer counts as plain text.
     */
    private fun isPlaintext(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            val byteCount = if (buffer.size < 64) buffer.size else 64L
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Inspection runs only after the whole chain has produced the response, and the same
        // response object is returned.
        val response = chain.proceed(request)
        handleResponse(response)
        return response
    }

    companion object {
        private val UTF8 = Charset.forName("UTF-8")
    }

    private fun pushErrorEvent(errorCode: Int, message: String) {
    }
}
