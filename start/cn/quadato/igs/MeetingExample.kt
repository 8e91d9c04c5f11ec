package cn.quadato.igs

import android.os.Looper
import android.widget.TextView
import backend.MeetingServer
import com.caldavio.smartvm.meeting.bean.EnterMeetingInfo
import com.caldavio.smartvm.meeting.bean.MeetingInfoBean
import com.caldavio.smartvm.meeting.bean.MeetingUserBean
import com.caldavio.smartvm.meeting.bean.event.FinishMeetingEvent
import com.caldavio.smartvm.meeting.helper.SmartVMInterface
import com.caldavio.smartvm.meeting.helper.listener.SmartVMConnectIMHandler
import com.caldavio.smartvm.meeting.helper.listener.SmartVMEventHandler
import com.caldavio.smartvm.R
import com.caldavio.smartvm.meeting.mqtt.MqttManager
import com.caldavio.smartvm.meeting.utils.video.TTTRemoteWindow
import com.caldavio.smartvm.meeting.ui.VideoMeetingActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * README's meeting example (`mvn -q test -Pmeeting`): a host app's part against the stand-in
 * meeting server and MQTT broker (stubs/backend/MeetingServer.java) on this machine: init, connect
 * IM, create and enter a meeting on each RTC back end ("1" RongCloud, "2" NetEase): the meeting
 * screen shows the meeting's name and its members' video windows; on "1" the user leaves; a finish
 * made on the server arrives over MQTT and closes the open meeting screen.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingExample : SmartVMEventHandler() {
    private var hyId = ""
    private var entered = ""
    private var finished: FinishMeetingEvent? = null
    private lateinit var screen: VideoMeetingActivity

    /** The names in the screen's video windows that hold a member. */
    private fun names(screen: VideoMeetingActivity) =
        listOf(R.id.rw_0, R.id.rw_1, R.id.rw_2).map { screen.findViewById<TTTRemoteWindow>(it) }
            .filter { it.userId != 0L }.map { it.findViewById<TextView>(R.id.tv_source_name).text.toString() }

    @Test
    fun run() {
        val server = MeetingServer.start()
        val app = RuntimeEnvironment.getApplication()
        val sdk = SmartVMInterface.instance
        sdk.initVM(app, "rongKey", "wyKey", "qyId", "qySecret")
        sdk.setSmartVMEventHandler(this)
        sdk.connectIM("im-7", object : SmartVMConnectIMHandler() {
            override fun connect(msg: String, err: Int) = println("connectIM: $msg $err")
        })
        for (channel in listOf("1", "2")) {
            server.channelId = channel
            hyId = ""
            sdk.createOrUpdateMeeting(MeetingInfoBean().apply {
                meetingName = "周会"; meetingType = "3"; outUserId = "7"; outUserName = "张三"
                userList = listOf(MeetingUserBean("7", "张三"), MeetingUserBean("8", "李四"))
            })
            waitUntil("the new meeting") { hyId.isNotEmpty() }
            entered = ""
            sdk.enterMeeting(EnterMeetingInfo("7", hyId, "张三", "", "3", "1"))
            waitUntil("the entry") { entered.isNotEmpty() }
            println("back end $channel, meeting $hyId: $entered")
            waitUntil("the meeting screen") { shadowOf(app).peekNextStartedActivity() != null }
            screen = Robolectric.buildActivity(VideoMeetingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            waitUntil("the meeting's name and members") { screen.findViewById<TextView>(R.id.tv_meeting_name).text.isNotEmpty() && names(screen).size == 2 }
            println("  ${screen.javaClass.simpleName}: ${screen.findViewById<TextView>(R.id.tv_meeting_name).text}, windows ${names(screen)}")
            if (channel == "1") {
                screen.findViewById<TextView>(R.id.tv_leave).performClick()
                shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.tv_dialog_confirm)
                println("  left: finishing=${screen.isFinishing}")
            }
        }
        // the meeting screen subscribed to its meeting's topics; the host ends the meeting on the server
        EventBus.getDefault().register(this)
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        sdk.finishMeeting(hyId, "7")
        waitUntil("the finish over MQTT") { finished != null && screen.isFinishing }
        println("over MQTT: FinishMeetingEvent(hyId=${finished!!.hyId}); the meeting screen closed: ${screen.isFinishing}")
        EventBus.getDefault().unregister(this)
        MqttManager.getInstance().release()
        server.stop()
    }

    override fun createOrUpdateMeetingResult(meetingId: String, isCreate: Boolean, code: Int, msg: String) {
        hyId = meetingId
    }

    override fun enterMeetingResult(code: Int, msg: String) {
        entered = "enterMeetingResult $code $msg"
    }

    override fun finishMeetingResult(code: Int, msg: String) = println("finishMeetingResult: $code $msg")

    @Subscribe
    fun onFinish(event: FinishMeetingEvent) {
        finished = event
    }
}
