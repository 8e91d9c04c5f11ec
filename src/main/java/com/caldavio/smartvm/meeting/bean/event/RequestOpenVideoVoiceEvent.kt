package com.caldavio.smartvm.meeting.bean.event

/**
 * 请求开启视频或语音
 */
class RequestOpenVideoVoiceEvent (
    var type : Int,
    var hyId : Int
)
