package com.caldavio.smartvm.meeting.bean.event

/**
 * 参会人 视频和音频开启监听
 */
class VideoMeetingMicOrCameraChangeEvent (
    var userId: Long = 0,
    var isMicEnabled: Boolean? = null,
    var isCameraEnabled: Boolean? = null
)
