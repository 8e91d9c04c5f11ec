/*
 * Stores objects and lists in SharedPreferences as JSON strings. Writes go through apply, so they
 * are queued rather than written before returning. Reads fall back to the default on a missing key
 * or on JSON that cannot be parsed.
 */
package cn.quadato.igs.base.common

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.reflect.KClass

private val prefsGson = Gson()

/** The object saved as JSON under key, or default when there is none or it cannot be read. */
fun <T : Any> getObject(prefs: SharedPreferences, key: String, cls: KClass<T>, default: T): T {
    val json = prefs.getString(key, null) ?: return default
    return runCatching { prefsGson.fromJson(json, cls.java) }.getOrNull() ?: default
}

fun SharedPreferences.putObject(key: String, value: Any) {
    edit().putString(key, prefsGson.toJson(value)).apply()
}

fun SharedPreferences.putString(key: String, value: String) {
    edit().putString(key, value).apply()
}

fun <T : Any> SharedPreferences.getList(key: String, cls: KClass<T>, default: List<T>, gson: Gson): List<T> {
    val json = getString(key, null) ?: return default
    // The element type is built at run time because List<T> is erased; e.g. cls String gives
    // List<String>.
    val type = TypeToken.getParameterized(List::class.java, cls.java).type
    return runCatching { gson.fromJson<List<T>>(json, type) }.getOrNull() ?: default
}

fun <T> SharedPreferences.putList(key: String, list: List<T>, gson: Gson) {
    edit().putString(key, gson.toJson(list)).apply()
}

fun SharedPreferences.clearPreference(key: String) {
    edit().remove(key).apply()
}
