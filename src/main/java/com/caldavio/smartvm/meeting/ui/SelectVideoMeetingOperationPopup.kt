/*
 * Shows the meeting operation menu as a popup. The finish-meeting row appears only when canOperate
 * is true, and the screen-share row only when the SDK enables screen sharing.
 */
package com.caldavio.smartvm.meeting.ui

import android.content.Context
import android.view.View
import com.caldavio.smartvm.R
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import razerdp.basepopup.BasePopupWindow

/**
 * 会议操作弹框：共享屏幕、PC共享、结束会议（主持人）
 */
class SelectVideoMeetingOperationPopup(
    context: Context,
    canOperate: Boolean,
    private val onOperation: (Int) -> Unit
) : BasePopupWindow(context) {

    init {
        setContentView(R.layout.popup_video_meeting_operation)
        findViewById<View>(R.id.tv_finish_meeting).visibility = if (canOperate) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_screen_share).visibility = if (SmartVMSDK.instance.enableScreenShare) View.VISIBLE else View.GONE
        for (id in intArrayOf(R.id.tv_screen_share, R.id.tv_pc_share, R.id.tv_finish_meeting, R.id.tv_cancel)) {
            // Every row, cancel included, dismisses the popup first and then reports its own view
            // id. The caller's callback therefore runs with the popup already closed.
            findViewById<View>(id).setOnClickListener {
                dismiss()
                onOperation(id)
            }
        }
    }
}
