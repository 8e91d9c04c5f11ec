/*
 * Reacts to DownloadManager broadcasts. A completed download is only logged, and only when its id
 * equals the one UpdaterUtils saved. A notification click opens the system downloads screen if
 * some app can handle that intent.
 */
package com.quadato.igs.module.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.quadato.igs.module.update.utils.UpdaterUtils

import timber.log.Timber

class ApkInstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
            val downloadId: Long = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            //待安装apk所在文件的引用id
            val downloadApkId = UpdaterUtils.getDownloadId(context)
            // Downloads other than the saved update are ignored here, and nothing is installed.
            if (downloadId == downloadApkId) {
                Timber.d("download complete. downloadId is $downloadId")
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED == intent.action) {
            val viewDownloadIntent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
            if (UpdaterUtils.canResolveIntent(context, viewDownloadIntent)) {
                // A receiver's context is not an activity, so starting one from it needs a new
                // task.
                viewDownloadIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(viewDownloadIntent)
            }
        }
    }


}
