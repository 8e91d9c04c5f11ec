/*
 * Lazily created singleton that acts as the view side of an MVP pair. Each public request method
 * hands its argument to the SmartVMPresenter built at construction, and results come back through
 * the overridden view callbacks. Those callbacks turn each result into a call on SmartVMSDK's
 * event handler, and the call is skipped when no handler is set. The token callback also drives
 * meeting entry: it stores the channel id, then either opens the video screen or joins the room
 * depending on the user role. The loading and toast callbacks are empty, so this object shows no
 * UI.
 */
package com.caldavio.smartvm.meeting.helper

import com.caldavio.smartvc.common.ISmartMeetingHelper
import com.caldavio.smartvm.meeting.bean.ChannelTokenBean
import com.caldavio.smartvm.meeting.bean.MeetingInfoBean
import com.caldavio.smartvm.meeting.bean.MeetingStatusBean
import com.caldavio.smartvm.meeting.bean.RankBean
import com.caldavio.smartvm.meeting.bean.UpdateMemberBean
import com.caldavio.smartvm.meeting.constant.Constants
import com.caldavio.smartvm.meeting.helper.mvp.SmartVMPresenter
import com.caldavio.smartvm.meeting.helper.mvp.SmartVMView
import com.caldavio.smartvm.meeting.utils.L

class SmartVMRequest private constructor() : SmartVMContract<SmartVMView,SmartVMPresenter>(),
    SmartVMView {

    companion object {
        private val TAG= SmartVMRequest::class.java.simpleName
        /**
         * SYNCHRONIZED lazy initialisation builds exactly one instance even if several threads
         * touch it first at the same time. The private constructor prevents any other instance.
         */
        val instance : SmartVMRequest by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
            SmartVMRequest()
        }
    }



    /**
     * initP runs at construction so that mvpPresenter exists before any request method uses it.
     * Every request method dereferences it with !!, so a null presenter would throw
     * NullPointerException.
     */
    init {
        initP()
    }



    /**
     * 创建或更新会议
     *
     * @param meetingInfoBean 创建会议的请求体
     */
    fun createOrUpdateMeeting(meetingInfoBean: MeetingInfoBean) {
        mvpPresenter!!.initCreateMeetingRequest(meetingInfoBean)
    }



    /**
     * 参会人员再次入会 或创建会议入会
     */
    fun accessRoom(hyId: String) {
        mvpPresenter!!.initAccessRoomRequest(hyId, "1")
    }

    /**
     * 获取  视频sdk方的 token 和 channelId
     *
     */
    fun getChannelAndToken(userId: String) {
        mvpPresenter!!.getTokenAndChannelId(userId)
    }

    /**
     * 结束会议
     */
    fun finishMeeting(meetingId: String, outUserId: String) {
        mvpPresenter!!.initFinishMeetingRequest(meetingId, outUserId)
    }

    /**
     * 获取会议状态
     */
    fun getMeetingStatus(meetingId: String, outUserId: String) {
        mvpPresenter!!.initMeetingStatusRequest(meetingId, outUserId)
    }

    /**
     *  排序
     */
    fun rank(rank: RankBean) {
        mvpPresenter!!.initRankRequest(rank)
    }

    /**
     *  更新参会人员
     */
    fun addMember(updateMember: UpdateMemberBean) {
        mvpPresenter!!.initUpdateMemberRequest(updateMember)
    }

    override fun createPresenter(): SmartVMPresenter {
        return SmartVMPresenter(this)
    }

    /**
     * A failed token fetch is reported as a failed meeting entry: enterMeetingResult is called
     * with code -1 and a fixed message, and errMsg is only logged.
     */
    override fun getChannelTokenError(errMsg: String) {
        L.d(TAG, "handleGetStatusSuccessResult===${errMsg}")
        SmartVMSDK.instance.mSmartVMEventHandler?.enterMeetingResult(-1, "获取视频SDKToken失败")
    }

    override fun getChannelTokenSuccess(data: ChannelTokenBean) {
        // The channel id is stored before the branch, so both the video screen path and the
        // joinRoom path see it.
        ISmartMeetingHelper.instance.channel = data.channelId
        // Only role "2" opens the video activity directly, passing an empty argument. Every other
        // role, including an empty one, joins with the token, and a null token becomes "".
        if (SmartVMSDK.instance.userRole == "2") {
            SmartVMSDK.instance.startVideoActivity("")
        } else {
            SmartVMSDK.instance.joinRoom(data.token ?: "")
        }
    }

    override fun dismissLoadingView() {
    }

    /**
     *  错误
     *  @param errorCode 错误码
     *  @param errMsg 错误提示
     */
    override fun handleError(errorCode: Int, errMsg: String) {
    }

    /**
     *  请求结果处理
     *  @param type 哪个请求类的结果 【2: 更新参会人员 3: 排序 4: 结束会议】
     *  @param code 错误码
     *  @param errMsg 错误提示
     */
    override fun handleOnSuccessResult(type: Int, code: Int, errMsg: String) {
        L.d(TAG, "handleOnSuccessResult===${type},${code},${errMsg}")

        // Only the three listed request types reach the handler. Any other type is logged and
        // dropped without a callback. For example, RANK with code 0 calls rankResult(0, errMsg).
        when (type) {
            Constants.REQUEST_TYPE.UPDATE_MEMBER -> {
                SmartVMSDK.instance.mSmartVMEventHandler?.updateMemberResult(code, errMsg)
            }
            Constants.REQUEST_TYPE.RANK -> {
                SmartVMSDK.instance.mSmartVMEventHandler?.rankResult(code, errMsg)
            }
            Constants.REQUEST_TYPE.FINISH_MEETING -> {
                SmartVMSDK.instance.mSmartVMEventHandler?.finishMeetingResult(code, errMsg)
            }
        }
    }

    override fun handleCreateOrUpdateResult(
        hyId: String,
        isCreate: Boolean,
        code: Int,
        errMsg: String
    ) {
        // The meeting id, create flag, code and message pass through unchanged, so the handler can
        // tell whether the meeting was created or updated.
        SmartVMSDK.instance.mSmartVMEventHandler?.createOrUpdateMeetingResult(hyId, isCreate, code, errMsg)
    }

    /**
     *  获取 会议 状态
     *  @param code 错误码
     *  @param meetingStatusBean 会议状态实体
     *  @param errMsg 错误提示
     */
    override fun handleGetStatusSuccessResult(
        code: Int,
        meetingStatusBean: MeetingStatusBean?,
        errMsg: String
    ) {
        L.d(TAG, "handleGetStatusSuccessResult===${code},${errMsg}")
        // A null bean or null fields become empty strings, so the handler always receives non-null
        // status and user id alongside the code and message.
        SmartVMSDK.instance.mSmartVMEventHandler?.getMeetingStatusResult(
            meetingStatusBean?.hyStatus ?: "",
            meetingStatusBean?.userId ?: "",
            code,
            errMsg
        )
    }

    override fun showLoadingView() {
    }

    /**
     *  提示成功
     *  @param resId 提示内容资源id
     */
    override fun showSuccessToast(resId: Int) {
    }

    /**
     *  提示成功
     *  @param msg 提示内容
     */
    override fun showSuccessToast(msg: String) {
    }

    override fun showWarningToast(resId: Int) {
    }

    override fun showWarningToast(msg: String) {
    }
}
