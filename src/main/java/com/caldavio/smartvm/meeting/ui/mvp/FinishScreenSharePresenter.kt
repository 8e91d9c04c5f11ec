/*
 * Sends two meeting updates for the local video source to the server: its screen orientation and
 * its screen-sharing status. Each method builds a map of text values, passes the api call to
 * onSubscribe wrapped in an ApiCallback, and reports results to the FinishScreenShareView. The
 * constructor attaches that view before any request can be made.
 */
package com.caldavio.smartvm.meeting.ui.mvp

import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.mvp.rx.MvpRxPresenter
import com.caldavio.smartvm.meeting.net.NetCallback
import com.caldavio.smartvm.meeting.net.RetrofitUtil
import com.caldavio.smartvm.meeting.net.bean.HttpResult
import com.caldavio.smartvm.meeting.net.callback.ApiCallback
import com.caldavio.smartvm.meeting.utils.TextHelper

import java.util.HashMap

class FinishScreenSharePresenter(view: FinishScreenShareView) : MvpRxPresenter<FinishScreenShareView>() {
    init {
        attachView(view)
    }

    /**
     * Sends the orientation without showing a loading view, and only a failure reaches the view.
     * For example, isPortrait = true sends screenOrientation "0", and false sends "1".
     */
    fun initUpdateScreenOrientationRequest(hyId: Int, isPortrait: Boolean) {
        val params = HashMap<String, Any?>(5)
        params.put("hyId", hyId.toString())
        params.put("screenOrientation", if (isPortrait) "0" else "1")
        // The local video user id identifies the resource and, like hyId, is sent as text.
        params.put("resourceId", TextHelper.getLocalVideoUserId().toString())
        onSubscribe(RetrofitUtil.apiService.updateScreenOrientation(params),
                ApiCallback(object : NetCallback<HttpResult<String>> {
                    override fun onFailure(errorCode: Int, errMsg: String) {
                        // The `!!` means the view must still be attached when this callback runs;
                        // otherwise it throws.
                        view!!.handleError(errorCode, errMsg)
                    }

                    override fun onCompleted() {
                    }

                    override fun onSuccess(response: HttpResult<String>) {

                    }

                }))
    }

    /**
     * Shows the loading view first, and each of the two result callbacks dismisses it, so it is
     * cleared whether the update succeeds or fails.
     */
    fun initUpdateScreenSharingStatusRequest(hyId: Int, isOpen: Boolean) {
        view!!.showLoadingView()
        val params = HashMap<String, Any?>(5)
        params.put("hyId", hyId.toString())
        // isOpen = true sends "0", and false sends "1". On success the caller's own isOpen is
        // handed back to the view; nothing is read from the response.
        params.put("screenShareStatus", if (isOpen) "0" else "1")
        params.put("resourceId", TextHelper.getLocalVideoUserId().toString())
        // Besides the ids, this request carries the video source name and the user id held by the
        // SmartVMSDK instance.
        params.put("resourceName",SmartVMSDK.instance.videoSourceName)
        params.put("userId",SmartVMSDK.instance.userId)
        onSubscribe(RetrofitUtil.apiService.updateScreenshareStatus(params),
                ApiCallback(object : NetCallback<HttpResult<String>> {
                    override fun onFailure(errorCode: Int, errMsg: String) {
                        view!!.dismissLoadingView()
                        view!!.handleError(errorCode, errMsg)
                    }

                    override fun onSuccess(response: HttpResult<String>) {
                        view!!.dismissLoadingView()
                        view!!.handleUpdateScreenShareSuccessResult(isOpen)
                    }

                    override fun onCompleted() {

                    }

                }))
    }

}
