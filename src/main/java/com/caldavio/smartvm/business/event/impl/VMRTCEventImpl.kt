/*
 * Abstract VMRtcEventListener base that gives leaving a room, the join result and unsubscribing
 * video streams empty bodies, so subclasses override only the ones they handle.
 */
package com.caldavio.smartvm.business.event.impl

import com.caldavio.smartvm.business.bean.vo.JniObjs
import com.caldavio.smartvm.business.event.listener.VMRtcEventListener

abstract class VMRTCEventImpl : VMRtcEventListener {

    override fun leaveRoom(code: Int, msg: String) {
    }

    override fun joinRoomResult(jniObjs: JniObjs) {
    }

    override fun unsubscribeVideoStreamsSuccess(code: Int, msg: String) {
    }


}
