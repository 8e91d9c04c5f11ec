package com.caldavio.smartvm.meeting.helper

import com.caldavio.smartvm.meeting.MeetingHost
import com.caldavio.smartvm.meeting.bean.MeetingInfoBean
import com.caldavio.smartvm.meeting.constant.EnvironmentType
import com.caldavio.smartvm.meeting.constant.UrlConstants
import com.caldavio.smartvm.meeting.helper.listener.SmartVMLogHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmartVMSettingsTest {

    /** The environment type picks the server and broker; the stand-in servers' setting points both at this machine. */
    @Test
    fun environmentPicksTheHostsUnlessTheSettingPointsElsewhere() {
        SmartVMInterface.instance.setEnvironmentType(EnvironmentType.TEST)
        assertEquals(UrlConstants.TestUrl.BASE_URL to UrlConstants.TestUrl.MQTT_URL, UrlConstants.getBaseUrl() to UrlConstants.getMqttUrl())
        SmartVMInterface.instance.setEnvironmentType(42)
        assertEquals(UrlConstants.ReleaseUrl.MQTT_URL, UrlConstants.getMqttUrl())
        // the release broker is reached over TLS, so its user name and password are not sent in the clear
        assertTrue(UrlConstants.getMqttUrl().startsWith("ssl://"))
        val host = MeetingHost()
        try {
            assertEquals(host.server.baseUrl() to host.server.mqttUrl(), UrlConstants.getBaseUrl() to UrlConstants.getMqttUrl())
        } finally {
            host.close()
        }
        SmartVMInterface.instance.setEnvironmentType(EnvironmentType.RELEASE)
    }

    /** The SDK's log reaches the host's log handler. */
    @Test
    fun theSdkLogReachesTheLogHandler() {
        val host = MeetingHost()
        val lines = ArrayList<String>()
        SmartVMInterface.instance.setSmartVMLogHandler(object : SmartVMLogHandler() {
            override fun log(tag: String, message: String) {
                lines += message
            }
        })
        try {
            SmartVMInterface.instance.createOrUpdateMeeting(MeetingInfoBean().apply { meetingName = "周会"; outUserId = "7" })
            host.take("createOrUpdateMeetingResult")
            assertTrue("createOrUpdateMeeting" in lines)
        } finally {
            SmartVMInterface.instance.setSmartVMLogHandler(object : SmartVMLogHandler() {})
            host.close()
        }
    }
}
