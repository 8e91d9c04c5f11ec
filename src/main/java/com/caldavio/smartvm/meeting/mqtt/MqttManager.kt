/*
 * Keeps one Paho MQTT Android client per process, connects it to the broker with fixed options,
 * subscribes to topics built from a meeting id and user ids, and turns arriving JSON payloads into
 * EventBus events. Call init with a Context before createConnect, because createConnect builds the
 * client from that stored context, sets its callback and then starts an asynchronous connect.
 * currSubscribeTopicList is the shared state: subscribeFreeVideo adds to it, unsubscribeFreeVideo
 * removes from it, disConnect clears it, and connectComplete replays it on every connection.
 * Incoming data flows from messageArrived through the GsonUtils parse into handleResponse, which
 * picks an event by topic prefix and numeric fields.
 */
package com.caldavio.smartvm.meeting.mqtt

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.caldavio.smartvm.common_lib.utils.GsonUtils
import com.caldavio.smartvm.meeting.bean.AnchorFocusedEvent
import com.caldavio.smartvm.meeting.bean.ScreenShareMessage
import com.caldavio.smartvm.meeting.bean.event.AnchorAllExitRoomEvent
import com.caldavio.smartvm.meeting.bean.event.AnchorEnterRoomEvent
import com.caldavio.smartvm.meeting.bean.event.FinishMeetingEvent
import com.caldavio.smartvm.meeting.bean.event.KickedOfflineByOtherClient
import com.caldavio.smartvm.meeting.bean.event.OperateLocalCameraOrMicEvent
import com.caldavio.smartvm.meeting.bean.event.RequestOpenVideoVoiceEvent
import com.caldavio.smartvm.meeting.bean.event.ScreenShareMessageEvent
import com.caldavio.smartvm.meeting.bean.event.UpdateMeetingHostEvent
import com.caldavio.smartvm.meeting.bean.event.VideoSourceChangeOrderEvent
import com.caldavio.smartvm.meeting.constant.UrlConstants
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.mqtt.bean.IotMqttMessage
import com.caldavio.smartvm.meeting.utils.DeviceUtils
import com.caldavio.smartvm.meeting.utils.L
import com.caldavio.smartvm.meeting.utils.TextHelper
import com.caldavio.smartvm.meeting.utils.Utils
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.greenrobot.eventbus.EventBus

/**
 * The private constructor means instances come only from getInstance.
 */
class MqttManager private constructor() {

    companion object {
        val TAG: String = MqttManager::class.java.simpleName

        // 用于publish消息的Qos
        private const val QOS_PUBLISH = Qos.ONLY_ONE

        /**
         * Integer MQTT QoS levels 0, 1 and 2; both publish (through QOS_PUBLISH) and subscribe use
         * ONLY_ONE.
         */
        object Qos {
            // This is the fastest, lowest bandwidth, and least reliable delivery mechanism
            const val AT_MOST_ONE = 0

            // This is an acceptable choice for default delivery if the application or application environment cannot be made to
            // tolerate duplicates
            const val AT_LEAST_ONE = 1

            // This is the highest quality of service, for use when duplicates would be unacceptable, it may increase latency
            // and decrease throughput
            const val ONLY_ONE = 2
        }

        /**
         * Each prefix below is followed by ids when a topic is built, and handleResponse tells
         * topics apart only by these prefixes, tested in the order it lists them.
         */
        private const val TOPIC_FREE_VIDEO_PREFIX = "zyhy_detail_topic_"

        private const val TOPIC_FREE_VIDEO_RANK_PREFIX = "zyhy_rank_topic_"

        /**
         * Used for both the per-user topic and the meeting-wide topic without a user id, so
         * messages on either land in the same handleResponse branch.
         */
        private const val TOPIC_VIDEO_PREFIX = "sphy_detail_topic_"

        /**
         * Suffixed with the SDK user id rather than a meeting id, so it is the same topic for
         * every meeting.
         */
        private const val TOPIC_LOGIN_SUCCESS = "smartvc_login_success_topic_"

        @SuppressLint("StaticFieldLeak")
        private var mInstance: MqttManager? = null
        /**
         * Built on the first call and reused until release sets mInstance to null; the next call
         * then returns a fresh instance with no context and no client.
         */
        fun getInstance(): MqttManager {
            if (mInstance == null) {
                mInstance = MqttManager()
            }
            return mInstance!!
        }
    }

