/*
 * Turns each meeting operation into a parameter map, sends it through RetrofitUtil.apiService with
 * onSubscribe, and forwards the outcome to the attached SmartVMView. The view is attached in init,
 * which every callback relies on when it reads view with !!. Most requests send both failures and
 * server replies to one view method, passing errorCode on failure and response.code on success.
 * The token request instead splits errors, non-ok replies and data, and the member-record request
 * ignores every outcome. onCompleted is empty in all callbacks.
 */
package com.caldavio.smartvm.meeting.helper.mvp

import com.caldavio.smartvm.meeting.bean.ChannelTokenBean
import com.caldavio.smartvm.meeting.bean.MeetingInfoBean
import com.caldavio.smartvm.meeting.bean.MeetingResultBean
import com.caldavio.smartvm.meeting.bean.MeetingStatusBean
import com.caldavio.smartvm.meeting.bean.RankBean
import com.caldavio.smartvm.meeting.bean.UpdateMemberBean
import com.caldavio.smartvm.meeting.constant.Constants
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.mvp.rx.MvpRxPresenter
import com.caldavio.smartvm.meeting.net.NetCallback
import com.caldavio.smartvm.meeting.net.RetrofitUtil
import com.caldavio.smartvm.meeting.net.bean.HttpResult
import com.caldavio.smartvm.meeting.net.callback.ApiCallback

class SmartVMPresenter(view: SmartVMView) : MvpRxPresenter<SmartVMView>() {

    /**
     * Attaching in init ties the presenter to one view and sets it before any request method can
     * run.
     */
    init {
        attachView(view)
    }

    fun getTokenAndChannelId(userId: String) {
        // Request fields go into an untyped map whose keys are the server's parameter names; type
        // is always sent as "1" here.
        val map = HashMap<String, Any>()
        map["userId"] = userId
        map["type"] = "1"
        onSubscribe(RetrofitUtil.apiService.getTokenAndChannelId(map),
            ApiCallback<HttpResult<ChannelTokenBean>>(object : NetCallback<HttpResult<ChannelTokenBean>> {
                override fun onFailure(errorCode: Int, errMsg: String) {
                    view!!.getChannelTokenError(errMsg)
                }

                override fun onSuccess(response: HttpResult<ChannelTokenBean>) {
                    // A reply that is not ok shows its msg as a warning toast and never reaches
                    // getChannelTokenError, which only onFailure calls.
                    if (!response.ok()) {
                        view!!.showWarningToast(response.msg)
                        return
                    }
                    // An ok reply with null data returns without notifying the view, so neither
                    // the success nor the error method runs.
                    if (response.data == null) return
                    view!!.getChannelTokenSuccess(response.data!!)
                }

                override fun onCompleted() {

                }
            }))
    }

    fun initAccessRoomRequest(hyId: String, type: String) {
        val map = HashMap<String, Any?>(1)
        // resourceId and userName come from the SmartVMSDK singleton, not from the arguments, so
        // they reflect whatever the SDK holds at call time.
        map["resourceId"] = SmartVMSDK.instance.videoSourceId.toString()
        map["hyId"] = hyId
        map["userName"] = SmartVMSDK.instance.videoSourceName
        map["type"] = type
        onSubscribe(RetrofitUtil.apiService.updateMemberRecord(map),
            ApiCallback<HttpResult<String>>(object : NetCallback<HttpResult<String>> {
                // All three callbacks are empty, so the caller learns nothing about whether the
                // record was updated or the request failed.
                override fun onFailure(errorCode: Int, errMsg: String) {
                }

                override fun onSuccess(response: HttpResult<String>) {
                }

                override fun onCompleted() {
                }
            }))
    }

    /**
     * 初始化创建会议请求
     */
    fun initCreateMeetingRequest(meetingInfoBean: MeetingInfoBean) {
        val map = HashMap<String, Any?>()
        map["description"] = meetingInfoBean.description
        // meetingId also decides isCreate in both callbacks below: a bean whose meetingId is null
        // is reported as a create (isCreate true), and any non-null id as an update.
        map["hyId"] = meetingInfoBean.meetingId
        map["hyName"] = meetingInfoBean.meetingName
        map["hyPlace"] = meetingInfoBean.meetingPlace
        map["hyStartTime"] = meetingInfoBean.meetingStartTime
        map["outUserId"] = meetingInfoBean.outUserId
        map["hyType"] = meetingInfoBean.meetingType
        map["outUserName"] = meetingInfoBean.outUserName
        map["teamId"] = meetingInfoBean.teamId
        map["userList"] = meetingInfoBean.userList
        onSubscribe(
            RetrofitUtil.apiService.createOrUpdateMeeting(map),
            ApiCallback<HttpResult<MeetingResultBean>>(object : NetCallback<HttpResult<MeetingResultBean>> {
                override fun onFailure(errorCode: Int, errMsg: String) {
                    // Failure reports the placeholder id "-1" with the errorCode and errMsg from
                    // the network callback.
                    view!!.handleCreateOrUpdateResult("-1", meetingInfoBean.meetingId == null, errorCode, errMsg)
                }

                override fun onSuccess(response: HttpResult<MeetingResultBean>) {
                    // Every server reply lands here, ok or not. hyId falls back to "-1" when data
                    // or its hyId is null, so the view has to check code to tell success from a
                    // rejected request.
                    view!!.handleCreateOrUpdateResult(
                        response.data?.hyId ?: "-1",
                        meetingInfoBean.meetingId == null,
                        response.code,
                        response.msg
                    )
                }

                override fun onCompleted() {
                }
            }))
    }

