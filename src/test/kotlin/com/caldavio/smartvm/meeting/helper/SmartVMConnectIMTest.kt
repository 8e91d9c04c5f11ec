package com.caldavio.smartvm.meeting.helper

import com.caldavio.smartvm.meeting.helper.listener.SmartVMConnectIMHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmartVMConnectIMTest {

    /** A host initialises the SDK, then connects to the IM server with the token it got for its user. */
    @Test
    fun connectIMAnswersWithTheImUserIdAnd200() {
        SmartVMInterface.instance.initVM(RuntimeEnvironment.getApplication(), "rongKey", "wyKey", "qyId", "qySecret")
        var answer: Pair<String, Int>? = null
        // The RongCloud IM stand-in takes a token as the IM user id it names.
        SmartVMInterface.instance.connectIM("im-user-7", object : SmartVMConnectIMHandler() {
            override fun connect(msg: String, err: Int) {
                answer = msg to err
            }
        })
        assertEquals("im-user-7" to 200, answer)
    }
}
