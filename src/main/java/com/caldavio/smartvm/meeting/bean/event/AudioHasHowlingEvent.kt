package com.caldavio.smartvm.meeting.bean.event

/**
 * 会中出现啸叫声
 */
class AudioHasHowlingEvent
