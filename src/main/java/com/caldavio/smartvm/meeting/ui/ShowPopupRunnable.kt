/*
 * Runnable that opens the meeting operation popup, then registers a listener that enables
 * flBigContainer when the popup reports it is showing.
 */
package com.caldavio.smartvm.meeting.ui

import razerdp.basepopup.BasePopupWindow

class ShowPopupRunnable(val activity: VideoMeetingActivity) : Runnable {
    override fun run() {
        activity.showSelectVideoMeetingOperationPopup()
        activity.selectVideoMeetingOperationPopup?.setOnPopupWindowShowListener(object : BasePopupWindow.OnPopupWindowShowListener {
            override fun onShowing() {
                activity.flBigContainer?.let { it.isEnabled = true }
            }
        })
    }
}
