package com.caldavio.smartvm.meeting.helper

import cn.quadato.igs.waitUntil
import com.caldavio.smartvc.common.ISmartMeetingHelper
import com.caldavio.smartvm.meeting.MeetingHost
import com.caldavio.smartvm.meeting.ui.VideoMeetingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EnterMeetingTest {
    private lateinit var host: MeetingHost

    @Before
    fun start() {
        host = MeetingHost()
    }

    @After
    fun stop() {
        host.close()
    }

    /** The server picks the back end; on each the room is joined, the entry recorded and the meeting screen opened. */
    @Test
    fun entersTheMeetingOnEachBackEnd() {
        for (channel in listOf("1", "2")) {
            host.server.channelId = channel
            val hyId = host.createMeeting()
            host.enter(hyId)
            assertEquals("enterMeetingResult 200 进入房间成功", host.take("enterMeetingResult"))
            val screen = host.startedActivity()
            assertEquals(VideoMeetingActivity::class.java.name, screen.component!!.className)
            assertEquals(hyId.toInt(), screen.getIntExtra("hyId", 0))
            assertEquals("3", screen.getStringExtra("hyType"))
            assertEquals(channel, ISmartMeetingHelper.instance.channel)
            waitUntil("the recorded entry") { "17" in host.server.meetings[hyId]!!.enteredIds }
        }
    }

    /** A live meeting's audience opens the screen without joining a room; in a face-to-face meeting role "2" joins as "3". */
    @Test
    fun roleTwoIsAudienceOnlyInLiveMeetings() {
        val live = host.createMeeting("4")
        host.enter(live, type = "4", role = "2")
        val audience = host.startedActivity()
        assertEquals("2", audience.getStringExtra("userRole"))
        assertEquals("", audience.getStringExtra("channelId"))

        host.enter(host.createMeeting(), type = "3", role = "2")
        assertEquals("3", host.startedActivity().getStringExtra("userRole"))
    }

    /** Only meeting types "3" and "4" go on to the server; a failed token request reaches the host. */
    @Test
    fun otherTypesStopAndTokenFailuresAreReported() {
        val hyId = host.createMeeting()
        host.enter(hyId, type = "1")
        host.server.usersWithoutToken += "8"
        host.enter(hyId, userId = "8")
        assertEquals("enterMeetingResult -1 获取视频SDKToken失败", host.take("enterMeetingResult"))
        assertTrue(host.answers.isEmpty())
        assertTrue(shadowOf(host.app).peekNextStartedActivity() == null)
    }
}
