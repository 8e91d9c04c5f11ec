/*
 * Posts a kicked-offline event on the default EventBus for every message, ignoring its content.
 */
package com.caldavio.smartvm.business.mqtt

import com.caldavio.smartvm.business.mqtt.bean.IotMqttMessage

import org.greenrobot.eventbus.EventBus

class KickedOfflineByOtherClient : HandleTopic {
    private val TAG = "KickedOfflineByOtherClient: "
    override fun handleTopic(message: IotMqttMessage) {
        // The fully qualified name is needed because the event class shares this handler's simple
        // name.
        EventBus.getDefault().post(com.caldavio.smartvm.business.bean.vo.event.KickedOfflineByOtherClient())
    }
}
