/*
 * Receives the screen-share url fetched by PcScreenSharePresenter.
 */
package com.caldavio.smartvm.meeting.ui.mvp

import com.caldavio.smartvm.meeting.mvp.MvpBaseView

interface PcScreenShareView : MvpBaseView {
    fun handleGetPcScreenShareUrlSuccess(pcScreenShareUrl: String)
}
