package com.caldavio.smartvm.meeting.bean.event

/**
 * 关闭视频
 */
class CloseVideoEvent (
    var hyId : Int
)
