package com.caldavio.smartvm.meeting.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.Surface
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.quadato.igs.waitUntil
import com.caldavio.smartvc.common.ISmartMeetingHelper
import com.caldavio.smartvm.R
import com.caldavio.smartvm.floatwindow.FloatWindow
import com.caldavio.smartvm.meeting.MeetingHost
import com.caldavio.smartvm.common_lib.constans.JniObjs
import com.caldavio.smartvm.meeting.bean.event.ChangeOrientationEvent
import com.caldavio.smartvm.meeting.bean.event.CloseScreenShare
import com.caldavio.smartvm.meeting.bean.event.PublishScreenShareStream
import com.caldavio.smartvm.meeting.bean.event.ShowScreenShareFloatingWindow
import com.caldavio.smartvm.meeting.bean.event.VideoEvent
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingMicOrCameraChangeEvent
import com.caldavio.smartvm.meeting.constant.Constants
import com.caldavio.smartvm.meeting.helper.SmartVMInterface
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.mqtt.MqttManager
import com.caldavio.smartvm.meeting.view.scaling.ContainerLayout
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.video.NERtcVideoView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.time.Duration

/** The share screens in a meeting on NetEase: user 7 (the host, this app) and user 8 (a second client). */
@RunWith(RobolectricTestRunner::class)
class ScreenShareTest {
    private lateinit var host: MeetingHost
    private lateinit var hyId: String
    private lateinit var meeting: ActivityController<VideoMeetingActivity>
    private val second = NERtcEx()
    private val opened = ArrayList<ActivityController<out Activity>>()

    /** Screens opened here end (onDestroy) after each test, so none stays subscribed to the next test's events. */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { opened += it }

