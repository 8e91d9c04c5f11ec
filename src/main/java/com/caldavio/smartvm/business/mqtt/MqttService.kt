/*
 * Maps each topic enum to a handler object and forwards parsed messages to it. initTopicMap fills
 * five entries and must run before handleMessage, as MqttManager.createConnect ensures. After
 * clearMap, or for an enum without an entry, messages are dropped without notice.
 */
package com.caldavio.smartvm.business.mqtt

import com.caldavio.smartvm.business.enums.MqttTopicEnum
import com.caldavio.smartvm.business.mqtt.bean.IotMqttMessage
import java.util.EnumMap

object MqttService {

    private val map: MutableMap<MqttTopicEnum, HandleTopic> =
        EnumMap(MqttTopicEnum::class.java)

    fun initTopicMap() {
        map[MqttTopicEnum.TOPIC_FREE_VIDEO_PREFIX] = FreeVideoPrefix()
        map[MqttTopicEnum.TOPIC_FREE_VIDEO_RANK_PREFIX] = FreeVideoRankPrefix()
        map[MqttTopicEnum.TOPIC_VIDEO_PREFIX] = VideoMeetingPrefix()
        map[MqttTopicEnum.TOPIC_KICKED_OFFLINE] = KickedOfflineByOtherClient()
        map[MqttTopicEnum.TOPIC_USER_CAMERA] = UserCloseCameraClient()
    }

    fun clearMap() {
        map.clear()
    }

    fun handleMessage (topic: MqttTopicEnum,message: IotMqttMessage) {
        map[topic]?.handleTopic(message)
    }

}
