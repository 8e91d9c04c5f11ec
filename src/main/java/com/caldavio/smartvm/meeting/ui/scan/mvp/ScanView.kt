/*
 * Presenter callbacks reporting whether the PC share request succeeded or failed.
 */
package com.caldavio.smartvm.meeting.ui.scan.mvp

import com.caldavio.smartvm.meeting.mvp.MvpBaseView

interface ScanView : MvpBaseView {

    fun handleScanQrCodeToPcShareSuccess()

    fun handleError(errText: String)

}
