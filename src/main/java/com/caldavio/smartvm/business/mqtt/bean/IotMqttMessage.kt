/*
 * Mutable holder for one MQTT message's fields. userId defaults to an empty string and every other
 * field to null, so readers null-check them.
 */
package com.caldavio.smartvm.business.mqtt.bean

import com.caldavio.smartvm.business.bean.service.VideoSourceRank

import java.util.ArrayList

class IotMqttMessage {
    var userId: String = ""
    var name: String? = null
    var type: String? = null
    var resources: ArrayList<VideoSourceRank>? = null
    var resourceId: String? = null
    var operateType: String? = null
    var msgType: String? = null
    var msgData: String? = null
    var hyId: String? = null
}
