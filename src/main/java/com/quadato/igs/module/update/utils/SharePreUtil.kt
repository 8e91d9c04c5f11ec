/*
 * Stores small values in one private SharedPreferences file shared by every method here, so that
 * any key written by one caller can be read or removed by another. Each call looks the file up
 * again through the Context, and each write goes through its own editor with apply(). That means
 * the in-memory value changes at once and the disk write happens later, in the background. Reads
 * return the given default when the key is absent.
 */
package com.quadato.igs.module.update.utils

import android.content.Context
import android.content.Context.MODE_PRIVATE

/**
 * description:  获取,保存 本地存储
 */
object SharePreUtil {

    /**
     * Every method uses this one file name, so all keys share one namespace with each other and
     * with callers such as UpdaterUtils.
     */
    private val prefFileName: String = "app_update"

    /**
     * Removes the association with `key`
     */
    fun removePref(context: Context, key: String) {
        // Removing a key that is not present changes nothing.
        context.getSharedPreferences(prefFileName, MODE_PRIVATE).edit()
            .remove(key).apply()
    }

    /**
     * Removes all previously saved preferences
     */
    fun clearPrefs(context: Context) {
        context.getSharedPreferences(prefFileName, MODE_PRIVATE).edit()
            .clear().apply()
    }

    fun getBooleanPref(context: Context, key: String, defaultValue: Boolean): Boolean {
        return context.getSharedPreferences(prefFileName, MODE_PRIVATE)
            .getBoolean(key, defaultValue)
    }

    fun getIntPref(context: Context, key: String, defaultValue: Int): Int {
        return context.getSharedPreferences(prefFileName, MODE_PRIVATE)
            .getInt(key, defaultValue)
    }

    fun getLongPref(context: Context, key: String, defaultValue: Long): Long {
        return context.getSharedPreferences(prefFileName, MODE_PRIVATE)
            .getLong(key, defaultValue)
    }

    /**
     * Reading a key that was stored with a different type, for example through putLongPref, throws
     * ClassCastException rather than returning the default.
     */
    fun getStringPref(context: Context, key: String, defaultValue: String): String? {
        return context.getSharedPreferences(prefFileName, MODE_PRIVATE)
            .getString(key, defaultValue)
    }

    fun putBooleanPref(context: Context, key: String, value: Boolean) {
        context.getSharedPreferences(prefFileName, MODE_PRIVATE).edit()
            .putBoolean(key, value).apply()
    }

    fun putIntPref(context: Context, key: String, value: Int) {
        context.getSharedPreferences(prefFileName, MODE_PRIVATE).edit()
            .putInt(key, value).apply()
    }

    fun putLongPref(context: Context, key: String, value: Long) {
        context.getSharedPreferences(prefFileName, MODE_PRIVATE).edit()
            .putLong(key, value).apply()
    }

    fun putStringPref(context: Context, key: String, value: String) {
        context.getSharedPreferences(prefFileName, MODE_PRIVATE).edit()
            .putString(key, value).apply()
    }

}
