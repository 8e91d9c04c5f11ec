package com.caldavio.smartvm.meeting.bean.event

/**
 * 推流屏幕共享流
 */
class PublishScreenShareStream
