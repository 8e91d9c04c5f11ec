/*
 * Loads and saves the order of a meeting's members, and switches screen sharing for a given
 * resource. Each request builds a parameter map, passes the api call to onSubscribe wrapped in an
 * ApiCallback, and routes the outcome to the attached MeetingMemberOrderSetView. The rank fetch
 * and the rank save show a loading view, which both result callbacks dismiss. The screen-sharing
 * call shows none.
 */
package com.caldavio.smartvm.meeting.ui.mvp

import com.caldavio.smartvm.meeting.bean.RankUserBean
import com.caldavio.smartvm.meeting.bean.VideoSourceRank
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.mvp.rx.MvpRxPresenter
import com.caldavio.smartvm.meeting.net.NetCallback
import com.caldavio.smartvm.meeting.net.RetrofitUtil
import com.caldavio.smartvm.meeting.net.bean.HttpResult
import com.caldavio.smartvm.meeting.net.callback.ApiCallback

import java.util.ArrayList
import java.util.HashMap

class MeetingMemberOrderSetPresenter(view: MeetingMemberOrderSetView) : MvpRxPresenter<MeetingMemberOrderSetView>() {
    init {
        attachView(view)
    }

    /**
     * Fetches the current video source ranking for the meeting; hyId already arrives here as a
     * string.
     */
    fun initGetVideoSourceRankRequest(hyId: String) {
        view!!.showLoadingView()
        val params = HashMap<String, Any?>(1)
        params.put("hyId", hyId)
        onSubscribe(RetrofitUtil.apiService.getVideoSourceRank(params),
                ApiCallback(object : NetCallback<HttpResult<ArrayList<VideoSourceRank>>> {
                    override fun onFailure(errorCode: Int, errMsg: String) {
                        view!!.dismissLoadingView()
                        view!!.handleError(errorCode, errMsg)
                    }

                    override fun onSuccess(response: HttpResult<ArrayList<VideoSourceRank>>) {
                        view!!.dismissLoadingView()
                        val data = response.data
                        // A successful response with null data only dismisses the loading view.
                        // The view's handler is not called, even though its parameter accepts
                        // null.
                        if (data != null) {
                            view!!.handleVideoSourceRankSuccessResult(data)
                        }
                    }

                    override fun onCompleted() {

                    }

                }))
    }

    /**
     * Saves a new member order. userList goes into the map as a list object rather than as text,
     * and a null hyId puts a null value under "hyId", which the map allows.
     */
    fun initMeetingRankRequest(hyId: Int?, userList: ArrayList<RankUserBean>) {
        view!!.showLoadingView()
        val params = HashMap<String, Any?>(3)
        params.put("hyId", hyId?.toString())
        params.put("userList", userList)
        params.put("userId", SmartVMSDK.instance.userId)
        onSubscribe(RetrofitUtil.apiService.meetingRank(params),
                ApiCallback(object : NetCallback<HttpResult<String>> {
                    override fun onFailure(errorCode: Int, errMsg: String) {
                        view!!.dismissLoadingView()
                        view!!.handleError(errorCode, errMsg)
                    }

                    override fun onSuccess(response: HttpResult<String>) {
                        view!!.dismissLoadingView()
                        // Success passes no data to the view; the response body is ignored.
                        view!!.handleMeetingRankSuccessResult()
                    }

                    override fun onCompleted() {

                    }

                }))
    }

    /**
     * This uses the same flag as elsewhere: "0" when isOpen, else "1". No loading view is shown
     * and the view is told only of an error.
     */
    fun initScreenSharingRequest(hyId: Int, isOpen: Boolean, resourceId: Long) {
        val params = HashMap<String, Any?>(5)
        params.put("hyId", hyId.toString())
        params.put("screenShareStatus", if (isOpen) "0" else "1")
        // Here resourceId comes from the caller rather than from TextHelper, and no resourceName
        // is sent.
        params.put("resourceId", resourceId.toString())
        params.put("userId", SmartVMSDK.instance.userId)
        onSubscribe(RetrofitUtil.apiService.screenSharing(params),
                ApiCallback(object : NetCallback<HttpResult<String>> {
                    override fun onFailure(errorCode: Int, errMsg: String) {
                        view!!.handleError(errorCode, errMsg)
                    }

                    override fun onSuccess(response: HttpResult<String>) {

                    }

                    override fun onCompleted() {

                    }

                }))
    }
}
