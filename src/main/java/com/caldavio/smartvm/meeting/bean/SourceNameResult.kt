package com.caldavio.smartvm.meeting.bean

/** The reply of getSourceName: a video source's display name. */
class SourceNameResult {
    var sourceName: String? = null
}
