package com.caldavio.smartvm.meeting.bean.event

/**
 * 视频会议关闭
 */
class VideoMeetingCloseEvent(
    var hyId: Int
)
