/*
 * Reads device facts from Android system APIs: the Android ID, OS release, model name and free
 * external storage; each call queries the system afresh.
 */
package com.caldavio.smartvm.meeting.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.text.TextUtils

/**
 * 设备相关..
 */
object DeviceUtils {
    /**
     * 获取 Android ID
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(ctx: Context): String? {
        val id = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        return when {
            // Both null and empty IDs come back as null.
            TextUtils.isEmpty(id) -> null
            else -> id
        }
    }

    /**
     * 获取系统版本
     */
    fun getSystemVersion(): String = Build.VERSION.RELEASE


    /**
     * 获取系统型号
     */
    fun getSystemModel(): String = Build.MODEL

    /**
     * 获取SD卡可用空间大小
     */
    fun getAvailableSize(): Long {
        val state = Environment.getExternalStorageState()
        val file = Environment.getExternalStorageDirectory()
        val path = file.path
        // Any state other than mounted returns -1.
        return if (state == Environment.MEDIA_MOUNTED) {
            val stat = StatFs(path)
            // Converting to Long before multiplying avoids Int overflow: 2,000,000 blocks of 4096
            // bytes is 8,192,000,000 bytes, returned as 8192 decimal megabytes.
            val blocks = stat.availableBlocks.toLong()
            val blockSize = stat.blockSize.toLong()
            (blocks * blockSize) / 1000 / 1000
        } else -1L
    }
}
