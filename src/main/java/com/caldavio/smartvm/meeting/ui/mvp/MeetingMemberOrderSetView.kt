/*
 * Receives the fetched video source ranking and confirmation of a saved member order from
 * MeetingMemberOrderSetPresenter.
 */
package com.caldavio.smartvm.meeting.ui.mvp

import com.caldavio.smartvm.meeting.bean.VideoSourceRank
import com.caldavio.smartvm.meeting.mvp.MvpBaseView

import java.util.ArrayList

interface MeetingMemberOrderSetView : MvpBaseView {
    fun handleVideoSourceRankSuccessResult(list: ArrayList<VideoSourceRank>?)

    fun handleMeetingRankSuccessResult()
}
