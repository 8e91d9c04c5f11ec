/*
 * Receives the result of a screen-sharing status update from FinishScreenSharePresenter.
 */
package com.caldavio.smartvm.meeting.ui.mvp

import com.caldavio.smartvm.meeting.mvp.MvpBaseView

interface FinishScreenShareView : MvpBaseView {
    fun handleUpdateScreenShareSuccessResult(isOpen: Boolean)
}
