package com.caldavio.smartvm.meeting.ui

import android.widget.RelativeLayout
import android.widget.TextView
import cn.quadato.igs.waitUntil
import cn.rongcloud.rtc.api.RCRTCConfig
import cn.rongcloud.rtc.api.RCRTCEngine
import cn.rongcloud.rtc.api.RCRTCRoom
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback
import cn.rongcloud.rtc.api.stream.RCRTCInputStream
import cn.rongcloud.rtc.base.RCRTCRoomType
import cn.rongcloud.rtc.base.RTCErrorCode
import com.caldavio.smartvm.R
import com.caldavio.smartvm.common_biz.SmartVmLive
import com.caldavio.smartvm.meeting.MeetingHost
import com.caldavio.smartvm.meeting.bean.event.MixLayoutEvent
import com.caldavio.smartvm.meeting.helper.SmartVMInterface
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.mqtt.MqttManager
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.view.AdvanceTextureView
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy

/** Live meetings (type "4"): the anchors' mixed layout on each RTC back end, and the audience's playback. */
@RunWith(RobolectricTestRunner::class)
class LiveMeetingTest {
    private val host = MeetingHost()
    private lateinit var hyId: String
    private lateinit var controller: ActivityController<VideoMeetingActivity>
    private val screen get() = controller.get()

    @After
    fun stop() {
        if (::controller.isInitialized) leave()
        host.close()
    }

