package com.quadato.igs.module.update.utils

import android.content.Context
import android.content.Context.MODE_PRIVATE

/**
 * description:  获取,保存 本地存储
 */
object SharePreUtil {

    /**
     * Every helper here reads and writes this one file, so keys from all callers share one
     * namespace and clearPrefs wipes them all.
     */
    private val prefFileName: String = "app_update"

    /**
     * Removes the association with `key`
     */
    fun removePref(mContext: Context, key: String) {
        // apply() updates the in-memory values at once and writes to disk in the background, so no
        // success or failure is reported.
        mContext.getSharedPreferences(prefFileName, MODE_PRIVATE).edit()
            .remove(key).apply()
    }

    /**
     * Removes all previously saved preferences
     */
    fun clearPrefs(mContext: Context) {
        mContext.getSharedPreferences(prefFileName, MODE_PRIVATE).edit()
            .clear().apply()
    }

    fun getBooleanPref(mContext: Context, key: String, values: Boolean): Boolean {
        return mContext.getSharedPreferences(prefFileName, MODE_PRIVATE)
            .getBoolean(key, values)
    }

    fun getIntPref(mContext: Context, key: String, values: Int): Int {
        return mContext.getSharedPreferences(prefFileName, MODE_PRIVATE)
            .getInt(key, values)
    }

    /**
     * Reading a key that was stored under another type throws ClassCastException instead of
     * returning the default.
     */
    fun getLongPref(mContext: Context, key: String, values: Long): Long {
        return mContext.getSharedPreferences(prefFileName, MODE_PRIVATE)
            .getLong(key, values)
    }

    fun getStringPref(mContext: Context, key: String, values: String): String? {
        return mContext.getSharedPreferences(prefFileName, MODE_PRIVATE)
            .getString(key, values)
    }

    fun putBooleanPref(mContext: Context, key: String, values: Boolean) {
        mContext.getSharedPreferences(prefFileName, MODE_PRIVATE).edit()
            .putBoolean(key, values).apply()
    }

    fun putIntPref(mContext: Context, key: String, values: Int) {
        mContext.getSharedPreferences(prefFileName, MODE_PRIVATE).edit()
            .putInt(key, values).apply()
    }

    fun putLongPref(mContext: Context, key: String, values: Long) {
        mContext.getSharedPreferences(prefFileName, MODE_PRIVATE).edit()
            .putLong(key, values).apply()
    }

    fun putStringPref(mContext: Context, key: String, values: String) {
        mContext.getSharedPreferences(prefFileName, MODE_PRIVATE).edit()
            .putString(key, values).apply()
    }

}
