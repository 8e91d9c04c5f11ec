/*
 * Mutable holder for one MQTT message: user, meeting, type, payload and video-source ranks; every
 * field except userId may be null.
 */
package com.caldavio.smartvm.meeting.mqtt.bean

import com.caldavio.smartvm.meeting.bean.VideoSourceRank

class IotMqttMessage {

    var userId : String = ""// 业务用户id

    var hyId : String? = null		// 会议id

    var type : String? = null		// 记录mqtt消息类型

    var msgData: String? = null

    var resources: ArrayList<VideoSourceRank> ?= null

    var msgType :String? = null //  回调消息类型

    var operateType: String? = null
}
