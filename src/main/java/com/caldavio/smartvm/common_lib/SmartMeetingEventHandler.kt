/*
 * Gives empty default bodies for three SmartMeetingEventInterface callbacks, so subclasses may
 * skip them; every other callback stays abstract.
 */
package com.caldavio.smartvm.common_lib

import com.caldavio.smartvm.common_lib.constans.JniObjs

abstract class SmartMeetingEventHandler : SmartMeetingEventInterface {

    override fun joinRoomResult(jniObjs: JniObjs) {}

    override fun leaveRoom(reason: Int, msg: String) {}

    override fun unsubscribeVideoStreamsSuccess(errorCode: Int, roomId: String) {}
}
