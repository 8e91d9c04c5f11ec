/*
 * Turns a free-video MQTT message into an OperateLocalCameraOrMicEvent posted on the default
 * EventBus.
 */
package com.caldavio.smartvm.business.mqtt

import android.util.Log

import com.caldavio.smartvm.business.bean.vo.event.OperateLocalCameraOrMicEvent
import com.caldavio.smartvm.business.mqtt.bean.IotMqttMessage

import org.greenrobot.eventbus.EventBus

class FreeVideoPrefix : HandleTopic {

    private val TAG = "FreeVideo : "

    override fun handleTopic(message: IotMqttMessage) {
        Log.d(TAG, "handleTopic: TOPIC_FREE_VIDEO_PREFIX")

        val type = message.type?.toIntOrNull()
        val hyId = message.hyId?.toIntOrNull()
        val operateType = message.operateType?.toIntOrNull()
        // The message is dropped silently unless type, hyId and operateType all parse as Int.
        if (type == null || hyId == null || operateType == null) return
        // operateType 0 gives true for the second argument and any other value gives false. The
        // last argument is always true.
        EventBus.getDefault().post(
            OperateLocalCameraOrMicEvent(
                type,
                operateType == 0,
                hyId,
                true
            )
        )
    }
}
