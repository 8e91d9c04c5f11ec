/*
 * Converts a free-video rank MQTT message into a VideoSourceChangeOrderEvent posted on the default
 * EventBus.
 */
package com.caldavio.smartvm.business.mqtt

import android.util.Log

import com.caldavio.smartvm.business.bean.vo.event.VideoSourceChangeOrderEvent
import com.caldavio.smartvm.business.mqtt.bean.IotMqttMessage
import com.caldavio.smartvm.business.utils.L

import org.greenrobot.eventbus.EventBus

class FreeVideoRankPrefix : HandleTopic {

    private val TAG = "FreeVideoRankPrefix ："

    override fun handleTopic(message: IotMqttMessage) {
        Log.d(TAG, "handleTopic: TOPIC_FREE_VIDEO_RANK_PREFIX")
        val hyId = message.hyId?.toIntOrNull()
        val resourceIds = message.resources
        // Drops the message if resources is null or hyId is missing or not numeric.
        if (resourceIds == null || hyId == null) return
        L.e(TAG, "resourceIds:$resourceIds")
        EventBus.getDefault().post(VideoSourceChangeOrderEvent(hyId, resourceIds))
    }
}