    /**
     * 请求结束会议
     */
    fun initFinishMeetingRequest(hyId: String, outUserId: String) {
        val map = HashMap<String, Any>(2)
        map["hyId"] = hyId
        map["outUserId"] = outUserId
        onSubscribe(RetrofitUtil.apiService.finishMeeting(map),
            ApiCallback<HttpResult<String>>(object : NetCallback<HttpResult<String>> {
                override fun onFailure(errorCode: Int, errMsg: String) {
                    // Failure and success both go to handleOnSuccessResult with FINISH_MEETING as
                    // the type, so the view can tell them apart only by code.
                    view!!.handleOnSuccessResult(Constants.REQUEST_TYPE.FINISH_MEETING, errorCode, errMsg)
                }

                override fun onSuccess(response: HttpResult<String>) {
                    view!!.handleOnSuccessResult(Constants.REQUEST_TYPE.FINISH_MEETING, response.code, response.msg)
                }

                override fun onCompleted() {

                }
            }))
    }

    /**
     * 获取会议状态
     */
    fun initMeetingStatusRequest(hyId: String, outUserId: String) {
        val map = HashMap<String, Any>()
        map["hyId"] = hyId
        map["outUserId"] = outUserId
        onSubscribe(RetrofitUtil.apiService.conferenceStatus(map),
            ApiCallback<HttpResult<MeetingStatusBean>>(object : NetCallback<HttpResult<MeetingStatusBean>> {
                override fun onFailure(errorCode: Int, errMsg: String) {
                    // Failure passes null for the status bean, and success passes response.data,
                    // which may also be null, so the view must handle a null bean on either path.
                    view!!.handleGetStatusSuccessResult(errorCode, null, errMsg)
                }

                override fun onSuccess(response: HttpResult<MeetingStatusBean>) {
                    view!!.handleGetStatusSuccessResult(response.code, response.data, response.msg)
                }

                override fun onCompleted() {

                }
            }))
    }

    /**
     * 发送排麦请求
     */
    fun initRankRequest(rank: RankBean) {
        val map = HashMap<String, Any?>()
        map["hyId"] = rank.meetingId
        map["userList"] = rank.userList
        map["outUserId"] = rank.outUserId
        onSubscribe(RetrofitUtil.apiService.meetingRank(map),
            ApiCallback<HttpResult<String>>(object : NetCallback<HttpResult<String>> {
                override fun onFailure(errorCode: Int, errMsg: String) {
                    // Same pattern as the finish request, tagged RANK so the shared view method
                    // can route it.
                    view!!.handleOnSuccessResult(Constants.REQUEST_TYPE.RANK, errorCode, errMsg)
                }

                override fun onSuccess(response: HttpResult<String>) {
                    view!!.handleOnSuccessResult(Constants.REQUEST_TYPE.RANK, response.code, response.msg)
                }

                override fun onCompleted() {

                }
            }))
    }

    /**
     * 发起人添加与主动移除成员
     */
    fun initUpdateMemberRequest(updateMember: UpdateMemberBean) {
        val map = HashMap<String, Any?>()
        map["hyId"] = updateMember.meetingId
        map["outUserId"] = updateMember.outUserId
        map["outUserName"] = updateMember.outUserName
        map["userList"] = updateMember.userList
        onSubscribe(RetrofitUtil.apiService.updateMeetingUser(map),
            ApiCallback<HttpResult<String>>(object : NetCallback<HttpResult<String>> {
                override fun onFailure(errorCode: Int, errMsg: String) {
                    // Tagged UPDATE_MEMBER; as with finish and rank, failures and replies share
                    // one view call that only the code distinguishes.
                    view!!.handleOnSuccessResult(Constants.REQUEST_TYPE.UPDATE_MEMBER, errorCode, errMsg)
                }

                override fun onSuccess(response: HttpResult<String>) {
                    view!!.handleOnSuccessResult(Constants.REQUEST_TYPE.UPDATE_MEMBER, response.code, response.msg)
                }

                override fun onCompleted() {

                }
            }))
    }

}
