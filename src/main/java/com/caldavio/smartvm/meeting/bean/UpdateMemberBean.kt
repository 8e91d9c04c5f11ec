package com.caldavio.smartvm.meeting.bean

/** A host adds or removes meeting members (SmartVMInterface.updateMembers). */
class UpdateMemberBean {
    var meetingId: String? = null
    var outUserId: String? = null
    var outUserName: String? = null
    var userList: List<MeetingUserBean>? = null
}
