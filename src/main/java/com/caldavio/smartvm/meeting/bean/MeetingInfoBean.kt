/*
 * Meeting details with a list of participants; all fields are nullable and start as null.
 */
package com.caldavio.smartvm.meeting.bean

class MeetingInfoBean {
    var description: String? = null
    var meetingId: String? = null
    var meetingName: String? = null
    var meetingPlace: String? = null
    var meetingStartTime: String? = null
    var meetingType: String? = null
    var outUserId: String? = null
    var outUserName: String? = null
    var teamId: String? = null
    /**
     * Null means no list was set, which is different from an empty list.
     */
    var userList: List<MeetingUserBean>? = null

}
