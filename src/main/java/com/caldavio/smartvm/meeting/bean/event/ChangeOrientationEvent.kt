package com.caldavio.smartvm.meeting.bean.event

/**
 * 横竖屏切换事件
 */
class ChangeOrientationEvent (
    var orientation : Int
)
