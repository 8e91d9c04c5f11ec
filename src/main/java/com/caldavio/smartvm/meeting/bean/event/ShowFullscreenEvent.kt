package com.caldavio.smartvm.meeting.bean.event

import com.caldavio.smartvm.meeting.bean.VideoItem

/**
 * 数据封装 VideoItem
 */
class ShowFullscreenEvent (
    var videoItem : VideoItem
)
