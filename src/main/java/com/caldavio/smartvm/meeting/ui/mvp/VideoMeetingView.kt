/*
 * Declares the results a video-meeting presenter passes to its screen, on top of the loading and
 * error methods of MvpBaseView. Several handlers take nullable values, so an implementation must
 * cope with absent data.
 */
package com.caldavio.smartvm.meeting.ui.mvp

import com.caldavio.smartvm.meeting.bean.JudgeAndRankBean
import com.caldavio.smartvm.meeting.bean.StreamGetUrlBean
import com.caldavio.smartvm.meeting.bean.VideoSourceRank
import com.caldavio.smartvm.meeting.mvp.MvpBaseView

import java.util.ArrayList

interface VideoMeetingView : MvpBaseView {

    /**
     * 会议结束返回结果处理
     */
    fun handleFinishMeetingSuccessResult(code: Int, msg: String)

    /**
     * 已进入的资源ID列表处理
     */
    fun handleEnteredResourceIds(list: ArrayList<String>?)

    /**
     * 获取音视频信息的成功结果回调
     */
    fun handleVideoSourceRankSuccessResult(list: ArrayList<VideoSourceRank>?, userId: Long?, camera: Boolean, audio: Boolean)

    /**
     * 获取用户名称返回结果处理
     */
    fun handleGetSourceNameSuccessResult(userId: Long, sourceName: String?)

    /**
     * 取消聚焦回调
     */
    fun handleCancelFocusUserSuccessResult(cancelUserId: String)

    /**
     * 更新屏幕共享状态回调
     */
    fun handleUpdateScreenShareSuccessResult(isOpen: Boolean)

    /**
     * 屏幕共享
     */
    fun handleScreenSharingSuccessResult()

    fun handleGetLiveUrlSuccessResult(liveUrl: String)

    /**
     * The failure callback takes no arguments, so the implementer gets no error code or message
     * through it.
     */
    fun handleGetLiveUrlFailResult()

    fun handleUpLiveUrlSuccessResult(data: StreamGetUrlBean)

    /**
     * 音视频判断结果回调
     */
    fun handleJudgeVideoVoiceResult(judgeAndRank: JudgeAndRankBean)
}
