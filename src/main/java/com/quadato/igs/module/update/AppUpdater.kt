/*
 * Drives the update download on top of FileDownloadManager and the download id kept by
 * UpdaterUtils. startUpdate first checks that the system download component is enabled. It then
 * looks up the saved id's status and enqueues a new download, resumes progress polling, installs
 * the finished APK, or removes a stale file and downloads again. restartUpdate and cancelDownload
 * remove the saved record first, so the next lookup finds nothing. clearUpdateFlag resets the Once
 * flag that marks the update prompt as shown.
 */
package com.quadato.igs.module.update

import android.app.DownloadManager
import android.content.Context
import android.net.Uri

import cn.quadato.igs.base.extensions.toast
import cn.quadato.igs.ui.util.SingletonHolder

import com.quadato.igs.module.update.utils.UpdaterUtils

import jonathanfinerty.once.Once

import timber.log.Timber

/**
 * Use this module from the start to get the download progress,
 * start the download itself and install the APK if already downloaded
 */
class AppUpdater  private constructor( val context: Context)  {

    /**
     * @param updaterConfig
     * @description 开始请求下载apk流程
     * 先检查是否DownloadManager可用
     */
    fun startUpdate(updaterConfig: UpdaterConfig) {
        //检查下载服务是否可用
        if (!UpdaterUtils.isDownloadManagerEnabled(context)) {
            // With the component disabled nothing is enqueued; the user is told and sent to its
            // settings instead.
            val message =
                context.resources.getString(R.string.system_download_component_disable)
            toast(context,message)
            UpdaterUtils.openDownloadSettings( context)
            return
        }
        //当前下载apk对应的索引
        val downloadId = UpdaterUtils.getDownloadId(context)
        Timber.d("start download id is: $downloadId")
        //case1: 如果之前没有下载过新版本apk，对应的downloadId为-1L，直接进行开启下载流程
        //case2: 如果之前有下载过新版本apk，此处需要根据这个索引id查询下载记录，判断下载记录里面的状态
        //    1）如果是下载异常状态或没有下载记录，需要重新请求下载
        //    2）如果是下载完成状态，相当于已经从服务器更新过新版本apk，这个时候如果是高版本，直接进行安装
        //    3）如果是下载中状态，继续跟踪下载进度
        if (downloadId != -1L) {
            // getDownloadStatus returns -1 when the query finds no row, so a record removed by the
            // user or by cancelDownload leads to a fresh download.
            when (val status = FileDownloadManager.getDownloadStatus(context, downloadId)) {
                //没有找到对应的下载记录
                -1 -> startDownload(updaterConfig)
                //下载中状态，继续跟踪下载进度
                DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PENDING, DownloadManager.STATUS_PAUSED -> FileDownloadManager.resumeTracking(
                    updaterConfig, downloadId
                )
                //下载完成
                DownloadManager.STATUS_SUCCESSFUL -> {
                    //如果是高版本，直接安装
                    FileDownloadManager.getDownloadUri(context, downloadId)?.let {
                       if(UpdaterUtils.isApkUpgrade(context, it)) {
                            // The installer gets only the file name, the last segment of the local
                            // URI, e.g. app.apk from a file URI ending in /Download/app.apk.
                            UpdaterUtils.installApk(context, FileDownloadManager.queryLocalUri(context, downloadId)?.let(Uri::parse)?.lastPathSegment)
                           return
                       }
                       // 如果是旧的apk，先删除，再重新下载
                       val downloadManager = FileDownloadManager.getDownloadManager(context)
                       // If getDownloadUri gave null, this let block is skipped and the download
                       // restarts without removing the old record.
                       downloadManager?.remove(downloadId)
                    }

                    //重新下载
                    startDownload(updaterConfig)
                }
                //下载错误
                DownloadManager.STATUS_FAILED -> startDownload(updaterConfig)
                else -> Timber.d(
                    "downloadId=" + downloadId + " ,status = " + status
                )
            }
        } else {
            //没有对应的下载引用id，直接进行下载
            startDownload(updaterConfig)
        }
    }

    private fun startDownload(updaterConfig: UpdaterConfig) {
        FileDownloadManager.enqueueDownload(updaterConfig)
    }

    /**
     * @param updaterConfig
     * @description 重置更新apk
     * 1.停止之前下载
     * 2.重新请求下载流程
     */
    fun restartUpdate(updaterConfig: UpdaterConfig) {
        // Cancelling first leaves the saved id pointing at no record, so startUpdate sees status
        // -1 and enqueues anew.
        cancelDownload()
        startUpdate(updaterConfig)
    }

    /**
     * @description 取消下载，主要是删除下载记录
     */
    fun cancelDownload() {
        val downloadId = UpdaterUtils.getDownloadId(context)
        if (downloadId != -1L) {
            val downloadManager = FileDownloadManager.getDownloadManager(context)
            downloadManager?.remove(downloadId)
        }
    }

    /**
     * stop update progress subscription
     */
    fun stopProgressTracking() = FileDownloadManager.stopTracking()

    /**
     * clear update dialog displayed flag.
     */
     fun clearUpdateFlag() {
        // Both the to-do and done marks are cleared, so the prompt flag reads as never set.
        Once.clearToDo(AppUpdateServiceImpl.FLAG_PROMPTED)
        Once.clearDone(AppUpdateServiceImpl.FLAG_PROMPTED)
    }

    companion object : SingletonHolder<AppUpdater, Context>(::AppUpdater) {

        private const val INVALID_ID: Int = -1
    }
}
