/*
 * Passes ScreenRecorder lifecycle events for one output file to the meeting activity. On start it
 * shows a toast, calls operateLocalMic(true, true) and restarts the chronometer on the UI thread.
 * On stop it always asks the activity to stop its recorder. If there is an error, it also resets
 * the recording state and deletes the output file. Otherwise it asks the media scanner to index
 * the file.
 */
package com.caldavio.smartvm.meeting.ui

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import com.caldavio.smartvm.meeting.utils.L
import com.caldavio.smartvm.meeting.utils.SmartVCToastUtils
import com.caldavio.smartvm.meeting.utils.screenrecord.ScreenRecorder
import java.io.File

class ScreenRecorderCallback(val activity: VideoMeetingActivity, private val output: File) : ScreenRecorder.Callback {
    override fun onStart() {
        SmartVCToastUtils.showSuccessShort("开始录制")
        activity.operateLocalMic(true,true)
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                activity.chRecordTimer?.let { it.base = SystemClock.elapsedRealtime() }
                activity.chRecordTimer?.let { it.start() }
            }
        })
    }

    override fun onStop(error: Throwable?) {
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                activity.stopRecorder()
            }
        })

        if (error != null) {
            // Posted after the stopRecorder task, so on the UI thread the recorder is stopped
            // before the state is reset.
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    L.d(VideoMeetingActivity.TAG, "开启录制失败" + error)
                    SmartVCToastUtils.showErrorShort("开启录制失败，请重新开启录制")
                    activity.hideRecordingTip()
                    activity.mScreenRecordType = 0
                    activity.isRecording = false
                    activity.llScreenRecord?.let { it.visibility = View.VISIBLE }
                }
            })
            error.printStackTrace()
            // Runs on the callback's thread, so the file may be gone before the posted UI reset
            // runs.
            output.delete()
        } else {
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setData(Uri.fromFile(output))
            activity.sendBroadcast(intent)
        }
    }

    /**
     * Progress ticks are ignored; the chronometer shows the elapsed time instead.
     */
    override fun onRecording(presentationTimeUs: Long) {}

}
