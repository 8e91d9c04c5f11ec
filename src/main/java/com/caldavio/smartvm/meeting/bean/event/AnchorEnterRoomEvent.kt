package com.caldavio.smartvm.meeting.bean.event

/**
 * 主播或者观众成功进入房间
 */
class AnchorEnterRoomEvent (
     var liveUrl: String ,
     var pullUrl: String
 )
