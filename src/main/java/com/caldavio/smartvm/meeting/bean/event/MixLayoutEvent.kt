package com.caldavio.smartvm.meeting.bean.event

/**
 * 处理单流、拼流
 */
class MixLayoutEvent (
    var isSingleMode : Boolean,
    var userId : String,
    var isShare : Boolean
)
