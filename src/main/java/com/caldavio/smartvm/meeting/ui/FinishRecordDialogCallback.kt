/*
 * Handles the buttons of the dialog that ends a recording; cancel does nothing. On confirm, a
 * local recording (type 1) is stopped and saved first. Then the timer is stopped, the tip is
 * hidden, the recording flags on the activity are reset and a success toast is shown.
 */
package com.caldavio.smartvm.meeting.ui

import android.os.Handler
import android.view.View
import com.caldavio.smartvm.meeting.utils.SmartVCToastUtils
import com.caldavio.smartvm.meeting.view.dialog.NotificationDialog

class FinishRecordDialogCallback(val activity: VideoMeetingActivity): NotificationDialog.CallBackDialog {
    override fun completedCancel() {

    }

    override fun completedConfirm() {
        if (activity.mScreenRecordType == 1) { //本地录制结束
            // The recorder is stopped only when mRecorder is non-null.
            activity.mRecorder?.let { activity.stopRecording() }
            activity.saveRecordingFile()
        }
        activity.chRecordTimer?.let { it.stop() }
        activity.hideRecordingTip()
        activity.isRecording = false
        val handler = Handler()
        SmartVCToastUtils.showSuccessShort("录制结束，可在录制文件中查看")
        activity.mScreenRecordType = 0
        // Handler() binds to the calling thread's looper. The record control's visibility follows
        // canOperate as it stands 800 ms after confirm, not at confirm time.
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (activity.canOperate) {
                    activity.llScreenRecord?.let { it.visibility = View.VISIBLE }
                } else {
                    activity.llScreenRecord?.let { it.visibility = View.GONE }
                }
            }
        }, 800)
    }

}
