package com.caldavio.smartvm.common_lib.utils

import com.google.gson.Gson
import java.lang.reflect.Type

/** One Gson for the SDK's JSON: request bodies, replies, MQTT payloads and saved lists. */
object GsonUtils {
    private val gson = Gson()

    fun toJson(any: Any?): String = gson.toJson(any)

    fun <T> fromJson(json: String, cls: Class<T>): T = gson.fromJson(json, cls)

    fun <T> fromJson(json: String, type: Type): T = gson.fromJson(json, type)
}
