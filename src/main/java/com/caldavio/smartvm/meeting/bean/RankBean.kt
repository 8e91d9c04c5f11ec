/*
 * Links a user and a meeting to a nullable list of RankUserBean.
 */
package com.caldavio.smartvm.meeting.bean

class RankBean {
    var outUserId: String? = null
    var meetingId: String? = null
    var userList: List<RankUserBean>? = null
}
