package com.caldavio.smartvm.meeting.bean.event

/**
 * 关闭整个直播间界面
 */
class ShutdownEvent
