/*
 * Keeps one shared MQTT client behind a lazily created instance, records the topics it should be
 * subscribed to, and sends incoming JSON messages to per-topic handlers. createConnect builds the
 * options and a new client, installs a callback, and starts an asynchronous connect. Every
 * completed connect then subscribes again to each recorded topic. The subscribe helpers add topics
 * to the record and subscribe at once if connected, while unsubscribeFreeVideo removes them from
 * both the record and the broker. Arriving payloads are parsed into IotMqttMessage and matched
 * against enum prefixes joined with configured ids before MqttService dispatches them.
 */
package com.caldavio.smartvm.business.mqtt

import android.annotation.SuppressLint
import android.content.Context
import com.caldavio.smartvm.business.VMConfigProperty
import com.caldavio.smartvm.business.constants.UrlConstants
import com.caldavio.smartvm.business.engine.DingLogEngine
import com.caldavio.smartvm.business.enums.DingLogEventEnum
import com.caldavio.smartvm.business.enums.MqttTopicEnum
import com.caldavio.smartvm.business.mqtt.bean.IotMqttMessage
import com.caldavio.smartvm.business.utils.DeviceUtils
import com.caldavio.smartvm.business.utils.GsonUtils
import com.caldavio.smartvm.business.utils.L
import com.caldavio.smartvm.business.utils.TextHelper
import com.caldavio.smartvm.business.utils.Utils
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

/**
 * The private constructor leaves the companion's instance getter as the only way to obtain a
 * manager.
 */
class MqttManager private constructor() {
    /**
     * Null until createConnect runs. It is replaced whenever createConnect finds no live
     * connection, and every helper below checks it for null and for a live connection before
     * acting.
     */
    private var mqttAndroidClient //Mqtt连接客户端
            : MqttAndroidClient? = null
    /**
     * Built in createConnect before doConnect passes it to connect.
     */
    private var mqttConnectOptions //Mqtt连接属性设置
            : MqttConnectOptions? = null
    /**
     * Topics recorded here are subscribed again on each connect. The clean session
     * setting means the broker keeps no subscriptions across a reconnect. Entries are added
     * without a duplicate check, and remove() drops only the first match.
     */
    private var currSubscribeTopicList = ArrayList<String>()

