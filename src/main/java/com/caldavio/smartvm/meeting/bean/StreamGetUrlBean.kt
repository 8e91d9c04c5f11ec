package com.caldavio.smartvm.meeting.bean

/** The reply of uploadLiveUrl; the meeting screen only learns that it arrived. */
class StreamGetUrlBean
