/*
 * Fetches the Pc screen-share url from the server with a call that takes no parameters. It shows a
 * loading view, dismisses it on either result, and hands a non-null url or any error to the
 * attached PcScreenShareView.
 */
package com.caldavio.smartvm.meeting.ui.mvp

import com.caldavio.smartvm.meeting.mvp.rx.MvpRxPresenter
import com.caldavio.smartvm.meeting.net.NetCallback
import com.caldavio.smartvm.meeting.net.RetrofitUtil
import com.caldavio.smartvm.meeting.net.bean.HttpResult
import com.caldavio.smartvm.meeting.net.callback.ApiCallback

class PcScreenSharePresenter(view: PcScreenShareView) : MvpRxPresenter<PcScreenShareView>() {
    init {
        attachView(view)
    }

    fun getPcScreenShareUrl() {
        view!!.showLoadingView()
        onSubscribe(RetrofitUtil.apiService.getPcScreenShareUrl(),
                ApiCallback(object : NetCallback<HttpResult<String>> {
                    override fun onFailure(errorCode: Int, errMsg: String) {
                        view!!.dismissLoadingView()
                        view!!.handleError(errorCode, errMsg)
                    }

                    override fun onSuccess(response: HttpResult<String>) {
                        view!!.dismissLoadingView()
                        val data = response.data
                        // A successful response with a null url is dropped after the loading view
                        // is dismissed, so the view's handler only ever receives a non-null
                        // string.
                        if (data != null) {
                            view!!.handleGetPcScreenShareUrlSuccess(data)
                        }
                    }

                    override fun onCompleted() {

                    }

                }))
    }
}
