/*
 * Saves and reads single values in one private preferences file, picking the typed call by the
 * runtime type of the value or the default.
 */
package com.caldavio.smartvm.meeting.utils

import android.content.Context

/** The SDK's saved values, in the preferences file "smartvm". */
object SPUtils {
    private const val FILE = "smartvm"

    fun put(context: Context, key: String, value: Any) {
        val editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
        // Int, Long, Float and Boolean keep their type; anything else is saved as its toString
        // text, so a Double 1.5 becomes "1.5".
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun get(context: Context, key: String, default: Any): Any {
        val prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        // The default's type picks the getter, so a key saved from a Double and read with default
        // 0.0 comes back as the String "1.5".
        return when (default) {
            is Int -> prefs.getInt(key, default)
            is Long -> prefs.getLong(key, default)
            is Float -> prefs.getFloat(key, default)
            is Boolean -> prefs.getBoolean(key, default)
            else -> prefs.getString(key, default.toString()) ?: default
        }
    }
}
