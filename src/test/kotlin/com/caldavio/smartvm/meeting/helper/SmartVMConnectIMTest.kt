package com.caldavio.smartvm.meeting.helper

import com.caldavio.smartvc.common.ISmartMeetingHelper
import com.caldavio.smartvm.common_lib.constans.RongPrivate
import com.caldavio.smartvm.meeting.bean.event.HandleImIdVideoJoinEvent
import com.caldavio.smartvm.meeting.bean.event.VideoEvent
import com.caldavio.smartvm.meeting.helper.listener.SmartVMConnectIMHandler
import com.caldavio.smartvm.meeting.ui.VideoMeetingActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmartVMConnectIMTest {
    private val events = ArrayList<Any>()

    @Subscribe
    fun onEvent(event: Any) {
        events += event
    }

    @Before
    fun start() {
        SmartVMInterface.instance.initVM(RuntimeEnvironment.getApplication(), "rongKey", "wyKey", "qyId", "qySecret")
        EventBus.getDefault().register(this)
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
    }

    private fun connect(token: String): Pair<String, Int>? {
        var answer: Pair<String, Int>? = null
        SmartVMInterface.instance.connectIM(token, object : SmartVMConnectIMHandler() {
            override fun connect(msg: String, err: Int) {
                answer = msg to err
            }
        })
        return answer
    }

    /** A host connects to the IM server with the token it got for its user; the RongCloud IM stand-in takes a token as the IM user id it names. */
    @Test
    fun connectIMAnswersWithTheImUserIdAnd200OrTheError() {
        assertEquals("im-user-7" to 200, connect("im-user-7"))
        assertEquals("im connect error" to 1, connect(""))
    }

    /** IM connection codes other than 0 and 1 reach the meeting's event handler as a VideoEvent. */
    @Test
    fun imConnectionStatusIsRelayedToTheEventHandler() {
        ISmartMeetingHelper.instance.channel = "1"
        ISmartMeetingHelper.instance.initMeetingEngine(RuntimeEnvironment.getApplication(), true)
        SmartVMInterface.instance.rongImConnectionStatus(0)
        SmartVMInterface.instance.rongImConnectionStatus(3)
        val relayed = events.filterIsInstance<VideoEvent>().map { it.jniObjs.jniType to it.jniObjs.errorType }
        assertEquals(listOf(25 to 3), relayed)
    }

    /** The IM id map replaces the last one and is kept both ways for the meeting screen. */
    @Test
    fun imIdMapReplacesTheLastOneAndIsKeptBothWays() {
        SmartVMInterface.instance.updateIMIdAndUserIdMap("im-7", hashMapOf("7" to "im-7", "9" to "im-9"))
        SmartVMInterface.instance.updateIMIdAndUserIdMap("im-7", hashMapOf("7" to "im-7", "8" to "im-8"))
        assertEquals(mapOf("7" to "im-7", "8" to "im-8"), RongPrivate.instance.IMIDBindingOutUserID)
        assertEquals("8", VideoMeetingActivity.mImIdBinding["im-8"])
        assertEquals("im-7", events.filterIsInstance<HandleImIdVideoJoinEvent>().last().imUserId)
    }
}
