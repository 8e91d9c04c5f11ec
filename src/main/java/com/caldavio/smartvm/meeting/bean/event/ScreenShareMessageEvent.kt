package com.caldavio.smartvm.meeting.bean.event

import com.caldavio.smartvm.meeting.bean.ScreenShareMessage

/**
 * 屏幕共享消息
 */
class ScreenShareMessageEvent (
    var data : ScreenShareMessage
)
