/*
 * Checks that messages published through the local server's MQTT broker arrive in the app as
 * events the host collects. Setup enters user 7 into a new meeting, waits for the broker
 * connection and the recorded entry, and subscribes to the meeting's topics. It then publishes
 * until a KickedOfflineByOtherClient event shows the subscriptions are live. Tests publish on the
 * meeting-wide topic, its variant ending in _17, or the per-user detail topic, and look for the
 * matching event. Negative checks sleep and advance the main looper before asserting that nothing
 * arrived.
 */
package com.caldavio.smartvm.meeting.mqtt

import android.os.Looper
import cn.quadato.igs.waitUntil
import com.caldavio.smartvm.meeting.MeetingHost
import com.caldavio.smartvm.meeting.bean.AnchorFocusedEvent
import com.caldavio.smartvm.meeting.bean.RankBean
import com.caldavio.smartvm.meeting.bean.RankUserBean
import com.caldavio.smartvm.meeting.bean.event.AnchorAllExitRoomEvent
import com.caldavio.smartvm.meeting.bean.event.AnchorEnterRoomEvent
import com.caldavio.smartvm.meeting.bean.event.FinishMeetingEvent
import com.caldavio.smartvm.meeting.bean.event.KickedOfflineByOtherClient
import com.caldavio.smartvm.meeting.bean.event.OperateLocalCameraOrMicEvent
import com.caldavio.smartvm.meeting.bean.event.RequestOpenVideoVoiceEvent
import com.caldavio.smartvm.meeting.bean.event.ScreenShareMessageEvent
import com.caldavio.smartvm.meeting.bean.event.UpdateMeetingHostEvent
import com.caldavio.smartvm.meeting.bean.event.VideoSourceChangeOrderEvent
import com.caldavio.smartvm.meeting.helper.SmartVMInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MeetingMqttTest {
    private lateinit var host: MeetingHost
    private lateinit var hyId: String

    /** User 7 enters a meeting (which connects to the broker and records the entry) and subscribes to its topics. */
    @Before
    fun start() {
        host = MeetingHost()
        hyId = host.createMeeting()
        host.enter(hyId)
        // Waits for the connection first, so the subscription below goes over an open link rather
        // than the pending case a later test covers.
        waitUntil("the MQTT connection") { MqttManager.getInstance().isConnect() }
        // User 7's entry is recorded under the id "17".
        waitUntil("the recorded entry") { "17" in host.server.meetings[hyId]!!.enteredIds }
        MqttManager.getInstance().subscribeFreeVideo(hyId)
        // any message on the login topic means the user signed in elsewhere; it also shows the subscriptions stand
        waitUntil("the subscriptions") {
            // Publishes again on every poll, since a plain MQTT message sent before the
            // subscription is in place is not delivered to it.
            host.server.publish("smartvc_login_success_topic_7", mapOf())
            host.events.any { it is KickedOfflineByOtherClient }
        }
    }

    @After
    fun stop() {
        host.close()
    }

    /** A finish and a new order made on the server reach the app as events; after unsubscribing nothing does. */
    @Test
    fun serverActionsReachTheAppAsEvents() {
        SmartVMInterface.instance.finishMeeting(hyId, "7")
        // The event carries the meeting id as an Int, so the string id is converted to compare.
        assertEquals(hyId.toInt(), host.event<FinishMeetingEvent>().hyId)
        SmartVMInterface.instance.rank(RankBean().apply { meetingId = hyId; userList = listOf(RankUserBean("李四", "1", "8")) })
        // The rank for user 8 comes back as source id "18".
        assertEquals(listOf("18"), host.event<VideoSourceChangeOrderEvent>().resources.map { it.sourceId })

        MqttManager.getInstance().unsubscribeFreeVideo(hyId)
        // Gives the unsubscribe time to reach the broker, so the message below is tested against
        // the removed subscription.
        idle(500)
        host.server.publish("sphy_detail_topic_$hyId", mapOf("hyId" to hyId, "msgType" to "6"))
        // There is no event to wait for, so a fixed second passes before checking that nothing
        // arrived.
        idle(1000)
        assertFalse(host.events.any { it is AnchorAllExitRoomEvent })
    }

    /** Each topic and message kind becomes its event; a meeting message without a numeric hyId is dropped. */
    @Test
    fun eachMessageKindBecomesItsEvent() {
        // Per-user detail topic: the meeting id, then user 7's id "17".
        val detail = "zyhy_detail_topic_${hyId}_17"
        val meeting = "sphy_detail_topic_$hyId"
        // The hyId is not numeric; the last assertion of this test shows this msgType 1 message
        // raised no FinishMeetingEvent.
        host.server.publish(meeting, mapOf("hyId" to "x", "msgType" to "1"))
        host.server.publish(detail, mapOf("hyId" to hyId, "type" to "1", "operateType" to "0"))
        // type 1 with operateType 0 arrives as a RequestOpenVideoVoiceEvent of type 1.
        assertEquals(1, host.event<RequestOpenVideoVoiceEvent>().type)
        host.server.publish(detail, mapOf("hyId" to hyId, "type" to "2", "operateType" to "1"))
        // operateType 1 arrives as isOpen false, with isFromRemote true.
        host.event<OperateLocalCameraOrMicEvent>().run { assertEquals(listOf(2, false, true), listOf(type, isOpen, isFromRemote)) }
        // On the meeting topic with the _17 suffix, msgType 2 arrives as UpdateMeetingHostEvent
        // with isHost false.
        host.server.publish("${meeting}_17", mapOf("hyId" to hyId, "msgType" to "2"))
        assertFalse(host.event<UpdateMeetingHostEvent>().isHost)
        // msgData is itself a JSON string nested inside the message.
        host.server.publish(meeting, mapOf("hyId" to hyId, "msgType" to "3", "msgData" to """{"shareResourceId":"18","screenShareStatus":"0"}"""))
        assertEquals("18", host.event<ScreenShareMessageEvent>().data.shareResourceId)
        host.server.publish(meeting, mapOf("hyId" to hyId, "msgType" to "5", "msgData" to """{"liveUrl":"rtmp://l","pullUrl":"rtmp://p"}"""))
        assertEquals("rtmp://p", host.event<AnchorEnterRoomEvent>().pullUrl)
        host.server.publish(meeting, mapOf("hyId" to hyId, "msgType" to "6"))
        host.event<AnchorAllExitRoomEvent>()
        host.server.publish(meeting, mapOf("hyId" to hyId, "msgType" to "7", "userId" to "8"))
        assertEquals("8", host.event<AnchorFocusedEvent>().focusedUserId)
        assertFalse(host.events.any { it is FinishMeetingEvent })
    }

    /** Topics subscribed while the first connection is still pending are subscribed once it is up. */
    @Test
    fun subscribingWhileConnectingStillReceivesMessages() {
        // Drops the connection made in setup, starts a new one, and subscribes without waiting for
        // it to connect.
        MqttManager.getInstance().release()
        MqttManager.getInstance().init(host.app)
        MqttManager.getInstance().createConnect()
        MqttManager.getInstance().subscribeFreeVideo(hyId)
        waitUntil("a meeting message") {
            host.server.publish("sphy_detail_topic_$hyId", mapOf("hyId" to hyId, "msgType" to "6"))
            host.events.any { it is AnchorAllExitRoomEvent }
        }
    }

    private fun idle(millis: Long) {
        // Real time passes first for the broker's delivery, then the main looper is advanced by
        // the same span so posted work runs.
        Thread.sleep(millis)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }
}