    /**
     * Stays null until createConnect runs, and each createConnect call replaces it with a new
     * client.
     */
    private var mqttAndroidClient: MqttAndroidClient? = null

    private var mqttConnectOptions: MqttConnectOptions? = null

    private var context: Context? = null

    /**
     * Set by subscribeFreeVideo and read back by unsubscribeFreeVideo so both build identical
     * topic names; if it is still null, the interpolated topics contain the text null.
     */
    private var localUserId: Long? = null

    /**
     * Topics that connectComplete subscribes again on every connection; it can hold duplicate
     * entries.
     */
    private var currSubscribeTopicList = ArrayList<String>()


    /**
     * 创建和MQTT服务器之间的连接
     */
    fun createConnect() {
        // With a clean session the broker forgets subscriptions on each disconnect, which is why
        // connectComplete must replay currSubscribeTopicList; the timeout is 90 seconds and the
        // keep-alive 20 seconds.
        mqttConnectOptions = MqttConnectOptions().apply {
            // 连接超时
            connectionTimeout = 90
            // 心跳
            keepAliveInterval = 20
            // 清除缓存
            // true时，即断开连接时，自动取消这个客户端的所有订阅的MQTT Topic；
            // false时，就算断开连接，客户端订阅的Topic依然保持订阅，下一次连接时，会继续收到订阅的Topic
            isCleanSession = true
            // 设置自动重连
            isAutomaticReconnect = true
            // 版本号 MQTT3 ：3      MQTT：4
            mqttVersion = MqttConnectOptions.MQTT_VERSION_3_1_1
            userName = UrlConstants.getMqttUserName()
            password = UrlConstants.getMqttPassword().toCharArray()
        }
        // The current time in milliseconds is appended to the Android id, so each createConnect
        // uses a new client id; for example, id abc at time 1000 gives abc1000.
        val clientId = DeviceUtils.getAndroidId(Utils.getApp()) + System.currentTimeMillis()
        L.d(TAG, "clientId= $clientId")
        // A previous client still connecting or reconnecting is released before it is replaced.
        mqttAndroidClient?.unregisterResources()
        mqttAndroidClient?.close()
        // Uses the context stored by init and the URL from UrlConstants; the callback below
        // receives all messages for this client.
        mqttAndroidClient = MqttAndroidClient(context, UrlConstants.getMqttUrl(), clientId).apply {
            setCallback(object : MqttCallbackExtended {
                // Only logs; automatic reconnection is left to the options, and a successful
                // reconnect arrives in connectComplete with reconnect set to true.
                override fun connectionLost(cause: Throwable?) {
                    cause?.let {
                        L.e(TAG, "connectionLost [ " + cause.localizedMessage + " ]")
                        it.printStackTrace()
                    }
                }

                override fun messageArrived(topic: String, message: MqttMessage) {
                    L.i(TAG, "messageArrived [ topic:$topic ]")
                    // The payload is decoded as UTF-8 before the JSON parse.
                    val msg: String = message.payload.toString(Charsets.UTF_8)
                    L.i(TAG, "messageArrived [ message:$msg]")
                    // A null parse result skips handleResponse, so the message is dropped after
                    // logging.
                    val iotMqttMessage = GsonUtils.fromJson(msg, IotMqttMessage::class.java)
                    iotMqttMessage?.apply {
                        handleResponse(topic, this)
                    }
                }

                // Reports completion of messages sent through publish, not of received ones.
                override fun deliveryComplete(token: IMqttDeliveryToken) {
                    L.i(TAG, "deliveryComplete " + token.isComplete)
                    if (token.isComplete) {
                        L.i(TAG, "message publish success")
                    } else {
                        L.e(TAG, "message publish failed")
                    }
                }

                override fun connectComplete(reconnect: Boolean, serverURI: String) {
                    //因为客户端设置了自动重连，断开连接后（reconnect=true），因为重连是创建的新连接，所以需要重新订阅。
                    // The qualifier routes the call to this manager's own subscribe wrapper,
                    // which checks the connection and catches MqttException, rather than
                    // resolving against the client. The list is replayed on the first connection
                    // too, so topics added while it was still pending are subscribed here.
                    currSubscribeTopicList.forEach { this@MqttManager.subscribe(it) }
                    L.i(TAG, "connectComplete [ reconnect:$reconnect, serverURI:$serverURI ]")
                }
            })
        }

        //开始连接
        doConnect()
    }

