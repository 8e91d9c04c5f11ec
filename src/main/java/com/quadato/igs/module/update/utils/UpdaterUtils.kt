/*
 * Supports the app-update flow. It keeps the system download id in SharePreUtil's file under one
 * fixed key, and checks whether the system download provider is enabled, opening its settings page
 * if asked. It starts the package installer for an APK in the app's external Downloads folder. It
 * also judges whether an APK reached by a Uri is a real upgrade: it turns the Uri into a file
 * path, reads the archive's package info, and compares it with the installed app.
 */
package com.quadato.igs.module.update.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings

import androidx.core.content.FileProvider

import cn.quadato.igs.base.extensions.showToast

import java.io.File

object UpdaterUtils {


    /**
     * saveDownloadId and getDownloadId both use this key, so an id written by one is the one read
     * by the other.
     */
    private val downloadIdKey: String = "downloadId"

    private fun getArchivePackageInfo(context: Context, path: String): PackageInfo? {
        val file = File(path)
        if (file.exists()) {
            // GET_ACTIVITIES is only a parse flag here; the caller uses just packageName and
            // versionCode.
            return context.packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES)
        }
        return null
    }

    private fun getFilePathFromUri(context: Context, contentURI: Uri): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and above, the path is read from the DATA column of the first row. If the
            // column is missing, getColumnIndex gives -1, the read throws, the error is printed
            // and the method returns null. The cursor is closed in every case.
            val cursor = context.contentResolver.query(contentURI, null, null, null, null)
            if (cursor != null) {
                try {
                    cursor.moveToFirst()
                    return cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    cursor.close()
                }
            }
            return null
        } else {
            return contentURI.path
        }
    }

    /**
     * 判断系统下载功能是否可用。
     *
     * @param context Context
     * @return true: 已开启
     */
    fun isDownloadManagerEnabled(context: Context): Boolean {
        return try {
            val applicationEnabledSetting = context.packageManager
                    .getApplicationEnabledSetting("com.android.providers.downloads")
            // Only the three disabled states count as off, so the default state also counts as
            // enabled. Any exception, such as the provider package not being installed, makes the
            // method return false.
            !(applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED)
        } catch (th: Exception) {
            th.printStackTrace()
            false
        }
    }


    /**
     * 获取下载id
     *
     * @return Long 下载id, 未保存时为 -1
     */
    fun getDownloadId(context: Context): Long {
        return SharePreUtil.getLongPref(context,downloadIdKey, -1L)
    }

    /**
     * 默认安装apk
     *
     * @param fileName String
     */
    fun installApk(context: Context, fileName: String?) {
        try {
            // The file name is resolved inside the app-specific Downloads folder. If that folder
            // is unavailable, the result is null and the method does nothing, with no toast.
            val installPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.let { File(it, fileName) }
            if (installPath != null) {
                if (!installPath.exists()) {
                    throw Exception("file not exist")
                }

                val intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                var uri: Uri? = null
                // On N and above, the file is shared through a content Uri. Its authority,
                // packageName plus ".fileProvider", must match the FileProvider that the manifest
                // declares, and the read grant lets the installer open it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    uri = FileProvider.getUriForFile(context, context.packageName + ".fileProvider", installPath)
                } else {
                    uri = Uri.fromFile(installPath)
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
                // A missing file or a failed startActivity both land in the catch below and show
                // the toast.
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            context.showToast("应用安装出错,请尝试在下载目录中手动安装")
            e.printStackTrace()
        }

    }

    /**
     * 检测意图
     */
    fun canResolveIntent(context: Context, intent: Intent): Boolean {
        return intent.resolveActivity(context.packageManager) != null
    }

    /**
     * 是否是升级apk,作用:防止版本号降级
     *
     * @return Boolean true:升级包版本号大于当前版本号
     */
    fun isApkUpgrade(context: Context, uri: Uri): Boolean {
        val path = getFilePathFromUri(context, uri)
        // A null path or an unreadable archive both return false, so the APK is not treated as an
        // upgrade.
        val info = getArchivePackageInfo(context, path ?: return false)
        if (info == null) {
            return false
        }


        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // Worked example: the installed app has versionCode 12. An archive with the same
            // package and code 13 returns true. Code 12 returns false, because an equal version is
            // not counted as an upgrade.
            info.packageName == packageInfo.packageName && info.versionCode > packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // If the app's own package info cannot be found, the APK is treated as an upgrade.
            true
        }

    }

    /**
     * 保存下载id
     *
     * @param id Long
     */
    fun saveDownloadId(context: Context, id: Long) {
        SharePreUtil.putLongPref(context, downloadIdKey, id)
    }

    /**
     * 跳转下载器设置页面
     */
    fun openDownloadSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:" + "com.android.providers.downloads")
        // If no activity can handle the settings intent, nothing happens and the user gets no
        // feedback.
        if (canResolveIntent(context, intent)) {
            context.startActivity(intent)
        }
    }
}
