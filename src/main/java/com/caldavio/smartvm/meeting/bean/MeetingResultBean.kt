/*
 * Holds a meeting id, which starts as an empty string.
 */
package com.caldavio.smartvm.meeting.bean

class MeetingResultBean {
    var hyId: String = ""
}
