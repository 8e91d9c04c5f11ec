package com.caldavio.smartvm.meeting.bean.event

import java.util.HashMap

/**
 * 处理IM userId视频加入
 */
class HandleImIdVideoJoinEvent (
    var imUserId : String,
    var params: HashMap<String, String>
)
