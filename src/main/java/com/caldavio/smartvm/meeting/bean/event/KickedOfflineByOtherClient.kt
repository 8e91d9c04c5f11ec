package com.caldavio.smartvm.meeting.bean.event

/**
 * 被其他客户端踢下线
 */
class KickedOfflineByOtherClient
