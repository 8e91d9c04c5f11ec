package com.caldavio.smartvm.meeting.bean

class MeetingStatusBean {
    /**
     * The default "" matches none of the listed status codes.
     */
    var hyStatus: String = ""//1 会议开始 2会议结束 3结束投票 4中场休息中 5主持暂离中
    var userId: String = ""
}
