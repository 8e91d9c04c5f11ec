package com.caldavio.smartvm.meeting

import android.app.Application
import android.content.Intent
import backend.MeetingServer
import cn.quadato.igs.waitUntil
import com.caldavio.smartvm.meeting.bean.EnterMeetingInfo
import com.caldavio.smartvm.meeting.bean.MeetingInfoBean
import com.caldavio.smartvm.meeting.bean.MeetingUserBean
import com.caldavio.smartvm.meeting.helper.SmartVMInterface
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.helper.listener.SmartVMEventHandler
import com.caldavio.smartvm.meeting.mqtt.MqttManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A host app of the SDK in tests: starts the stand-in meeting server, initialises the SDK against
 * it and keeps what the SDK answers (event-handler callbacks as text, EventBus events).
 */
class MeetingHost : SmartVMEventHandler() {
    val server: MeetingServer = MeetingServer.start()
    val app: Application = RuntimeEnvironment.getApplication()
    val answers = CopyOnWriteArrayList<String>()
    val events = CopyOnWriteArrayList<Any>()

    init {
        SmartVMInterface.instance.initVM(app, "rongKey", "wyKey", "qyId", "qySecret")
        SmartVMInterface.instance.setSmartVMEventHandler(this)
        EventBus.getDefault().register(this)
    }

    fun close() {
        EventBus.getDefault().unregister(this)
        MqttManager.getInstance().release()
        // the SDK keeps the last meeting's host; a next meeting's test waits for its own
        SmartVMSDK.instance.compereUserId = ""
        server.stop()
    }

    /** Waits for the first answer starting with [prefix] and takes it. */
    fun take(prefix: String): String {
        waitUntil(prefix) { answers.any { it.startsWith(prefix) } }
        return answers.first { it.startsWith(prefix) }.also { answers.remove(it) }
    }

    /** Waits for the first event of type [T]. */
    inline fun <reified T> event(): T {
        waitUntil(T::class.java.simpleName) { events.any { it is T } }
        return events.first { it is T } as T
    }

    /** User 7 creates a meeting of type [type] with members 7 and 8 (in [roles]); returns its id. */
    fun createMeeting(type: String = "3", roles: Pair<String, String> = "" to ""): String {
        SmartVMInterface.instance.createOrUpdateMeeting(MeetingInfoBean().apply {
            meetingName = "周会"
            meetingType = type
            outUserId = "7"
            outUserName = "张三"
            userList = listOf(MeetingUserBean("7", "张三", userRole = roles.first), MeetingUserBean("8", "李四", userRole = roles.second))
        })
        return take("createOrUpdateMeetingResult").split(" ")[1]
    }

    fun enter(hyId: String, type: String = "3", role: String = "1", userId: String = "7") =
        SmartVMInterface.instance.enterMeeting(EnterMeetingInfo(userId, hyId, "张三", "", type, role))

    /** The next activity the SDK started. */
    fun startedActivity(): Intent {
        waitUntil("a started activity") { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    @Subscribe
    fun onEvent(event: Any) {
        events += event
    }

    override fun enterMeetingResult(code: Int, msg: String) {
        answers += "enterMeetingResult $code $msg"
    }

    override fun createOrUpdateMeetingResult(meetingId: String, isCreate: Boolean, code: Int, msg: String) {
        answers += "createOrUpdateMeetingResult $meetingId $isCreate $code $msg"
    }

    override fun getMeetingStatusResult(meetingStatus: String, userId: String, code: Int, msg: String) {
        answers += "getMeetingStatusResult $meetingStatus $userId $code $msg"
    }

    override fun finishMeetingResult(code: Int, msg: String) {
        answers += "finishMeetingResult $code $msg"
    }

    override fun updateMemberResult(code: Int, msg: String) {
        answers += "updateMemberResult $code $msg"
    }

    override fun rankResult(code: Int, msg: String) {
        answers += "rankResult $code $msg"
    }
}
