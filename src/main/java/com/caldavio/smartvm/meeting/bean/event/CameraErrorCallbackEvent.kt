package com.caldavio.smartvm.meeting.bean.event

/**
 * 摄像头错误回调
 */
class CameraErrorCallbackEvent (
    val error: Int
)