    private fun leave() {
        if (!screen.isFinishing) {
            screen.findViewById<TextView>(R.id.tv_leave).performClick()
            shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.tv_dialog_confirm)
        }
    }

    /** [userId] enters a meeting of [type] (live unless told) in [role] on back end [channelId]; its meeting screen is opened. */
    private fun enter(channelId: String, role: String = "1", userId: String = "7", serverLiveUrl: Boolean = false,
                      roles: Pair<String, String> = "" to "", type: String = "4") {
        host.server.channelId = channelId
        hyId = host.createMeeting(type, roles)
        if (serverLiveUrl) host.server.meetings[hyId]!!.liveUrl = "rtmp://live.example/$hyId"
        host.enter(hyId, type, role, userId)
        waitUntil("the MQTT connection") { MqttManager.getInstance().isConnect() }
        controller = Robolectric.buildActivity(VideoMeetingActivity::class.java, host.startedActivity()).setup()
    }

    /** Publishes a meeting-wide message each second until [done]: the topic's subscription may still be on its way. */
    private fun publishUntil(what: String, message: Map<String, Any>, done: () -> Boolean) {
        var publishedAt = 0L
        waitUntil(what) {
            if (System.currentTimeMillis() - publishedAt > 1000) {
                publishedAt = System.currentTimeMillis()
                host.server.publish("sphy_detail_topic_$hyId", mapOf("hyId" to hyId) + message)
            }
            done()
        }
    }

    private fun task(): NERtcLiveStreamTaskInfo? =
        NERtcEx.getInstance().liveStreamTasks().values.firstOrNull { it.url == "rtmp://live.example/$hyId" }

    private fun uids() = task()!!.layout.userTranscodingList.map { it.uid }.toSet()

    /** NetEase: the host's stream task mixes the anchors; a focus from the management screen narrows it to that member, a cancel mixes again. */
    @Test
    fun aFocusFromTheManagementScreenSetsTheSingleLayoutOnTheStreamTask() {
        enter("2", serverLiveUrl = true)
        waitUntil("the stream task") { task() != null }
        val second = NERtcEx()
        second.init(host.app, "wyKey", Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NERtcCallbackEx::class.java)) { _, _, _ -> null } as NERtcCallbackEx, null)
        second.joinChannel("rtc-token-8", hyId, 18)
        waitUntil("both anchors mixed") { uids() == setOf(17L, 18L) }

        EventBus.getDefault().post(MixLayoutEvent(true, "18", false))
        val single = task()!!.layout
        assertEquals(listOf(18L), single.userTranscodingList.map { it.uid })
        assertEquals(720 to 1080, single.width to single.height)

        EventBus.getDefault().post(MixLayoutEvent(false, "", false))
        assertEquals(setOf(17L, 18L), uids())
        second.release()
    }

    /** NetEase: a member of an earlier ordinary meeting is not mixed into the next live meeting's stream. */
    @Test
    fun theMixHoldsOnlyThisMeetingsMembers() {
        enter("2", type = "3")
        val second = NERtcEx()
        second.init(host.app, "wyKey", Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NERtcCallbackEx::class.java)) { _, _, _ -> null } as NERtcCallbackEx, null)
        second.joinChannel("rtc-token-8", hyId, 18)
        leave()
        controller.pause().stop().destroy()

        enter("2", serverLiveUrl = true)
        waitUntil("the stream task") { task() != null }
        assertEquals(setOf(17L), uids())
        second.release()
    }

    /** NetEase: a stream task the push server refuses is added again on the next mix, not updated as if it were there. */
    @Test
    fun aRefusedStreamTaskIsAddedOnTheNextMix() {
        NERtcEx.getInstance().failingLiveStreamTaskAdds = 1
        enter("2", serverLiveUrl = true)
        waitUntil("the refused add") { NERtcEx.getInstance().failingLiveStreamTaskAdds == 0 }
        val second = NERtcEx()
        second.init(host.app, "wyKey", Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NERtcCallbackEx::class.java)) { _, _, _ -> null } as NERtcCallbackEx, null)
        second.joinChannel("rtc-token-8", hyId, 18)
        waitUntil("both anchors mixed") { task() != null && uids() == setOf(17L, 18L) }
        second.release()
    }

    /** RongCloud: a focus announced over MQTT sets the live room's mix to that member's stream alone. */
    @Test
    fun aFocusOverMqttSetsTheSingleStreamMixOfTheLiveRoom() {
        SmartVMInterface.instance.updateIMIdAndUserIdMap("1000000007", hashMapOf("1000000008" to "8"))
        enter("1")
        val liveInfo = SmartVmLive.instance.liveInfo!!
        assertEquals(1, liveInfo.mixConfig().customLayouts.size)
        val second = RCRTCEngine("1000000008")
        second.init(host.app, RCRTCConfig.Builder.create().build())
        second.joinRoom(hyId, RCRTCRoomType.LIVE_AUDIO_VIDEO, object : IRCRTCResultDataCallback<RCRTCRoom>() {
            override fun onSuccess(room: RCRTCRoom) = room.getLocalUser().publishDefaultLiveStreams(null)
            override fun onFailed(errorCode: RTCErrorCode) {}
        })

        // the server keeps the focus it announces (the screen also asks it for the focus)
        host.server.meetings[hyId]!!.focusUserId = "8"
        publishUntil("the focus on 8", mapOf("msgType" to "7", "userId" to "8")) {
            SmartVMSDK.instance.focusUserId == "18" && liveInfo.mixConfig().customLayouts.singleOrNull()?.stream is RCRTCInputStream
        }
        val layout = liveInfo.mixConfig().customLayouts.single()
        assertEquals(listOf(0, 0, 360, 640), listOf(layout.x, layout.y, layout.width, layout.height))
        assertEquals("18", SmartVMSDK.instance.focusUserId)
        second.unInit()
    }

    /** NetEase audience: the anchor entering starts the player on the pull URL in the screen; the anchor leaving stops it, though the audience is still in. */
    @Test
    fun anAudienceMemberPlaysThePullUrlWhileAnchorsAreIn() {
        enter("2", role = "2", userId = "8", roles = "1" to "2")
        val container = screen.findViewById<RelativeLayout>(R.id.rl_live_container)
        fun playing() = (container.getChildAt(0) as? AdvanceTextureView)?.playingUrl()

        publishUntil("the playback", mapOf("msgType" to "5",
            "msgData" to """{"liveUrl":"rtmp://live.example/push","pullUrl":"http://live.example/pull.flv"}""")) {
            playing() != null
        }
        assertEquals("http://live.example/pull.flv", playing())

        // the anchor's phone (user 7) leaves the meeting
        OkHttpClient().newCall(Request.Builder().url(host.server.baseUrl() + "api/bigConference/exitConference?hyId=$hyId&userId=7").build()).execute().close()
        waitUntil("the end of the playback") { container.childCount == 0 }
        assertNull(playing())
    }
}
