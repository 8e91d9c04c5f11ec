package com.caldavio.smartvm.meeting.bean.event

/**
 * 横竖屏旋转切换
 */
class RotationSwitchEvent
