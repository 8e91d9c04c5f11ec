package com.caldavio.smartvm.meeting.bean

/** One row of the member order screen; type is the first character of the video source id. */
class User(
    var userId: Int,
    var userName: String?,
    var avatar: String?,
    var hyUserId: String?,
    var type: String?,
    var userRole: String?
) {
    var rankNo: String? = null
}
