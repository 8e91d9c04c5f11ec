/*
 * Contract for handlers that each process one MQTT message.
 */
package com.caldavio.smartvm.business.mqtt

import com.caldavio.smartvm.business.mqtt.bean.IotMqttMessage

interface HandleTopic {
    fun handleTopic(message: IotMqttMessage)
}
