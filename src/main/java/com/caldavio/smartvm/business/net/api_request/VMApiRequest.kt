/*
 * Holds one shared object that is both the MVP contract holder and its own VMApiView. Its public
 * request methods pass their arguments to the presenter. The presenter's results come back through
 * the view overrides, which route them by result type to VMManager's mSmartVMEventHandler. Toast,
 * loading and generic-error callbacks are empty, so they have no effect.
 */
package com.caldavio.smartvm.business.net.api_request

import com.caldavio.smartvm.business.VMConfigProperty
import com.caldavio.smartvm.business.base.mvp.VMApiContract
import com.caldavio.smartvm.business.bean.service.ChannelTokenBean
import com.caldavio.smartvm.business.bean.service.MeetingStatusBean
import com.caldavio.smartvm.business.bean.service.RankBean
import com.caldavio.smartvm.business.bean.service.UpdateMemberBean
import com.caldavio.smartvm.business.bean.vo.MeetingInfoBean
import com.caldavio.smartvm.business.channel.enums.XYRTCChannelEnum
import com.caldavio.smartvm.business.engine.VMRTCEngine
import com.caldavio.smartvm.business.manager.VMManager
import com.caldavio.smartvm.business.ui.mvp.VMApiPresenter
import com.caldavio.smartvm.business.ui.mvp.VMApiView
import com.caldavio.smartvm.business.utils.L

/**
 * 描述: 视频会议接口调用
 */
class VMApiRequest private constructor() : VMApiContract<VMApiView, VMApiPresenter>(),
    VMApiView {
    companion object {
        // 单例引用
        val instance: VMApiRequest by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            // Created once, under a lock, the first time instance is read; the private constructor
            // leaves this as the only way to get an object.
            VMApiRequest()
        }

        private val TAG = VMApiRequest::class.java.simpleName
    }

    init {
        // Runs during construction, before any request method can be reached through instance;
        // those methods use mvpPresenter with !!, which throws if it is null.
        initP()
    }

    /**
     * Passes this object as the presenter's view, so results land in the overrides of this same
     * instance.
     */
    override fun createPresenter(): VMApiPresenter {
        return VMApiPresenter(this)
    }

    /**
     * These view hooks are intentionally empty, so error, toast and loading calls that reach them
     * do nothing.
     */
    override fun handleError(errorCode: Int, errMsg: String) {

    }

    override fun showSuccessToast(resId: Int) {

    }

    override fun showSuccessToast(msg: String) {

    }

    override fun showWarningToast(resId: Int) {

    }

    override fun showWarningToast(msg: String) {

    }

    override fun showLoadingView() {

    }

    override fun dismissLoadingView() {

    }

    /**
     * 获取SDK所需参数
     */
    fun accessRoom() {
        // Uses the meeting id from VMConfigProperty and the fixed argument "1".
        mvpPresenter!!.initAccessRoomRequest(
            VMConfigProperty.instance.hyId, "1"
        )
    }

    override fun getChannelTokenSuccess(data: ChannelTokenBean) {
        //切换到与返回频道号一致的频道
        for (channel in XYRTCChannelEnum.values()) {
            // Every enum value is checked without stopping at the first match. If none match the
            // returned channelId, no channel switch happens, but initVideoMeeting still runs with
            // the data.
            if (channel.value == data.channelId) {
                VMRTCEngine.getInstance().cutChannel(channel)
            }
        }
        //初始化视频会议
        VMManager.getInstance().initVideoMeeting(data)
    }

    override fun handleOnSuccessResult(type: Int, code: Int, errMsg: String) {
        L.d(TAG, "handleOnSuccessResult===$type,$code,$errMsg")
        // Types 3, 2 and 4 go to rank, member-update and finish-meeting handlers; any other type,
        // for example 1, is only logged. If no event handler is set, ?. drops the result silently.
        when (type) {
            3 -> {
                //视频混屏结果回调
                VMManager.getInstance().mSmartVMEventHandler?.rankResult(code, errMsg)
            }
            2 -> {
                //添加、删除接口回调
                VMManager.getInstance().mSmartVMEventHandler?.updateMemberResult(
                    code,
                    errMsg
                )
            }

            4 -> {
                //结束会议回调
                VMManager.getInstance().mSmartVMEventHandler?.finishMeetingResult(
                    code,
                    errMsg
                )
            }
        }
    }

    /**
     * A null meetingStatusBean still produces a callback, with empty strings for status and userId
     * and the original code and errMsg.
     */
    override fun handleGetStatusSuccessResult(code: Int, meetingStatusBean: MeetingStatusBean?, errMsg: String) {
        L.d(TAG, "handleGetStatusSuccessResult===$code,$errMsg")
        //查询会议状态回调
        VMManager.getInstance().mSmartVMEventHandler?.getMeetingStatusResult(
            meetingStatusBean?.hyStatus ?: "",
            meetingStatusBean?.userId ?: "",
            code,
            errMsg
        )
    }

    override fun handleCreateOrUpdateResult(hyId: String, isCreate: Boolean, code: Int, errMsg: String) {
        //创建和更新接口回调
        VMManager.getInstance().mSmartVMEventHandler?.createOrUpdateMeetingResult(hyId, isCreate, code, errMsg)
    }

    override fun getChannelTokenError(errMsg: String) {
        L.d(TAG, "getChannelTokenError===$errMsg")
        // The handler always receives code -1 and a fixed message; the errMsg from the presenter
        // only goes to the log.
        VMManager.getInstance().mSmartVMEventHandler?.enterMeetingResult(-1, "获取视频SDKToken失败")
    }

    /**
     * 创建/更新会议
     */
    fun createOrUpdateMeeting(meetingInfoBean: MeetingInfoBean) {
        // This and the request methods below only forward to the presenter; their outcomes return
        // asynchronously through the handle* overrides above.
        mvpPresenter!!.initCreateMeetingRequest(meetingInfoBean)
    }

    fun getChannelAndToken(userId: String) {
        mvpPresenter!!.getTokenAndChannelId(userId)
    }


    /**
     * 会议添加成员
     */
    fun addMember(updateMember: UpdateMemberBean) {
        mvpPresenter!!.initUpdateMemberRequest(updateMember)
    }


    /**
     * 更新合屏布局
     */
    fun rank(rank: RankBean) {
        mvpPresenter!!.initRankRequest(rank)
    }

    /**
     * 结束会议
     */
    fun finishMeeting(meetingId: String, outUserId: String) {
        mvpPresenter!!.initFinishMeetingRequest(meetingId, outUserId)
    }

    /**
     * 查询会议室状态
     */
    fun getMeetingStatus(meetingId: String, outUserId: String) {
        mvpPresenter!!.initMeetingStatusRequest(meetingId, outUserId)
    }
}
