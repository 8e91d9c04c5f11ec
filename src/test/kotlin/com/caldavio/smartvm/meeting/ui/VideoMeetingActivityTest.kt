package com.caldavio.smartvm.meeting.ui

import android.app.Activity
import android.view.View
import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView
import cn.quadato.igs.waitUntil
import cn.rongcloud.rtc.api.RCRTCConfig
import cn.rongcloud.rtc.api.RCRTCEngine
import cn.rongcloud.rtc.api.RCRTCRoom
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback
import cn.rongcloud.rtc.api.stream.RCRTCVideoView
import cn.rongcloud.rtc.base.RCRTCRoomType
import cn.rongcloud.rtc.base.RTCErrorCode
import com.caldavio.smartvc.common.ISmartMeetingHelper
import com.caldavio.smartvm.R
import com.caldavio.smartvm.meeting.MeetingHost
import com.caldavio.smartvm.meeting.mqtt.MqttManager
import com.caldavio.smartvm.meeting.bean.event.VideoEvent
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingCloseEvent
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingUserJoinOrOutEvent
import com.caldavio.smartvm.meeting.constant.Constants
import com.caldavio.smartvm.meeting.helper.SmartVMInterface
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.utils.SmartVcSPUtils
import com.caldavio.smartvm.meeting.utils.video.TTTRemoteWindow
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.video.NERtcVideoView
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class VideoMeetingActivityTest {
    private lateinit var host: MeetingHost
    private lateinit var hyId: String
    private lateinit var controller: ActivityController<VideoMeetingActivity>
    private val screen get() = controller.get()
    /** What the second client (user 8 on NetEase) hears from its engine. */
    private val heard = CopyOnWriteArrayList<String>()
    private val second = NERtcEx()
    /** User 8 on RongCloud (its IM id). */
    private val rongSecond = RCRTCEngine("1000000008")
    @get:Rule val name = TestName()

    /** User 7, the host, enters a meeting on NetEase (on RongCloud for a test so named) through the SDK; the screen it opens is started. */
    @Before
    fun enter() {
        host = MeetingHost()
        host.server.channelId = if ("RongCloud" in name.methodName) "1" else "2"
        hyId = host.createMeeting()
        host.enter(hyId)
        host.take("enterMeetingResult")
        // the screen subscribes the meeting's topics in onCreate; MqttManager subscribes only on a
        // connection that is up (a first connection replays no topics), as when a user opens it
        waitUntil("the MQTT connection") { MqttManager.getInstance().isConnect() }
        controller = Robolectric.buildActivity(VideoMeetingActivity::class.java, host.startedActivity()).setup()
        waitUntil("the ranks") { windowOf(18L) != null && SmartVMSDK.instance.compereUserId == "17" }
        while (shadowOf(screen).nextStartedActivityForResult != null) continue
    }

    @After
    fun stop() {
        second.release()
        rongSecond.unInit()
        if (!screen.isFinishing) screen.findViewById<TextView>(R.id.tv_leave).performClick().also { confirm() }
        host.close()
    }

    private fun windowOf(userId: Long): TTTRemoteWindow? =
        listOf(R.id.rw_0, R.id.rw_1, R.id.rw_2).map { screen.findViewById<TTTRemoteWindow>(it) }.firstOrNull { it.userId == userId }

    private fun nameOf(window: TTTRemoteWindow?) = window!!.findViewById<TextView>(R.id.tv_source_name).text.toString()

    private fun confirm() {
        shadowOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOn(R.id.tv_dialog_confirm)
    }

    private fun joinSecondClient() {
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NERtcCallbackEx::class.java)) { _, method, args ->
            heard += method.name + (args?.joinToString(",", " ") ?: "")
            null
        } as NERtcCallbackEx
        second.init(host.app, "wyKey", callback, null)
        second.joinChannel("rtc-token-8", hyId, 18)
    }

    /** In the meeting: the windows show the ranked members, a second client joining appears in its window, the mic toggle reaches the other client, and leaving tells the server and the host. */
    @Test
    fun membersJoinTheWindowsAndTheMicAndLeaveReachOthers() {
        assertEquals("张三", nameOf(windowOf(17L)))
        assertEquals("李四", nameOf(windowOf(18L)))
        joinSecondClient()
        assertEquals(18L, host.event<VideoMeetingUserJoinOrOutEvent>().userId)
        waitUntil("the video of 18 in its window") {
            windowOf(18L)!!.findViewById<RelativeLayout>(R.id.fl_container).getChildAt(0) is NERtcVideoView
        }
        assertTrue("onUserJoined 17" in heard)

        screen.findViewById<TextView>(R.id.tv_mic).performClick()
        assertTrue("onUserAudioStop 17" in heard)
        waitUntil("the mic state on the server") { host.server.meetings[hyId]!!.videoVoice["17"]?.get("closeVoice") == "1" }

        screen.findViewById<TextView>(R.id.tv_leave).performClick()
        confirm()
        assertTrue(screen.isFinishing)
        assertTrue("onUserLeave 17,0" in heard)
        waitUntil("the exit on the server") { "17" !in host.server.meetings[hyId]!!.enteredIds }
    }

    /** A member's join that reached the screens is not reported again when the engine's saving of events is switched off. */
    @Test
    fun aJoinIsReportedOnceWhenSavingStops() {
        joinSecondClient()
        fun joins() = host.events.count { it is VideoEvent && it.jniObjs.jniType == 1 && it.jniObjs.uid == 18L }
        val reported = joins()
        assertTrue(reported > 0)
        ISmartMeetingHelper.instance.setSave(false)
        assertEquals(reported, joins())
    }

    /** The switch-camera button turns to the back camera and again to the front one, and the SDK says which is in use. */
    @Test
    fun theSwitchedCameraIsTheOneReported() {
        screen.findViewById<View>(R.id.iv_switch_camera).performClick()
        assertFalse(ISmartMeetingHelper.instance.isFrontCamera())
        screen.findViewById<View>(R.id.iv_switch_camera).performClick()
        assertTrue(ISmartMeetingHelper.instance.isFrontCamera())
    }

    /** RongCloud: a member publishing its camera gets its video stream in its window. */
    @Test
    fun aRongCloudMembersVideoShowsInItsWindow() {
        SmartVMInterface.instance.updateIMIdAndUserIdMap("1000000007", hashMapOf("1000000008" to "8"))
        rongSecond.init(host.app, RCRTCConfig.Builder.create().build())
        rongSecond.getDefaultVideoStream().startCamera(null)
        rongSecond.joinRoom(hyId, RCRTCRoomType.MEETING, object : IRCRTCResultDataCallback<RCRTCRoom>() {
            override fun onSuccess(room: RCRTCRoom) = room.getLocalUser().publishDefaultStreams(null)
            override fun onFailed(errorCode: RTCErrorCode) {}
        })
        waitUntil("the video of 18 in its window") {
            (windowOf(18L)!!.findViewById<RelativeLayout>(R.id.fl_container).getChildAt(0) as? RCRTCVideoView)?.stream() != null
        }
    }

    /** The host app's switch decides whether the operation popup offers the screen share. */
    @Test
    fun theScreenShareIsOfferedOnlyWhenEnabled() {
        for (enabled in listOf(true, false)) {
            SmartVMInterface.instance.enableScreenShare(enabled)
            screen.findViewById<TextView>(R.id.tv_share).performClick()
            val shown = screen.selectVideoMeetingOperationPopup!!.findViewById<View>(R.id.tv_screen_share).visibility == View.VISIBLE
            assertEquals(enabled, shown)
            screen.selectVideoMeetingOperationPopup!!.dismiss()
        }
    }

    /** Event hub: a meeting finished on the server closes the screen and the screens waiting on it. */
    @Test
    fun aMeetingFinishedOnTheServerClosesTheScreen() {
        SmartVMInterface.instance.finishMeeting(hyId, "7")
        assertEquals(hyId.toInt(), host.event<VideoMeetingCloseEvent>().hyId)
        waitUntil("the screen closed") { screen.isFinishing }
    }

    /** The other screens open with their request codes. */
    @Test
    fun otherScreensOpenWithTheirRequestCodes() {
        screen.findViewById<TextView>(R.id.tv_nine_cell).performClick()
        val nineCell = shadowOf(screen).nextStartedActivityForResult
        assertEquals(UI + "NineCellActivity" to Constants.RequestCode.NINE_CELL, nineCell.intent.component!!.className to nineCell.requestCode)
        assertEquals(2, nineCell.intent.getParcelableArrayListExtra<android.os.Parcelable>("list")!!.size)

        // published again each second until it arrives: the topic's subscription may still be on its way
        var publishedAt = 0L
        waitUntil("the share viewer") {
            if (System.currentTimeMillis() - publishedAt > 1000) {
                publishedAt = System.currentTimeMillis()
                host.server.publish("sphy_detail_topic_$hyId", mapOf("hyId" to hyId, "msgType" to "3",
                    "msgData" to """{"shareResourceId":"18","shareResourceName":"李四","screenShareStatus":"0"}"""))
            }
            shadowOf(screen).peekNextStartedActivityForResult() != null
        }
        val viewer = shadowOf(screen).nextStartedActivityForResult
        assertEquals(UI + "ScreenShareActivity" to Constants.RequestCode.SCREEN_SHARE, viewer.intent.component!!.className to viewer.requestCode)
        assertEquals(18L, VideoMeetingActivity.sharingUserId)
    }

    /** Recording: started after the capture permission, stopped through the dialog; the file is listed and reported to the server. */
    @Test
    fun aRecordingIsListedAndUploaded() {
        SmartVMInterface.instance.enableRecordScreen(true, host.app.cacheDir.absolutePath)
        SmartVMSDK.instance.enableRecordScreen = true
        EventBus.getDefault().post(com.caldavio.smartvm.meeting.bean.event.UpdateMeetingHostEvent(hyId.toInt(), true))
        screen.findViewById<android.view.View>(R.id.ll_screen_record).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        assertTrue(screen.isRecording)
        assertEquals("开始录制", ShadowToast.getTextOfLatestToast())

        screen.findViewById<TextView>(R.id.tv_stop_record).performClick()
        confirm()
        val file = SmartVcSPUtils.getRecordingFileList()!!.first()
        assertEquals(hyId, file.hyId)
        waitUntil("the upload") { host.server.meetings[hyId]!!.files.any { it["fileName"] == file.fileName } }
        assertEquals(0, screen.mScreenRecordType)
    }

    /** Howling the engine hears shows the echo warning. */
    @Test
    fun howlingShowsTheWarning() {
        NERtcEx.getInstance().howl()
        waitUntil("the warning") { ShadowToast.getTextOfLatestToast()?.startsWith("检测到当前环境存在回声") == true }
    }

    private companion object {
        const val UI = "com.caldavio.smartvm.meeting.ui."
    }
}
