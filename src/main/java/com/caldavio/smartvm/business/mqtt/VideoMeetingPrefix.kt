/*
 * Turns an incoming video-meeting MQTT message into one EventBus event. handleTopic reads the
 * meeting id and message type as integers, matches the type against MqttVideoMeetingTypeEnum
 * values, and posts the matching event on the default bus. Two branches first decode msgData as a
 * ScreenShareMessage JSON payload. Nothing is posted when the id or type is missing or not
 * numeric, when a payload branch has no msgData, or when the type matches no branch.
 */
package com.caldavio.smartvm.business.mqtt

import android.util.Log

import com.caldavio.smartvm.business.bean.service.ScreenShareMessage
import com.caldavio.smartvm.business.bean.vo.event.AnchorAllExitRoomEvent
import com.caldavio.smartvm.business.bean.vo.event.AnchorEnterRoomEvent
import com.caldavio.smartvm.business.bean.vo.event.AnchorFocusedEvent
import com.caldavio.smartvm.business.bean.vo.event.FinishMeetingEvent
import com.caldavio.smartvm.business.bean.vo.event.ScreenShareMessageEvent
import com.caldavio.smartvm.business.bean.vo.event.UpdateMeetingHostEvent
import com.caldavio.smartvm.business.enums.MqttVideoMeetingTypeEnum
import com.caldavio.smartvm.business.mqtt.bean.IotMqttMessage
import com.caldavio.smartvm.business.utils.GsonUtils

import org.greenrobot.eventbus.EventBus

class VideoMeetingPrefix : HandleTopic{
    private val TAG = "VideoMeetingPrefix ："
    override fun handleTopic(message: IotMqttMessage) {
        Log.d(TAG, "handleTopic: TOPIC_VIDEO_PREFIX")
        // toIntOrNull turns a missing or non-numeric value into null, so the check below drops the
        // message. For example, "12" gives 12, but "12a" gives null.
        val hyId = message.hyId?.toIntOrNull()
        val type: Int? = message.msgType?.toIntOrNull()
        val msgData = message.msgData
        if (hyId == null || type == null) {
            return
        }
        when (type) {
            MqttVideoMeetingTypeEnum.FINISH_MEETING.value -> { //结束会议
                EventBus.getDefault().post(FinishMeetingEvent(hyId))
            }
            MqttVideoMeetingTypeEnum.CHANGE_COMPERE.value -> { //变更主持人
                EventBus.getDefault().post(UpdateMeetingHostEvent(hyId, needFetchData = false))
            }
            MqttVideoMeetingTypeEnum.SCREEN_SHARE.value -> { //共享屏幕
                msgData ?: return
                // This local message shadows the handler's parameter only inside this branch.
                val message: ScreenShareMessage =
                    GsonUtils.fromJson(msgData, ScreenShareMessage::class.java)
                EventBus.getDefault().post(ScreenShareMessageEvent(message))
            }
            MqttVideoMeetingTypeEnum.ANCHOR_ENTER_MEETING.value -> {
                msgData ?: return
                val message: ScreenShareMessage =
                    GsonUtils.fromJson(msgData, ScreenShareMessage::class.java)
                EventBus.getDefault().post(AnchorEnterRoomEvent(message.liveUrl, message.pullUrl))
            }
            MqttVideoMeetingTypeEnum.ALL_ANCHOR_EXIT.value -> {
                EventBus.getDefault().post(AnchorAllExitRoomEvent())
            }
            MqttVideoMeetingTypeEnum.ANCHOR_FOCUS.value -> {
                // Here message is the incoming IotMqttMessage, so userId comes from the envelope,
                // not from msgData, and may be its empty-string default.
                EventBus.getDefault().post(AnchorFocusedEvent(message.userId))
            }
        }
    }
}
