package com.caldavio.smartvm.meeting.bean.event

/**
 * 停止屏幕共享
 */
class CloseScreenShare
