/*
 * Declares the callbacks that VideoMeetingManagePresenter calls after its requests. Each success
 * handler receives the arguments of the request that produced it. The loading and error methods
 * the presenter also calls come from MvpBaseView.
 */
package com.caldavio.smartvm.meeting.ui.mvp

import android.widget.ImageView

import com.caldavio.smartvm.meeting.bean.VideoItem
import com.caldavio.smartvm.meeting.mvp.MvpBaseView

interface VideoMeetingManageView : MvpBaseView {

    /**
     * 设置聚焦成功回调
     */
    fun handleUpdateFocusedUserSuccessResult(videoItem: VideoItem, ivLiveLighten: ImageView?)

    /**
     * 设置聚焦失败回调
     */
    fun handleUpdateFocusedUserFailResult()

    /**
     * 取消聚焦成功回调
     */
    fun handleCancelFocusUserSuccessResult(videoItem: VideoItem, ivLiveLighten: ImageView?, isPostEventBus: Boolean)

    /**
     * 开关音视频成功回调
     */
    fun handleCloseVideoVoiceSuccessResult(type: Int, isOpen: Boolean, userIds: List<String>, isCloseAll: Boolean)

    /**
     * 屏幕共享回调
     */
    fun handleScreenSharingSuccessResult(isOpen: Boolean, resourceId: Long)

    /**
     * The id arrives as a String and is "" when the server returned no data.
     */
    fun handleGetFocusUserSuccessResult(userId: String)
}
