package com.caldavio.smartvm.business.mqtt

import android.text.TextUtils
import com.caldavio.smartvm.business.bean.vo.event.UserOperateCameraEvent
import com.caldavio.smartvm.business.mqtt.bean.IotMqttMessage
import org.greenrobot.eventbus.EventBus

class UserCloseCameraClient : HandleTopic {
    override fun handleTopic(message: IotMqttMessage) {
        val cameraName = message.name
        val cameraOperateType = message.operateType
        val resourceId = message.resourceId
        // The event is posted only when the operate type, the name and the resource id are
        // non-empty. Otherwise the message is dropped.
        if (!TextUtils.isEmpty(cameraOperateType) && !TextUtils.isEmpty(cameraName) && !TextUtils.isEmpty(resourceId)) {
            EventBus.getDefault().post(UserOperateCameraEvent(cameraName!!,cameraOperateType!!,resourceId!!))
        }
    }

}
