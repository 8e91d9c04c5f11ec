package com.caldavio.smartvm.meeting.bean.event

/**
 * 停止会议
 */
class FinishMeetingEvent (
    var hyId : Int
)
