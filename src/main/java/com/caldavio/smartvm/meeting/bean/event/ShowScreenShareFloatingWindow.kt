package com.caldavio.smartvm.meeting.bean.event

/**
 * 显示屏幕共享浮窗
 */
class ShowScreenShareFloatingWindow
