package com.caldavio.smartvm.meeting.bean.event

/**
 * 主播或者观众成功推流
 */
class LocalStreamPublishSuccessEvent
