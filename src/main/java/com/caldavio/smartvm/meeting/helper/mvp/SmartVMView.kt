/*
 * View contract that SmartVMPresenter calls back. It has one method per outcome of the token,
 * create-or-update and status requests, plus one shared method keyed by type for the finish, rank
 * and member-update results.
 */
package com.caldavio.smartvm.meeting.helper.mvp

import com.caldavio.smartvm.meeting.bean.ChannelTokenBean
import com.caldavio.smartvm.meeting.bean.MeetingStatusBean
import com.caldavio.smartvm.meeting.mvp.MvpBaseView

interface SmartVMView : MvpBaseView{

    fun getChannelTokenSuccess(data: ChannelTokenBean)

    fun getChannelTokenError(errMsg:String)

    fun handleCreateOrUpdateResult(hyId:String, isCreate:Boolean, code: Int,errMsg:String)

    fun handleGetStatusSuccessResult(code: Int, meetingStatusBean: MeetingStatusBean?, errMsg: String)

    /**
     * @param type 2更新成员 3会议排麦 4结束会议
     */
    fun handleOnSuccessResult(type:Int, code:Int, errMsg:String)
}
