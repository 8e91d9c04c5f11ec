package cn.quadato.igs.ui.util

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

object Utils {
    private val gson = Gson()

    /** A JSON object as a map of its fields; null for a null, empty or malformed text. */
    fun jsonToMap(json: String?): Map<String, Any?>? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, object : TypeToken<Map<String, Any?>>() {}.type)
        } catch (e: JsonParseException) {
            null
        }
    }
}
