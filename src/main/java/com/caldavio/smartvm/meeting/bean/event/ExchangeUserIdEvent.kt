package com.caldavio.smartvm.meeting.bean.event

import com.caldavio.smartvm.meeting.bean.VideoItem

/**
 * 交换用户数据 VideoItem
 */
class ExchangeUserIdEvent (
    var videoItem : VideoItem
)
