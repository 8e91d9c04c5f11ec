/*
 * Callback contract for meeting events that SmartVMEventHandler implements with logging defaults.
 * By that class's comments, onClick methods cover actions the local user starts, other Event
 * methods cover changes applied to the user, and the Result methods plus leaveRoom deliver a
 * status code from meeting operations.
 */
package com.caldavio.smartvm.meeting.helper.listener

interface SmartVMEventInterface {
    fun onMainScreenSwitchedEvent(outUserId: String, userName: String, rankNo: String)
    fun onClickSwitchCameraEvent()
    fun createOrUpdateMeetingResult(meetingId: String, isCreate: Boolean, code: Int, msg: String)
    fun onUserKickEvent(code: Int)
    fun onMeetingRankSuccessEvent(isRank: Boolean)
    fun onMicClosedEvent()
    fun onClickCloseMicEvent(outUserId: String, userName: String)
    fun onLeaveMeetingEvent()
    fun onCameraClosedEvent()
    fun onFocusedModeEvent(requestSuccess: Int)
    /**
     * Delivers one pairing of imUserId with hyId per call.
     */
    fun onUserIDImIdRelationMapEvent(imUserId: String, hyId: String)
    fun onClickMeetingRankEvent()
    fun onClickCloseAllMicEvent()
    fun onClickCloseCameraEvent(outUserId: String, userName: String)
    fun onClickSwitchOrientationEvent()
    fun onClickCloseAllCameraEvent()
    fun onScreenShareStartedEvent()
    fun onScreenShareStoppedEvent()
    fun rankResult(code: Int, msg: String)
    fun onClickStartScreenShareEvent(outUserId: String, userName: String)
    fun finishMeetingResult(code: Int, msg: String)
    fun onClickMeetingManagementEvent()
    fun getMeetingStatusResult(meetingStatus: String, userId: String, code: Int, msg: String)
    fun leaveRoom(code: Int)
    fun onClickNineCellEvent()// 九宫格
    fun enterMeetingResult(code: Int, msg: String)
    fun updateMemberResult(code: Int, msg: String)
    fun onClickMeetingDetailEvent()
}