    /**
     * 初始化MQTT连接
     */
    fun init(context: Context) {
        // The stored context is read later by createConnect, so this call must come first.
        this.context = context
    }

    /**
     * 释放MQTT连接
     */
    fun release() {
        // Acts on the stored instance: disConnect also empties the topic list, the client's
        // resources are released, and clearing mInstance makes getInstance build a new manager
        // next time.
        if (mInstance != null) {
            mInstance!!.disConnect()
            mInstance!!.mqttAndroidClient?.unregisterResources()
            mInstance!!.mqttAndroidClient?.close()
            context = null
            mInstance = null
        }
    }

    /**
     * Does nothing when there is no client or it is already connected; the connect is
     * asynchronous, both outcomes are only logged, and subscribing happens later in
     * connectComplete.
     */
    private fun doConnect() {
        mqttAndroidClient?.apply {
            if (!this.isConnected) {
                try {
                    this.connect(mqttConnectOptions, null, object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken) {
                            L.i(TAG, "doConnect onSuccess")
                        }

                        override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                            exception.printStackTrace()
                            L.e(
                                TAG,
                                "doConnect onFailure [" + exception.localizedMessage + " ]"
                            )
                        }
                    })
                } catch (e: MqttException) {
                    L.e(TAG, "doConnect [" + e.localizedMessage + " ]")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 处理接收到的消息
     */
    private fun handleResponse(topicName: String, message: IotMqttMessage) {
        // The branches are tested in order and the first matching prefix wins; each posts at most
        // one event.
        if (topicName.startsWith(TOPIC_FREE_VIDEO_PREFIX)) {    //自由视频
            // The fields arrive as strings; toIntOrNull turns a missing or non-numeric value into
            // null, and the message is then dropped without an event. For example, type "1", hyId
            // "12" and operateType "0" post RequestOpenVideoVoiceEvent(1, 12).
            val type = message.type?.toIntOrNull()
            val hyId = message.hyId?.toIntOrNull()
            val operateType = message.operateType?.toIntOrNull()
            if (type != null && hyId != null && operateType != null) {
                // operateType 0 selects the voice request, and any other number selects the camera
                // or microphone event.
                if (operateType == 0) {
                    // 监控请求语音
                    EventBus.getDefault().post(RequestOpenVideoVoiceEvent(type, hyId))
                } else {
                    // 开关pc本地摄像头摄像&声音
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
        } else if (topicName.startsWith(TOPIC_FREE_VIDEO_RANK_PREFIX)) {
            val hyId = message.hyId?.toIntOrNull()
            // The resource list is passed on unchanged, and both it and hyId must be present for
            // the event to be posted.
            val resourceIds = message.resources
            if (resourceIds != null && hyId != null) {
                L.e(TAG, "resourceIds:${resourceIds.toString()}")
                // 视频源VideoSource变动通知
                EventBus.getDefault()
                    .post(VideoSourceChangeOrderEvent(hyId, resourceIds))
            }
        } else if (topicName.startsWith(TOPIC_VIDEO_PREFIX)) {    //视频会议
            Log.d(TAG, "handleResponse: $topicName")
            // Both hyId and msgType must parse as integers; a msgType outside 1, 2, 3, 5, 6 and 7,
            // such as 4, matches no branch and posts nothing.
            val hyId = message.hyId?.toIntOrNull()
            val msgType = message.msgType?.toIntOrNull()
            val msgData = message.msgData

            if (hyId != null && msgType != null) {
                when {
                    msgType == 1 -> {
                        // 会议结束
                        EventBus.getDefault().post(FinishMeetingEvent(hyId))
                    }
                    msgType == 2 -> {
                        // 会议主持人更新通知
                        EventBus.getDefault().post(UpdateMeetingHostEvent(hyId, false))
                    }

                    msgType == 3 -> {
                        // 会场设备加入/退出共享通知
                        msgData?.let {
                            // msgData holds a second JSON string that is parsed into
                            // ScreenShareMessage; a type-3 message without msgData posts nothing.
                            val shareMessage =
                                GsonUtils.fromJson(it, ScreenShareMessage::class.java)
                            EventBus.getDefault().post(ScreenShareMessageEvent(shareMessage))
                        }
                    }

                    /**
                     * 这里的主播，指的是视频会议或者直播的人
                     */
                    msgType == 5 -> {
                        // 主播进入房间通知
                        msgData?.let {
                            // Only liveUrl and pullUrl are read from the nested
                            // ScreenShareMessage.
                            val screenShareMessage =
                                GsonUtils.fromJson(it, ScreenShareMessage::class.java)
                            val liveUrl = screenShareMessage.liveUrl
                            val pullUrl = screenShareMessage.pullUrl
                            EventBus.getDefault().post(AnchorEnterRoomEvent(liveUrl, pullUrl))
                        }
                    }

                    msgType == 6 -> {
                        // 所有主播退出房间通知
                        EventBus.getDefault().post(AnchorAllExitRoomEvent())
                    }

                    msgType == 7 -> {
                        // 关注的主播在房间
                        val userId = message.userId
                        // userId comes from the top-level message, and msgData is not read for
                        // this type.
                        EventBus.getDefault().post(AnchorFocusedEvent(userId))
                    }
                }
            }
        } else if(topicName.startsWith(TOPIC_LOGIN_SUCCESS)){
            // Any payload on this topic posts KickedOfflineByOtherClient; the message fields are
            // not examined.
            Log.d(TAG, "handleResponse: $topicName")
            // 登录成功通知
            EventBus.getDefault().post(KickedOfflineByOtherClient())
        } else {
            // Topics that match no prefix are only logged.
            L.i(TAG, "不支持[topic:$topicName]")
        }
    }

    /**
     * 断开与MQTT服务器之间的连接
     * */
    fun disConnect() {
        // The list is cleared even when the client is not connected, so a later connect replays
        // nothing until subscribeFreeVideo is called again.
        currSubscribeTopicList.clear()
        mqttAndroidClient?.apply {
            if (this.isConnected) {
                try {
                    this.disconnect()
                    L.d(TAG, "disConnect success")
                } catch (e: MqttException) {
                    L.e(TAG, "disConnect [" + e.localizedMessage + " ]")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 检查MQTT连接状态
     */
    fun isConnect(): Boolean {
        // Returns false when no client has been created yet.
        return mqttAndroidClient?.run {
            return this.isConnected
        } ?: false
    }

    /**
     * 订阅话题（消息）
     */
    private fun subscribe(topicName: String) {
        // Called from subscribeFreeVideo and from the replay in connectComplete; while
        // disconnected it returns without subscribing and without reporting an error.
        L.d(TAG, "topicName=$topicName")
        mqttAndroidClient?.apply {
            if (this.isConnected) {
                try {
                    this.subscribe(
                        topicName, Qos.ONLY_ONE,
                        null, object : IMqttActionListener {
                            override fun onSuccess(asyncActionToken: IMqttToken) {
                                L.i(TAG, "subscribe onSuccess")
                            }

                            override fun onFailure(
                                asyncActionToken: IMqttToken,
                                exception: Throwable
                            ) {
                                L.e(
                                    TAG,
                                    "subscribe onFailure [" + exception.localizedMessage + " ]"
                                )
                                exception.printStackTrace()
                            }
                        })
                } catch (e: MqttException) {
                    L.e(TAG, "subscribe [" + e.localizedMessage + " ]")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 取消订阅话题（消息）
     */
    private fun unSubscribe(topicName: String) {
        // Skipped while disconnected; with a clean session the broker has already dropped the
        // subscription, and removal from the list keeps the replay from restoring it.
        mqttAndroidClient?.apply {
            if (this.isConnected) {
                try {
                    this.unsubscribe(topicName)
                } catch (e: MqttException) {
                    L.e(TAG, "unsubscribe [" + e.localizedMessage + " ]")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 话题（消息）发布
     */
    private fun publish(topicName: String, payload: ByteArray) {
        // The payload is dropped without notice when the client is not connected; otherwise it is
        // sent with QoS QOS_PUBLISH and the result is reported through deliveryComplete.
        mqttAndroidClient?.apply {
            if (this.isConnected) {
                val message = MqttMessage(payload)
                //消息服务质量设置
                message.apply {
                    qos = QOS_PUBLISH
                }
                try {
                    this.publish(topicName, message)
                } catch (e: MqttException) {
                    L.e(TAG, "publish [" + e.localizedMessage + " ]")
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * 订阅自由视频相关topic
     * @see TOPIC_FREE_VIDEO_RANK_PREFIX 自由会议排名话题
     * @see TOPIC_FREE_VIDEO_PREFIX 自由会议相关话题（视频源或者设备客户端相关topic）
     * @see TOPIC_VIDEO_PREFIX 视频会议相关topic
     */
    fun subscribeFreeVideo(hyId: String) {
        // Refreshed on each call, and unsubscribeFreeVideo reuses this value to rebuild the same
        // topics.
        localUserId = TextHelper.getLocalVideoUserId()
        // With hyId "12" and localUserId 34, each per-user topic is its prefix followed by 12_34,
        // while meetingTopic is the video prefix followed by 12 alone.
        val detailTopic = "$TOPIC_FREE_VIDEO_PREFIX${hyId}_$localUserId"
        val rankTopic = "$TOPIC_FREE_VIDEO_RANK_PREFIX${hyId}_$localUserId"
        val videoTopic = "$TOPIC_VIDEO_PREFIX${hyId}_$localUserId"
        val meetingTopic = "$TOPIC_VIDEO_PREFIX${hyId}"
        val loginSuccessTopic = "$TOPIC_LOGIN_SUCCESS${SmartVMSDK.instance.userId}"
        // Topics are recorded before subscribing, because subscribe does nothing while
        // disconnected and the replay on connecting is then the only path that subscribes them.
        // Calling this twice for the same hyId stores duplicates. ArrayList.remove drops only the
        // first match, so one unsubscribe would leave a copy that a reconnect resubscribes.
        currSubscribeTopicList.add(detailTopic)
        currSubscribeTopicList.add(rankTopic)
        currSubscribeTopicList.add(videoTopic)
        currSubscribeTopicList.add(meetingTopic)  //不带用户id的会议话题
        currSubscribeTopicList.add(loginSuccessTopic)  //订阅"登录成功通知"
        subscribe(detailTopic)
        subscribe(rankTopic)
        subscribe(videoTopic)
        subscribe(meetingTopic)
        subscribe(loginSuccessTopic)
    }

    /**
     * 取消订阅自由视频相关topic
     * @see TOPIC_FREE_VIDEO_RANK_PREFIX 自由会议排名话题
     * @see TOPIC_FREE_VIDEO_PREFIX 自由会议相关话题（视频源或者设备客户端相关topic）
     * @see TOPIC_VIDEO_PREFIX 视频会议相关topic
     */
    fun unsubscribeFreeVideo(hyId: String) {
        // The names must equal the subscribed strings exactly; otherwise ArrayList.remove finds
        // nothing and leaves the list unchanged.
        val detailTopic = "$TOPIC_FREE_VIDEO_PREFIX${hyId}_$localUserId"
        val rankTopic = "$TOPIC_FREE_VIDEO_RANK_PREFIX${hyId}_$localUserId"
        val videoTopic = "$TOPIC_VIDEO_PREFIX${hyId}_$localUserId"
        val meetingTopic = "$TOPIC_VIDEO_PREFIX${hyId}"
        // Because this topic is the same for every hyId, subscribing two meetings stores it twice;
        // unsubscribing one removes a single copy, and unSubscribe still drops it at the broker
        // until a reconnect replays the remaining copy.
        val loginSuccessTopic = "$TOPIC_LOGIN_SUCCESS${SmartVMSDK.instance.userId}"
        currSubscribeTopicList.remove(detailTopic)
        currSubscribeTopicList.remove(rankTopic)
        currSubscribeTopicList.remove(videoTopic)
        currSubscribeTopicList.remove(meetingTopic)
        currSubscribeTopicList.remove(loginSuccessTopic)
        // The broker unsubscribes come after the list removals, so a reconnect during these calls
        // does not subscribe the topics again.
        unSubscribe(detailTopic)
        unSubscribe(rankTopic)
        unSubscribe(videoTopic)
        unSubscribe(meetingTopic)
        unSubscribe(loginSuccessTopic)
    }

}
