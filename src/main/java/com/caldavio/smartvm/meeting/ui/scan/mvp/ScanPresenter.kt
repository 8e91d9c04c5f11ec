/*
 * Sends the PC screen-share request for a scanned code and passes the outcome to the attached
 * ScanView. The view is attached in the constructor, and a loading view is shown before the
 * request. Both callbacks dismiss it before calling handleScanQrCodeToPcShareSuccess, or
 * handleError with the server message.
 */
package com.caldavio.smartvm.meeting.ui.scan.mvp

import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.mvp.rx.MvpRxPresenter
import com.caldavio.smartvm.meeting.net.NetCallback
import com.caldavio.smartvm.meeting.net.RetrofitUtil
import com.caldavio.smartvm.meeting.net.bean.HttpResult
import com.caldavio.smartvm.meeting.net.callback.ApiCallback

import java.util.HashMap

class ScanPresenter(view: ScanView) : MvpRxPresenter<ScanView>() {

    init {
        attachView(view)
    }

    fun scanQrCodeToPcShare(meetingID: Int?, uuid: String?) {
        view!!.showLoadingView()
        val clientParams = HashMap<String, Any?>(3)
        // Ids go as text; toString on a null meetingID yields the string "null" rather than
        // omitting the key.
        clientParams["conferenceId"] = meetingID.toString()
        clientParams["uuid"] = uuid
        clientParams["userId"] = SmartVMSDK.instance.userId
        onSubscribe(RetrofitUtil.apiService.updateScanQrCodePcScreenShare(clientParams), ApiCallback(object : NetCallback<HttpResult<String>> {
            override fun onSuccess(response: HttpResult<String>) {
                view!!.dismissLoadingView()
                view!!.handleScanQrCodeToPcShareSuccess()
            }

            override fun onFailure(errorCode: Int, errMsg: String) {
                view!!.dismissLoadingView()
                view!!.handleError(errMsg)
            }

            override fun onCompleted() {

            }
        }))
    }

}
