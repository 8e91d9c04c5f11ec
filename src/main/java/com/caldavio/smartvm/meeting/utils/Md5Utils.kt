package com.caldavio.smartvm.meeting.utils

import java.security.MessageDigest

/** MD5 of the UTF-8 bytes, as lowercase hex (the request sign of RequestHeaderInterceptor). */
object Md5Utils {
    fun md5(text: String): String {
        return MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }
}
