package com.caldavio.smartvm.meeting.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.quadato.igs.waitUntil
import com.caldavio.smartvm.R
import com.caldavio.smartvm.meeting.MeetingHost
import com.caldavio.smartvm.common_lib.utils.GsonUtils
import com.caldavio.smartvm.meeting.bean.MeetingInfoBean
import com.caldavio.smartvm.meeting.bean.MeetingUserBean
import com.caldavio.smartvm.meeting.bean.ScreenShareMessage
import com.caldavio.smartvm.meeting.bean.VideoItem
import com.caldavio.smartvm.meeting.bean.event.MixLayoutEvent
import com.caldavio.smartvm.meeting.bean.event.ScreenShareMessageEvent
import com.caldavio.smartvm.meeting.bean.event.UpdateMeetingHostEvent
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingMicOrCameraChangeEvent
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingUserJoinOrOutEvent
import com.caldavio.smartvm.meeting.helper.SmartVMInterface
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.mqtt.MqttManager
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcEx
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.SubscriberExceptionEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class VideoMeetingManageActivityTest {
    private lateinit var host: MeetingHost
    private lateinit var hyId: String
    private lateinit var screen: VideoMeetingManageActivity
    private val second = NERtcEx()
    private lateinit var members: MqttClient
    /** What the members' clients receive on their own topics: "id type operateType". */
    private val received = CopyOnWriteArrayList<String>()

    /** The screens a test opens, closed after it so none stays registered for the next test's events. */
    private val opened = ArrayList<ActivityController<*>>()

    private fun <T : android.app.Activity> launch(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().also { opened += it }.get()

    @Before
    fun start() {
        host = MeetingHost()
        host.server.channelId = "2"
    }

    @After
    fun stop() {
        opened.map { it.get() }.filterIsInstance<VideoMeetingActivity>().filter { !it.isFinishing }.forEach {
            it.findViewById<View>(R.id.tv_leave).performClick()
            confirm()
        }
        opened.forEach { it.close() }
        second.release()
        if (::members.isInitialized) members.disconnect()
        host.close()
    }

    /** User 7, the host, enters a meeting of [type] with the members 8 and 9; the members' clients listen on their topics. */
    private fun enter(type: String = "3") {
        SmartVMInterface.instance.createOrUpdateMeeting(MeetingInfoBean().apply {
            meetingName = "周会"
            meetingType = type
            outUserId = "7"
            outUserName = "张三"
            userList = listOf(MeetingUserBean("7", "张三", userRole = "1"), MeetingUserBean("8", "李四", userRole = "3"),
                MeetingUserBean("9", "王五", userRole = "3"))
        })
        hyId = host.take("createOrUpdateMeetingResult").split(" ")[1]
        host.enter(hyId, type)
        host.take("enterMeetingResult")
        waitUntil("the MQTT connection") { MqttManager.getInstance().isConnect() }
        members = MqttClient(host.server.mqttUrl(), "members", MemoryPersistence())
        members.connect()
        for (id in 17..21) members.subscribe("zyhy_detail_topic_${hyId}_$id") { _, message ->
            val (type, operateType) = Regex("\"type\":\"(\\d)\",\"operateType\":\"(\\d)\"").find(String(message.payload))!!.destructured
            received += "$id $type $operateType"
        }
    }

    /** The meeting screen opens; member 8 joins on its own client; the host opens the management list from the screen. */
    private fun openFromMeetingScreen() {
        val meeting = launch(VideoMeetingActivity::class.java, host.startedActivity())
        waitUntil("the ranks") { SmartVMSDK.instance.compereUserId == "17" }
        while (shadowOf(meeting).nextStartedActivityForResult != null) continue
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NERtcCallbackEx::class.java)) { _, _, _ -> null } as NERtcCallbackEx
        second.init(host.app, "wyKey", callback, null)
        second.joinChannel("rtc-token-8", hyId, 18)
        assertEquals(18L, host.event<VideoMeetingUserJoinOrOutEvent>().userId)
        meeting.findViewById<View>(R.id.tv_manage).performClick()
        screen = launch(VideoMeetingManageActivity::class.java, shadowOf(meeting).nextStartedActivity)
    }

    /** The management list opened directly with [items]. */
    private fun open(items: List<VideoItem>, canOperate: Boolean = true, sharer: Long? = null, recordingType: Int = 0) {
        screen = launch(VideoMeetingManageActivity::class.java,
            Intent(host.app, VideoMeetingManageActivity::class.java).putExtra("can_operate", canOperate)
                .putParcelableArrayListExtra("list", ArrayList(items)).putExtra("id", hyId.toInt())
                .putExtra("share_user_id", sharer).putExtra("is_recording", recordingType != 0)
                .putExtra("recording_type", recordingType))
    }

    private fun item(id: Long, joined: Boolean = true, off: Boolean = false) =
        VideoItem(userId = id, sourceName = "成员$id", isIntoVideoMeeting = joined, isMicDisabled = off, isCameraDisabled = off, userRole = "3")

    /** The row of the member named [name]. */
    private fun row(name: String): View {
        val list = screen.findViewById<RecyclerView>(R.id.rv_user)
        waitUntil("the row of $name") { (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text == name } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_name).text == name }
    }

    private fun confirm() {
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.tv_dialog_confirm)
    }

    private fun toast(text: String) = waitUntil("the toast $text") { ShadowToast.getTextOfLatestToast() == text }

    /** The host mutes member 8 from the list: its client is told to close the mic, and once it has, the row asks it to open again. */
    @Test
    fun theHostMutesAMemberAndItsClientClosesTheMic() {
        enter()
        openFromMeetingScreen()
        assertEquals("1", row("张三").findViewById<TextView>(R.id.tv_no).text)
        row("李四").findViewById<View>(R.id.iv_mic).performClick()
        toast("静音成功")
        waitUntil("the member's client told") { "18 1 1" in received }
        // the member's client closes its mic as told; the host's engine hears it
        second.enableLocalAudio(false)
        waitUntil("the mic change") { host.events.any { it is VideoMeetingMicOrCameraChangeEvent && it.userId == 18L && it.isMicEnabled == false } }
        row("李四").findViewById<View>(R.id.iv_mic).performClick()
        toast("已邀请开启")
        waitUntil("the member's client invited to open") { "18 1 0" in received }
    }

    /** Muting all skips the host, absent members and mics already closed; closing all cameras also skips the sharer, whose camera can't be closed alone either; the host's own mic is kept while recording audio. */
    @Test
    fun closingAllSkipsTheExcludedMembers() {
        enter()
        open(listOf(item(17), item(18), item(19, joined = false), item(20, off = true), item(21)), sharer = 21, recordingType = 2)
        screen.findViewById<View>(R.id.tv_close_mic).performClick()
        confirm()
        toast("一键静音成功")
        screen.findViewById<View>(R.id.tv_close_camera).performClick()
        confirm()
        toast("一键关闭摄像头成功")
        waitUntil("the members told") { received.size == 3 }
        assertEquals(setOf("18 1 1", "21 1 1", "18 2 1"), received.toSet())

        row("成员21").findViewById<View>(R.id.iv_camera).performClick()
        assertEquals("正在共享，无法关闭摄像头", ShadowToast.getTextOfLatestToast())
        row("成员17").findViewById<View>(R.id.iv_mic).performClick()
        assertEquals(screen.getString(R.string.audio_recording), ShadowToast.getTextOfLatestToast())
        Thread.sleep(500)
        assertEquals(3, received.size)
    }

    /** Only the host gets the controls: a member's taps send nothing; a host change shows or hides the sort button and bottom bar. */
    @Test
    fun onlyTheHostOperates() {
        enter()
        open(listOf(item(17), item(18)), canOperate = false)
        val bottom = screen.findViewById<View>(R.id.cl_bottom)
        assertEquals(View.GONE, bottom.visibility)
        assertEquals(View.GONE, row("成员18").findViewById<View>(R.id.iv_share).visibility)
        row("成员18").findViewById<View>(R.id.iv_mic).performClick()

        EventBus.getDefault().post(UpdateMeetingHostEvent(hyId.toInt(), true))
        waitUntil("the host's controls") { bottom.visibility == View.VISIBLE }
        assertEquals("排序", screen.findViewById<TextView>(R.id.tv_title_right).text)
        EventBus.getDefault().post(UpdateMeetingHostEvent(hyId.toInt(), false))
        waitUntil("the controls hidden") { bottom.visibility == View.GONE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_title_right).visibility)
        assertTrue(received.isEmpty())
    }

    /** A host change in a live meeting whose list keeps nobody (an audience member only) shows the controls without failing. */
    @Test
    fun aHostChangeWithNobodyListed() {
        enter("4")
        open(listOf(item(18).apply { userRole = "2" }), canOperate = false)
        EventBus.getDefault().post(UpdateMeetingHostEvent(hyId.toInt(), true))
        waitUntil("the host's controls") { screen.findViewById<View>(R.id.cl_bottom).visibility == View.VISIBLE }
        assertTrue(host.events.none { it is SubscriberExceptionEvent && it.causingSubscriber === screen })
    }

    /** The list opened again loads the focus from the server (its button not tapped there); sharing 8's screen then ends that focus. */
    @Test
    fun aShareEndsTheFocusLoadedWhenTheListOpens() {
        enter("4")
        openFromMeetingScreen()
        row("李四").findViewById<View>(R.id.iv_live_lighten).performClick()
        confirm()
        waitUntil("the focus") { host.server.meetings[hyId]!!.focusUserId == "8" }
        screen.findViewById<View>(R.id.iv_back).performClick()
        opened.removeAt(opened.size - 1).pause().stop().destroy()
        val meeting = opened[0].get() as VideoMeetingActivity
        meeting.findViewById<View>(R.id.tv_manage).performClick()
        screen = launch(VideoMeetingManageActivity::class.java, shadowOf(meeting).nextStartedActivity)
        waitUntil("the focus shown") {
            shadowOf(row("李四").findViewById<View>(R.id.iv_live_lighten).background).createdFromResId == R.mipmap.ic_live_lighten
        }

        row("李四").findViewById<View>(R.id.iv_share).performClick()
        confirm()
        waitUntil("the focus cancelled") { host.server.meetings[hyId]!!.focusUserId == null && SmartVMSDK.instance.focusUserId == "" }
    }

    /** A PC's share must stop before the host focuses a member; when it ends while that question is open, confirming leaves nothing to stop, without failing. */
    @Test
    fun aPcShareEndingUnderTheStopQuestion() {
        enter("4")
        VideoMeetingActivity.sharingUserId = 41L
        try {
            open(listOf(item(17), item(18)), sharer = 41)
            row("成员18").findViewById<View>(R.id.iv_live_lighten).performClick()
            EventBus.getDefault().post(ScreenShareMessageEvent(GsonUtils.fromJson(
                """{"shareResourceId":"41","shareResourceName":"会议室电脑","screenShareStatus":"1"}""", ScreenShareMessage::class.java)))
            confirm()
            assertFalse(screen.isFinishing)
        } finally {
            VideoMeetingActivity.sharingUserId = null
        }
    }
    /** In a live meeting the host is listed with its focus button; it focuses member 8 (the layout follows it); sharing 8's screen then ends the focus on the server. */
    @Test
    fun aShareEndsTheFocus() {
        enter("4")
        openFromMeetingScreen()
        assertEquals(View.VISIBLE, row("张三").findViewById<View>(R.id.iv_live_lighten).visibility)
        row("李四").findViewById<View>(R.id.iv_live_lighten).performClick()
        confirm()
        waitUntil("the focus") { host.server.meetings[hyId]!!.focusUserId == "8" }
        waitUntil("the focus layout") { host.events.any { it is MixLayoutEvent && it.isSingleMode && it.userId == "18" } }
        assertEquals("18", SmartVMSDK.instance.focusUserId)

        row("李四").findViewById<View>(R.id.iv_share).performClick()
        confirm()
        waitUntil("the share layout") { host.events.any { it is MixLayoutEvent && it.isShare } }
        waitUntil("the focus cancelled") { host.server.meetings[hyId]!!.focusUserId == null && SmartVMSDK.instance.focusUserId == "" }
        assertEquals("18", host.server.meetings[hyId]!!.share!!["shareResourceId"])
    }
}
