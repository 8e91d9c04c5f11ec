package com.caldavio.smartvm.meeting.bean.event

/**
 * 获取IM userId对应关系
 */
class GetImIdMapEvent (
    var imId : String
)
