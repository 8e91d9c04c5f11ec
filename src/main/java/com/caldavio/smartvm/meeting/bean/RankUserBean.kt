package com.caldavio.smartvm.meeting.bean

/** One row of the member order sent to the hyRank request (RankBean.userList). */
class RankUserBean(
    var userName: String? = null,
    var rankNo: String? = null,
    var hyUserId: String? = null,
    var type: String? = null,
    var userRole: String? = null
)
