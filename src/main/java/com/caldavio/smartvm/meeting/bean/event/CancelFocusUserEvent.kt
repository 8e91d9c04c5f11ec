package com.caldavio.smartvm.meeting.bean.event

/**
 * 取消聚焦用户 userId
 */
class CancelFocusUserEvent (
     var userId : String
 )
