package com.caldavio.smartvm.meeting.bean.event

import com.caldavio.smartvm.meeting.bean.VideoItem

/**
 * 视频会议 用户加入或退出
 */
class VideoMeetingUserJoinOrOutEvent (
    var userId: Long = 0,
    var isUserIn: Boolean = true,
    var videoItem: VideoItem? = null
)
