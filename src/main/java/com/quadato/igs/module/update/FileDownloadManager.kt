/*
 * Wraps the system DownloadManager for the APK update. enqueueDownload builds the request, saves
 * the returned id through UpdaterUtils and optionally starts polling, while the query helpers read
 * one row by id for status, local URI or content Uri. Progress polling is a single shared RxJava
 * subscription held in progressSubscription. Each new trackProgress call disposes the previous
 * one, and stopTracking disposes it without starting another. Polling queries once a second on the
 * io scheduler and delivers integer codes to the callback on the main thread.
 */
package com.quadato.igs.module.update

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment

import com.quadato.igs.module.update.utils.UpdaterUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * 下载管理类：
 *
 * 提供了Flowable在定时器tick的时候去请求下载信息，并进行处理
 */
object FileDownloadManager {

    // Downloads
    private var downloadManager: DownloadManager? = null
    /**
     * Only one poll lives at a time; trackProgress and stopTracking both dispose whatever this
     * holds.
     */
    private var progressSubscription: Disposable? = null

    fun queryLocalUri(context: Context, downloadId: Long): String? {
        val query = DownloadManager.Query().setFilterById(downloadId)
        getDownloadManager(context)
            ?.query(query)
            ?.use {
                // A missing row, or no DownloadManager, falls through to null.
                if (it.moveToFirst()) {
                    return it.getString(it.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
                }
            }
        return null
    }

    /**
     * @param context
     * @param downloadId
     * @param progressUpdate
     * @description 使用Flowable定时请求下载信息，通过ui回调处理对应的下载进度，下载结果等
     */
    private fun trackProgress(
        context: Context,
        downloadId: Long,
        progressUpdate: ((Int) -> Unit)? = null
    ) {

        progressSubscription?.dispose()

        // Set inside flatMap when a terminal status is seen; takeUntil checks it after each tick
        // passes through and then ends the interval.
        var isDownloadFinished = false

        val query =
            DownloadManager.Query().setFilterById(downloadId)

        progressSubscription =
            Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .takeUntil { isDownloadFinished }
                .onBackpressureDrop()
                .flatMap {
                    val status = getDownloadStatus(context, downloadId)
                    Timber.d("download status is $status")
                    // Codes sent to the callback: -4 paused, 0 to 100 percent while running, 100
                    // on success, and -1 on failure or when the row cannot be read. Pending and
                    // other statuses emit nothing for that tick.
                    when (status) {
                        DownloadManager.STATUS_PAUSED -> Flowable.just(-4)
                        DownloadManager.STATUS_RUNNING -> {
                            var progress = -1
                            getDownloadManager(context)?.query(query)
                                ?.use { c ->
                                    if (c.moveToFirst()) {
                                        val sizeIndex: Int =
                                            c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                                        val downloadedIndex: Int =
                                            c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                                        val size: Long = c.getLong(sizeIndex)
                                        val downloaded: Long = c.getLong(downloadedIndex)
                                        // Integer percent, e.g. 2,500,000 of 10,000,000 bytes
                                        // gives 25; an unknown or zero total size reports 0
                                        // instead of dividing by zero.
                                        progress = if (size > 0) (downloaded * 100 / size).toInt() else 0
                                    }
                                    Flowable.just(progress)
                                } ?: Flowable.just(-1)
                        }
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            // 下载完成后停止轮询
                            isDownloadFinished = true
                            Flowable.just(100)
                        }
                        DownloadManager.STATUS_FAILED -> {
                            isDownloadFinished = true
                            Flowable.just(-1)
                        }
                        else -> Flowable.empty()
                    }

                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { progressUpdate?.invoke(it) },
                    {
                        // Query errors end the subscription here and are only printed; the
                        // callback is not told.
                        it.printStackTrace()
                    }
                )
    }


    /**
     * Falls back to the application context's download service when the field is null; any other
     * service type yields null.
     */
    fun getDownloadManager(context: Context): DownloadManager? {
        var manager = this.downloadManager
        if (manager == null) {
            val ctx = context.applicationContext
            val downloadManager = ctx.getSystemService(Context.DOWNLOAD_SERVICE)
            manager = if (downloadManager is DownloadManager) downloadManager else null
        }
        return manager
    }

    fun getDownloadStatus(context: Context, downloadId: Long): Int {
        val query = DownloadManager.Query().setFilterById(downloadId)
        getDownloadManager(context)
            ?.query(query)
            ?.use {
                if (it.moveToFirst()) {
                    return it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                }
            }

        // -1 means no row or no DownloadManager; AppUpdater treats it as no download record.
        return -1
    }

    fun getDownloadUri(context: Context, downloadId: Long): Uri? {
        // getUriForDownloadedFile yields null unless the download finished successfully.
        return getDownloadManager(context)!!.getUriForDownloadedFile(downloadId)
    }

    /**
     * @param updaterConfig
     * @description 通过系统自带的DownloadManager进行下载，并设置对应的回调信息到ui界面上
     * @return 下载id
     */
    fun enqueueDownload(updaterConfig: UpdaterConfig): Long {
        val request = DownloadManager.Request(Uri.parse(updaterConfig.fileUrl))
        // allowScanningByMediaScanner is deprecated from Android 10 (Q), so it is only called
        // below that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            request.allowScanningByMediaScanner()
        }
        request.setNotificationVisibility(
            DownloadManager
                .Request
                .VISIBILITY_VISIBLE
        )

        // The file lands in the app's external files Downloads folder under fileName; downloadPath
        // is not used here.
        request.setDestinationInExternalFilesDir(
            updaterConfig.context ,
            Environment.DIRECTORY_DOWNLOADS,
            updaterConfig.fileName
        )
        request.setMimeType("application/vnd.android.package-archive")
        request.setTitle(updaterConfig.title)
        request.setDescription(updaterConfig.description)

        // Without a DownloadManager the id is -1, and that -1 is still saved, so later lookups
        // treat it as no download.
        val downloadId = getDownloadManager(updaterConfig.context)?.enqueue(request) ?: -1L
        Timber.d("1start download id: $downloadId")
        UpdaterUtils.saveDownloadId(updaterConfig.context, downloadId)

        // Polling starts only when a progress callback was supplied; resumeTracking follows the
        // same rule.
        updaterConfig.progressUpdate?.let { progressUpdate ->
            trackProgress(
                updaterConfig.context,
                downloadId,
                progressUpdate
            )
        }
        return downloadId
    }

    /**
     * @description 继续跟踪已有下载的进度
     */
    fun resumeTracking(updaterConfig: UpdaterConfig, downloadId: Long) {
        updaterConfig.progressUpdate?.let { progressUpdate ->
            trackProgress(
                updaterConfig.context,
                downloadId,
                progressUpdate
            )
        }
    }

    /**
     * @description 停止跟踪下载进度，主要是订阅的dispose
     */
    fun stopTracking() {
        progressSubscription?.dispose()
    }
}
