/*
 * Default implementation of every SmartVMEventInterface callback, in which each method only writes
 * the event name, and for most events its arguments, to the debug log through L.d under TAG.
 * Subclasses override just the events they handle and inherit the logging for the rest, so an
 * event nobody overrides has no effect beyond a log line. The methods share no state apart from
 * the TAG constant and can be called in any order.
 */
package com.caldavio.smartvm.meeting.helper.listener

import com.caldavio.smartvm.meeting.utils.L

/**
 * 对SmartVMEventInterface接口做一个抽象类代理，防止回调方法无法同时重写多个
 */
abstract class SmartVMEventHandler : SmartVMEventInterface {
    companion object {
        /**
         * Read from SmartVMEventHandler itself rather than the runtime class, so every subclass
         * that keeps these defaults logs under this same tag.
         */
        val TAG: String = SmartVMEventHandler::class.java.simpleName
    }

    /**
     * 请求切换主画面返回
     * @param outUserId hy_id
     * @param userName userName
     * @param rankNo 画面序号
     */
    override fun onMainScreenSwitchedEvent(outUserId: String, userName: String, rankNo: String) {
        // Values are logged as name=value pairs joined by commas, the format most of the other
        // argument-carrying callbacks also use.
        L.d(TAG, "onMainScreenSwitchedEvent===outUserId=$outUserId,userName=$userName,rankNo=$rankNo")
    }

    /**
     * 主动切换摄像头
     */
    override fun onClickSwitchCameraEvent() {
        L.d(TAG, "onClickSwitchCameraEvent")
    }

    /**
     * 创建或更新会议回调
     * @param isCreate 是否为创建
     * @param meetingId 会议id
     */
    override fun createOrUpdateMeetingResult(meetingId: String, isCreate: Boolean, code: Int, msg: String) {
        L.d(TAG, "createOrUpdateMeetingResult===meetingId=$meetingId,isCreate=$isCreate,code=$code,msg=$msg")
    }

    /**
     * 被踢出房间返回信息
     * @param code 通话状态码
     */
    override fun onUserKickEvent(code: Int) {
        // Nothing but the log line happens here, so any reaction to being kicked has to come from
        // a subclass override.
        L.d(TAG, "onUserKickEvent===code=$code")
    }

    /**
     * 会议排麦前返回
     * @param isRank 是否成功
     */
    override fun onMeetingRankSuccessEvent(isRank: Boolean) {
        // Paired with rankResult: this one reports before the rank request, while rankResult
        // reports its outcome with a status code afterwards.
        L.d(TAG, "onMeetingRankSuccessEvent===isRank=$isRank")
    }

    /**
     * 被动关闭麦克风
     */
    override fun onMicClosedEvent() {
        L.d(TAG, "onMicClosedEvent")
    }

    /**
     * 主动关闭麦克风
     */
    override fun onClickCloseMicEvent(outUserId: String, userName: String) {
        L.d(TAG, "onClickCloseMicEvent===outUserId=$outUserId,userName=$userName")
    }

    /**
     * 离开会议
     */
    override fun onLeaveMeetingEvent() {
        // As with the kick event, leaving the meeting triggers nothing here unless a subclass
        // overrides it.
        L.d(TAG, "onLeaveMeetingEvent")
    }

    /**
     * 被动关闭摄像头
     */
    override fun onCameraClosedEvent() {
        L.d(TAG, "onCameraClosedEvent")
    }

    override fun onFocusedModeEvent(requestSuccess: Int) {
        // Only the event name is logged; requestSuccess is not written to the log.
        L.d(TAG, "onFocusedModeEvent")
    }

    /**
     * im id 和 hy id映射
     */
    override fun onUserIDImIdRelationMapEvent(imUserId: String, hyId: String) {
        // Neither imUserId nor hyId is logged, so an override has to store the pairing if it is to
        // be kept.
        L.d(TAG, "onUserIDImIdRelationMapEvent")
    }

    /**
     * 查看会议排名
     */
    override fun onClickMeetingRankEvent() {
        L.d(TAG, "onClickMeetingRankEvent")
    }

    /**
     * 主动关闭全体音频
     */
    override fun onClickCloseAllMicEvent() {
        L.d(TAG, "onClickCloseAllMicEvent")
    }

    /**
     * 主动关闭视频
     */
    override fun onClickCloseCameraEvent(outUserId: String, userName: String) {
        L.d(TAG, "onClickCloseCameraEvent===outUserId=$outUserId,userName=$userName")
    }

    /**
     * 主动切换竖屏/横屏
     */
    override fun onClickSwitchOrientationEvent() {
        L.d(TAG, "onClickSwitchOrientationEvent")
    }

    /**
     * 主动关闭全体视频
     */
    override fun onClickCloseAllCameraEvent() {
        L.d(TAG, "onClickCloseAllCameraEvent")
    }

    /**
     * 屏幕共享开始
     */
    override fun onScreenShareStartedEvent() {
        L.d(TAG, "onScreenShareStartedEvent")
    }

    /**
     * 屏幕共享结束
     */
    override fun onScreenShareStoppedEvent() {
        L.d(TAG, "onScreenShareStoppedEvent")
    }

    /**
     * 会议排麦后返回
     * @param code 通话状态码
     * @param msg 信息
     */
    override fun rankResult(code: Int, msg: String) {
        L.d(TAG, "rankResult===code=$code,msg=$msg")
    }

    /**
     * 主动请求屏幕共享
     */
    override fun onClickStartScreenShareEvent(outUserId: String, userName: String) {
        L.d(TAG, "onClickStartScreenShareEvent===outUserId=$outUserId,userName=$userName")
    }

    /**
     * 结束会议返回
     * @param code 通话状态码
     * @param msg 信息
     */
    override fun finishMeetingResult(code: Int, msg: String) {
        L.d(TAG, "finishMeetingResult===code=$code,msg=$msg")
    }

    /**
     * 查看会议成员
     */
    override fun onClickMeetingManagementEvent() {
        L.d(TAG, "onClickMeetingManagementEvent")
    }

    /**
     * 获取会议状态返回
     * @param meetingStatus 会议状态
     * @param code 通话状态码
     * @param msg 信息
     */
    override fun getMeetingStatusResult(meetingStatus: String, userId: String, code: Int, msg: String) {
        L.d(TAG, "getMeetingStatusResult===meetingStatus=$meetingStatus,userId=$userId,code=$code,msg=$msg")
    }

    /**
     * 返回离会返回
     */
    override fun leaveRoom(code: Int) {
        // Logs the code after a space instead of in the name=value form of the other result
        // callbacks.
        L.d(TAG, "leaveRoom $code")
    }

    /**
     * 点击九宫格
     */
    override fun onClickNineCellEvent() {
        L.d(TAG, "onClickNineCellEvent")
    }

    /**
     * 进入会议返回
     * @param code 通话状态码
     * @param msg 信息
     */
    override fun enterMeetingResult(code: Int, msg: String) {
        L.d(TAG, "enterMeetingResult===code=$code,msg=$msg")
    }

    /**
     * 添加/移除成员返回
     * @param code 通话状态码
     * @param msg 信息
     */
    override fun updateMemberResult(code: Int, msg: String) {
        L.d(TAG, "updateMemberResult===code=$code,msg=$msg")
    }

    /**
     * 查看会议详情
     */
    override fun onClickMeetingDetailEvent() {
        L.d(TAG, "onClickMeetingDetailEvent")
    }
}