    @Before
    fun enter() {
        host = MeetingHost()
        host.server.channelId = "2"
        hyId = host.createMeeting()
        host.enter(hyId)
        host.take("enterMeetingResult")
        waitUntil("the MQTT connection") { MqttManager.getInstance().isConnect() }
        meeting = open(VideoMeetingActivity::class.java, host.startedActivity())
        waitUntil("the ranks") { SmartVMSDK.instance.compereUserId == "17" && MqttManager.getInstance().isConnect() }
        while (shadowOf(meeting.get()).nextStartedActivityForResult != null) continue
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NERtcCallbackEx::class.java)) { _, _, _ -> null } as NERtcCallbackEx
        second.init(host.app, "wyKey", callback, null)
        second.joinChannel("rtc-token-8", hyId, 18)
    }

    @After
    fun leave() {
        second.release()
        opened.asReversed().forEach { it.pause().stop().destroy() }
        host.close()
    }

    /** User 8 tells the server its share started ("0") or stopped ("1"), as its own app does. */
    private fun memberShares(status: String) = post("api/conference/updateScreenShareStatus",
        """{"hyId":"$hyId","screenShareStatus":"$status","resourceId":"18","resourceName":"李四","userId":"8"}""")

    private fun post(path: String, json: String) {
        val request = Request.Builder().url(host.server.baseUrl() + path)
            .post(json.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().close()
    }

    /** User 8 shares; the meeting screen starts the viewer (the share is told again until the topic's subscription is in place). */
    private fun viewerIntent(): Intent {
        var toldAt = 0L
        waitUntil("the share viewer started") {
            if (System.currentTimeMillis() - toldAt > 1000) {
                toldAt = System.currentTimeMillis()
                memberShares("0")
            }
            shadowOf(meeting.get()).peekNextStartedActivityForResult() != null
        }
        val started = shadowOf(meeting.get()).nextStartedActivityForResult
        assertEquals(Constants.RequestCode.SCREEN_SHARE, started.requestCode)
        return started.intent
    }

    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    private fun confirm() = shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.tv_dialog_confirm)

    /** A member's share opens the viewer with the sharer's stream; the member's stop closes it. */
    @Test
    fun aMembersShareOpensTheViewerAndItsStopClosesIt() {
        val viewer = open(ScreenShareActivity::class.java, viewerIntent()).get()
        assertTrue(viewer.findViewById<ContainerLayout>(R.id.fl_container).getChildAt(0) is NERtcVideoView)
        assertEquals("李四  正在共享", viewer.findViewById<TextView>(R.id.tv_share_info).text.toString())

        memberShares("1")
        waitUntil("the viewer closed") { viewer.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).resultCode)
    }

    /** The viewer closes when the sharer leaves, when the meeting is finished, and on an RTC error once its dialog is confirmed. */
    @Test
    fun theViewerClosesWhenTheSharerLeavesTheMeetingEndsOrTheRtcFails() {
        val intent = viewerIntent()
        val left = open(ScreenShareActivity::class.java, intent).get()
        second.leaveChannel()
        waitUntil("closed on the sharer's leaving") { left.isFinishing }

        val failed = open(ScreenShareActivity::class.java, intent).get()
        // the RTC layer reports its connection lost for good (jniType 11)
        EventBus.getDefault().post(VideoEvent(JniObjs(jniType = 11)))
        assertFalse(failed.isFinishing)
        confirm()
        assertTrue(failed.isFinishing)

        val ended = open(ScreenShareActivity::class.java, intent).get()
        SmartVMInterface.instance.finishMeeting(hyId, "7")
        waitUntil("closed with the meeting") { ended.isFinishing }
    }

    /** A tap hides and shows the overlay, rotate flips the orientation, and the sharer's camera toggle keeps the shared screen. */
    @Test
    fun theViewerControls() {
        val controller = open(ScreenShareActivity::class.java, viewerIntent())
        val viewer = controller.get()
        val container = viewer.findViewById<ContainerLayout>(R.id.fl_container)
        tap(container)
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.tv_exit).visibility)
        tap(container)
        assertEquals(View.VISIBLE, viewer.findViewById<View>(R.id.tv_share_info).visibility)

        viewer.findViewById<View>(R.id.tv_share_switsh).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, viewer.requestedOrientation)
        controller.configurationChange(viewer.resources.configuration.apply { orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE })
        viewer.findViewById<View>(R.id.tv_share_switsh).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, viewer.requestedOrientation)

        second.enableLocalVideo(false)
        waitUntil("the camera change seen") { host.events.any { it is VideoMeetingMicOrCameraChangeEvent } }
        assertTrue(container.getChildAt(0) is NERtcVideoView)
        assertFalse(viewer.isFinishing)
    }

    /** A camera error (jniType 24) in front, or while paused and then resumed, keeps the viewer open without failing. */
    @Test
    fun aCameraErrorKeepsTheViewer() {
        val controller = open(ScreenShareActivity::class.java, viewerIntent())
        EventBus.getDefault().post(VideoEvent(JniObjs(jniType = 24)))
        controller.pause()
        EventBus.getDefault().post(VideoEvent(JniObjs(jniType = 24)))
        controller.resume()
        assertTrue(host.events.none { it is SubscriberExceptionEvent && it.causingSubscriber === controller.get() })
        assertFalse(controller.get().isFinishing)
    }

    /** With auto-rotate on, the viewer follows the device only while it is open: turning the device sideways after it closed tells no one. */
    @Test
    fun theClosedViewerNoLongerFollowsTheDevice() {
        Settings.System.putInt(host.app.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1)
        val sensors = host.app.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        val controller = open(ScreenShareActivity::class.java, viewerIntent())
        assertFalse(shadowOf(sensors).listeners.isEmpty())
        controller.get().findViewById<View>(R.id.tv_exit).performClick()
        opened.remove(controller)
        controller.pause().stop().destroy()

        // gravity along the device's x axis: it lies on its side (270 degrees)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(9.8f, 0f, 0f)).build())
        assertTrue(host.events.none { it is ChangeOrientationEvent })
    }
    /** The host's viewer asks for the floating share window, after the overlay permission when it is missing. */
    @Test
    fun theHostsViewerAsksForTheFloatingWindow() {
        val intent = viewerIntent()
        val viewer = open(ScreenShareActivity::class.java, intent).get()
        // (the meeting screen may have opened the viewer more than once: the share was told until it arrived)
        val settings = generateSequence { shadowOf(viewer).nextStartedActivityForResult }
            .first { it.intent.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION }
        assertTrue(host.events.none { it is ShowScreenShareFloatingWindow })
        shadowOf(viewer).receiveResult(settings.intent, Activity.RESULT_OK, null)
        host.event<ShowScreenShareFloatingWindow>()

        host.events.clear()
        ShadowSettings.setCanDrawOverlays(true)
        open(ScreenShareActivity::class.java, intent)
        host.event<ShowScreenShareFloatingWindow>()
    }

    /** The local share (request 1003) previews the camera in its floating window, reports rotation, blocks back, and stop ends the share. */
    @Test
    fun theLocalShareShowsTheCameraReportsRotationAndStops() {
        ShadowSettings.setCanDrawOverlays(true)
        val finish = startLocalShare()
        assertTrue(FloatWindow.get("local_video").isShowing)
        assertEquals("关闭浮窗", finish.findViewById<Button>(R.id.btn_operate_camera).text.toString())
        waitUntil("the portrait report") { host.server.meetings[hyId]!!.orientation == "0" }

        ShadowDisplay.getDefaultDisplay().let { shadowOf(it).setRotation(Surface.ROTATION_90) }
        host.app.sendBroadcast(Intent(Intent.ACTION_CONFIGURATION_CHANGED))
        waitUntil("the landscape report") { host.server.meetings[hyId]!!.orientation == "1" }

        finish.onBackPressed()
        assertFalse(finish.isFinishing)

        finish.findViewById<View>(R.id.btn_stop_share).performClick()
        waitUntil("the share stopped") { finish.isFinishing }
        assertEquals(null, host.server.meetings[hyId]!!.share)
        host.event<CloseScreenShare>()
        assertEquals(Activity.RESULT_OK, shadowOf(finish).resultCode)
        assertEquals(null, FloatWindow.get("local_video"))
    }

    /** The local share closes when the host stops it (with a notice) and when another member shares. */
    @Test
    fun theLocalShareClosesOnTheHostsStopAndAnothersShare() {
        ShadowSettings.setCanDrawOverlays(true)
        val stopped = startLocalShare()
        post("api/conference/screenSharing", """{"hyId":"$hyId","screenShareStatus":"1","resourceId":"17","userId":"7"}""")
        waitUntil("closed by the host") { stopped.isFinishing }
        assertEquals("主持人已结束您的共享", ShadowToast.getTextOfLatestToast())

        val other = startLocalShare()
        memberShares("0")
        waitUntil("closed by another's share") { other.isFinishing }
    }

    /** A screen capture the engine cannot start (the projection's result came without its data) is not reported as a share. */
    @Test
    fun aCaptureThatFailsIsNoShare() {
        ISmartMeetingHelper.instance.requestScreenSharingPermission(meeting.get())
        val capture = shadowOf(meeting.get()).nextStartedActivityForResult
        shadowOf(meeting.get()).receiveResult(capture.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(host.events.none { it is PublishScreenShareStream })
        assertEquals(null, shadowOf(meeting.get()).peekNextStartedActivityForResult())
    }

    /** This app shares its screen: capture granted, the RTC share publishes, the meeting screen opens the share control. */
    private fun startLocalShare(): FinishScreenShareActivity {
        ISmartMeetingHelper.instance.requestScreenSharingPermission(meeting.get())
        val capture = shadowOf(meeting.get()).nextStartedActivityForResult
        shadowOf(meeting.get()).receiveResult(capture.intent, Activity.RESULT_OK, Intent())
        waitUntil("the share control started") { shadowOf(meeting.get()).peekNextStartedActivityForResult() != null }
        val started = shadowOf(meeting.get()).nextStartedActivityForResult
        assertEquals(Constants.RequestCode.STOP_SHARE, started.requestCode)
        waitUntil("the share on the server") { host.server.meetings[hyId]!!.share?.get("shareResourceId") == "17" }
        return open(FinishScreenShareActivity::class.java, started.intent).get()
    }
}