    /**
     * Set by createConnect and cleared by release.
     */
    private var context: Context? = null
    /**
     * Clears the topic record first, even when there is no client or it is already disconnected,
     * so a later connect replays nothing. The success line is logged as soon as disconnect()
     * returns, not when the broker confirms.
     */
    private fun disConnect() {
        currSubscribeTopicList.clear()
        if (mqttAndroidClient != null) {
            if (mqttAndroidClient!!.isConnected) {
                try {
                    mqttAndroidClient!!.disconnect()
                    L.d(TAG, "disConnect success")
                } catch (e: MqttException) {
                    L.e(TAG, "disConnect [" + e.localizedMessage + " ]")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 建立Mqtt连接
     */
    private fun doConnect() {
        // Does nothing without a client or when already connected. connect() returns at once and
        // the outcome arrives in the listener; subscriptions are made in connectComplete, not
        // here.
        if (mqttAndroidClient != null) {
            if (!mqttAndroidClient!!.isConnected) {
                try {
                    mqttAndroidClient!!.connect(
                        mqttConnectOptions,
                        null,
                        object : IMqttActionListener {
                            override fun onSuccess(asyncActionToken: IMqttToken) {
                                L.i(TAG, "doConnect onSuccess")
                            }

                            // The failure is logged locally and also reported to DingLogEngine as
                            // MQTT_CONNECT_FAIL with the exception message.
                            override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                                exception.printStackTrace()
                                L.e(
                                    TAG,
                                    "doConnect onFailure [" + exception.localizedMessage + " ]"
                                )
                                DingLogEngine.getInstance().logTrace.mqttLog(
                                    DingLogEventEnum.MQTT_CONNECT_FAIL,
                                    DingLogEventEnum.MQTT_CONNECT_FAIL.code,
                                    exception.localizedMessage!!.toString()
                                )
                            }
                        })
                } catch (e: MqttException) {
                    // An exception thrown synchronously by connect() is only logged. Nothing in
                    // this class retries it.
                    L.e(TAG, "doConnect [" + e.localizedMessage + " ]")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Set by subscribeFreeVideo. Until then it is null, and string concatenation turns it into the
     * text "null", so a topic like prefix + "42_null" would be built.
     */
    private var localUserId: Long? = null
    /**
     * Tries every MqttTopicEnum value against three topic shapes, using the configured hyId and
     * userId rather than any hyId passed to subscribeFreeVideo. For an enum with topic P, hyId 42
     * and localUserId 7, "P42_7" matches the first shape and "P42" the second. Every matching enum
     * is dispatched, so one message can reach more than one handler.
     */
    private fun handleResponse(topicName: String, message: IotMqttMessage) {
        for (mqttTopicEnum in MqttTopicEnum.values()) {
            if (topicName == mqttTopicEnum.topic + VMConfigProperty.instance.hyId + "_" + localUserId
                || topicName == mqttTopicEnum.topic + VMConfigProperty.instance.hyId
                || topicName == mqttTopicEnum.topic + VMConfigProperty.instance.userId
            ) {
                MqttService.handleMessage(mqttTopicEnum, message)
            }
        }
    }

    /**
     * 消息发布
     */
    private fun publish(topicName: String, payload: ByteArray) {
        if (mqttAndroidClient != null) {
            if (mqttAndroidClient!!.isConnected) {
                val message = MqttMessage(payload)
                message.qos = QOS_PUBLISH
                try {
                    mqttAndroidClient!!.publish(topicName, message)
                } catch (e: MqttException) {
                    L.e(TAG, "publish [" + e.localizedMessage + " ]")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 消息订阅
     */
    private fun subscribe(topicName: String) {
        L.d(TAG, "topicName=$topicName")
        if (mqttAndroidClient != null) {
            // While disconnected, this call does nothing. A topic already in currSubscribeTopicList
            // is still picked up by the next reconnect.
            if (mqttAndroidClient!!.isConnected) {
                try {
                    // Subscribes at Qos.ONLY_ONE. The result arrives in the listener, and a
                    // failure is reported as MQTT_SUBSCRIBE_FAIL with the topic name. The topic
                    // stays in the record, so the next connect tries it again.
                    mqttAndroidClient!!.subscribe(
                        topicName,
                        Qos.ONLY_ONE,
                        null,
                        object : IMqttActionListener {
                            override fun onSuccess(asyncActionToken: IMqttToken) {
                                L.i(TAG, "subscribe onSuccess")
                            }

                            override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                                DingLogEngine.getInstance().logTrace.mqttLog(
                                    DingLogEventEnum.MQTT_SUBSCRIBE_FAIL,
                                    DingLogEventEnum.MQTT_SUBSCRIBE_FAIL.code,
                                    "topicName: $topicName - ${exception.localizedMessage!!.toString()}"
                                )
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
     * 取消订阅
     */
    private fun unSubscribe(topicName: String) {
        // Skips the broker call while disconnected. Because of the clean session, the broker holds
        // no subscriptions after a reconnect anyway, and the caller has already removed the topic
        // from the record, so it is not replayed.
        if (mqttAndroidClient != null) {
            if (mqttAndroidClient!!.isConnected) {
                try {
                    mqttAndroidClient!!.unsubscribe(topicName)
                } catch (e: MqttException) {
                    L.e(TAG, "unsubscribe [" + e.localizedMessage + " ]")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 返回连接状态
     */
    fun isConnect(): Boolean {
        // Returns false also when no client has been created yet.
        if (mqttAndroidClient != null) {
            if (mqttAndroidClient!!.isConnected) {
                return true
            }
        }
        return false
    }

    /**
     * Fills the MqttService handler map before the early return, so calling it again refreshes the
     * handlers while keeping a live client and its options.
     */
    fun createConnect(context: Context) {
        this.context = context
        MqttService.initTopicMap()
        if (isConnect()) {
            return
        }
        mqttConnectOptions = MqttConnectOptions()
        // 设置MQTT版本
        mqttConnectOptions!!.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1)
        //设置是否自动重连
        mqttConnectOptions!!.setAutomaticReconnect(true)
        //如果是true，那么清理所有离线消息，即QoS1或者2的所有未接收内容
        mqttConnectOptions!!.setCleanSession(true)
        // Both values are in seconds: the connect attempt gives up after 90 seconds, and a ping is
        // due every 20 seconds of silence.
        mqttConnectOptions!!.setConnectionTimeout(90)
        mqttConnectOptions!!.setKeepAliveInterval(20)
        //设置用户名
        mqttConnectOptions!!.setUserName(UrlConstants.getMqttUserName())
        val password = UrlConstants.getMqttPassword().toCharArray()
        mqttConnectOptions!!.setPassword(password)
        // The timestamp suffix makes the client id differ between createConnect calls on the same
        // device.
        val clientId = DeviceUtils.getAndroidId(Utils.getApp()) + System.currentTimeMillis()
        L.d(TAG, "clientId= $clientId")
        // A previous client still connecting or reconnecting is released before it is replaced.
        mqttAndroidClient?.unregisterResources()
        mqttAndroidClient?.close()
        //初始化并设置连接的客户端信息
        mqttAndroidClient = MqttAndroidClient(context, UrlConstants.getMqttUrl(), clientId)
        // The callback is set before doConnect, so the first connectComplete and any early message
        // are not missed.
        mqttAndroidClient!!.setCallback(object : MqttCallbackExtended {
            override fun connectComplete(reconnect: Boolean, serverURI: String) {
                // Every connect replays the record, the first one too, so topics recorded while it
                // was still pending are subscribed.
                for (topicName in currSubscribeTopicList) {
                    subscribe(topicName)
                }
                L.i(
                    TAG,
                    "connectComplete [ reconnect:" + reconnect + ", serverURI:" + serverURI + " ]"
                )
            }

            // Only logs. Automatic reconnect, enabled in the options, restores the link, and
            // connectComplete then replays the record.
            override fun connectionLost(cause: Throwable?) {
                if (cause != null) {
                    L.e(TAG, "connectionLost [ " + cause.localizedMessage + " ]")
                    cause.printStackTrace()
                }
            }

            // Only logs the delivery outcome. The publisher learns nothing from it.
            override fun deliveryComplete(token: IMqttDeliveryToken) {
                // publish后会执行到这里
                L.i(TAG, "deliveryComplete " + token.isComplete)
                if (token.isComplete) {
                    L.i(TAG, "message publish success")
                } else {
                    L.e(TAG, "message publish failed")
                }
            }

            @Throws(Exception::class)
            override fun messageArrived(topic: String, message: MqttMessage) {
                // subscribe后得到的消息会执行到这里
                L.i(TAG, "messageArrived [ topic:$topic ]")
                // Kotlin's String(ByteArray) decodes the payload as UTF-8.
                val messageStr = String(message.payload)
                L.i(TAG, "messageArrived [ message:$messageStr]")
                // A null result from the parser skips dispatch, so such a message has no effect
                // beyond the log lines.
                val mqttMessage:IotMqttMessage? = GsonUtils.fromJson(messageStr, IotMqttMessage::class.java)
                if (mqttMessage != null) {
                    handleResponse(topic,mqttMessage)
                }
            }
        })
        // Starts the asynchronous connect. Subscriptions follow only once connectComplete fires.
        doConnect()
    }

    /**
     * This acts on the singleton rather than on this object. It clears the topic record, closes the
     * client, drops the stored Context, and makes the next instance access build a fresh manager.
     */
    fun release() {
        if (mInstance != null) {
            // disConnect runs while the client is still open, before its resources are released
            // and closed.
            mInstance!!.disConnect()
            mInstance!!.mqttAndroidClient?.unregisterResources()
            mInstance!!.mqttAndroidClient?.close()
            context = null
            mInstance = null
        }
    }

    /**
     * Refreshes localUserId first, so handleResponse and unsubscribeFreeVideo build the same
     * names. With hyId "A1" and localUserId 5, the topics are "zyhy_detail_topic_A1_5",
     * "zyhy_rank_topic_A1_5", "sphy_detail_topic_A1_5", "sphy_detail_topic_A1" and
     * "zbhy_detail_topic_A1". They are recorded before subscribing, so if no connection exists
     * yet, connectComplete subscribes them later.
     */
    fun subscribeFreeVideo(hyId: String) {
        localUserId = TextHelper.localVideoUserId
        val subscribeFreeVideoTopic = "$TOPIC_FREE_VIDEO_PREFIX$hyId" + "_" + localUserId
        val subscribeFreeVideoRankTopic = "$TOPIC_FREE_VIDEO_RANK_PREFIX$hyId" + "_" + localUserId
        val videoTopic = "$TOPIC_VIDEO_PREFIX$hyId" + "_" + localUserId
        val videoPullTopic = TOPIC_VIDEO_PREFIX + hyId
        val subscribeUserCamera = TOPIC_USER_CAMERA + hyId

        currSubscribeTopicList.add(subscribeFreeVideoTopic)
        currSubscribeTopicList.add(subscribeFreeVideoRankTopic)
        currSubscribeTopicList.add(videoTopic)
        currSubscribeTopicList.add(videoPullTopic)
        currSubscribeTopicList.add(subscribeUserCamera)

        subscribe(subscribeFreeVideoTopic)
        subscribe(subscribeFreeVideoRankTopic)
        subscribe(videoTopic)
        subscribe(videoPullTopic)
        subscribe(subscribeUserCamera)
    }
    /**
     * Builds the topic from the configured userId, which handleResponse matches with its third
     * shape.
     */
    fun subscribeMoreLoginTopic() {
        val moreLoginTopic =
            TOPIC_LOGIN_SUCCESS + VMConfigProperty.instance.userId
        currSubscribeTopicList.add(moreLoginTopic)
        subscribe(moreLoginTopic)
    }

    /**
     * Reuses the stored localUserId instead of reading TextHelper again, so the names equal those
     * subscribed as long as it has not changed since. It also removes the login topic added by
     * subscribeMoreLoginTopic. Each remove drops one occurrence, so a topic added twice stays in
     * the record once.
     */
    fun unsubscribeFreeVideo(hyId: String) {
        val subscribeFreeVideoTopic = TOPIC_FREE_VIDEO_PREFIX + hyId + "_" + localUserId
        val subscribeFreeVideoRankTopic = TOPIC_FREE_VIDEO_RANK_PREFIX + hyId + "_" + localUserId
        val videoTopic = TOPIC_VIDEO_PREFIX + hyId + "_" + localUserId
        val videoPullTopic = TOPIC_VIDEO_PREFIX + hyId
        val moreLoginTopic =
            TOPIC_LOGIN_SUCCESS + VMConfigProperty.instance.userId
        val unsubscribeCamera = TOPIC_USER_CAMERA + hyId

        currSubscribeTopicList.remove(subscribeFreeVideoTopic)
        currSubscribeTopicList.remove(subscribeFreeVideoRankTopic)
        currSubscribeTopicList.remove(videoTopic)
        currSubscribeTopicList.remove(videoPullTopic)
        currSubscribeTopicList.remove(moreLoginTopic)
        currSubscribeTopicList.remove(unsubscribeCamera)

        unSubscribe(subscribeFreeVideoTopic)
        unSubscribe(subscribeFreeVideoRankTopic)
        unSubscribe(videoTopic)
        unSubscribe(videoPullTopic)
        unSubscribe(moreLoginTopic)
        unSubscribe(unsubscribeCamera)
    }

    companion object {
        internal val TAG = MqttManager::class.java.simpleName

        /**
         * The manager holds a Context, which this static field keeps alive until release clears
         * it.
         */
        @SuppressLint("StaticFieldLeak")
        private var mInstance: MqttManager? = null

        //MQTT发布的消息质量等级
        private const val QOS_PUBLISH = 2
        private const val TOPIC_FREE_VIDEO_PREFIX = "zyhy_detail_topic_"
        private const val TOPIC_VIDEO_PREFIX = "sphy_detail_topic_"
        private const val TOPIC_USER_CAMERA = "zbhy_detail_topic_"
        private const val TOPIC_FREE_VIDEO_RANK_PREFIX = "zyhy_rank_topic_"
        private const val TOPIC_LOGIN_SUCCESS = "smartvc_login_success_topic_"

        /**
         * Only ONLY_ONE is used here, for every subscription.
         */
        object Qos {
            // 最多1次
            const val AT_MOST_ONE = 0

            //至少1次，可重复
            const val AT_LEAST_ONE = 1

            //只有1次，保证投递一定且一次
            const val ONLY_ONE = 2
        }

        /**
         * After release, this builds a new manager with an empty record and no client, so
         * createConnect must run again before anything is sent or received.
         */
        val instance: MqttManager
            get() {
                if (mInstance == null) {
                    mInstance = MqttManager()
                }
                return mInstance!!
            }
    }
}
