package cn.quadato.igs.module.meeting.data

/** An offline meeting notice: status 0 once the user has received it. */
class MeetingDetail(val id: String = "", val name: String = "", val isReceived: Boolean = false, var status: Int = 1)
