/*
 * Drives the meeting SDK against a local meeting server run by MeetingHost and checks the text
 * each result callback produces, read back with host.take by callback name. Each test creates a
 * meeting on that server and then calls the SDK or a presenter. It compares the answer string and,
 * where it matters, the server's stored meeting record. Each host is made before a test and closed
 * after it, while the SDK instance is shared by all tests.
 */
package com.caldavio.smartvm.meeting.helper

import com.caldavio.smartvm.meeting.MeetingHost
import com.caldavio.smartvm.meeting.bean.MeetingInfoBean
import com.caldavio.smartvm.meeting.bean.MeetingUserBean
import com.caldavio.smartvm.meeting.bean.RankBean
import com.caldavio.smartvm.meeting.bean.RankUserBean
import com.caldavio.smartvm.meeting.bean.UpdateMemberBean
import com.caldavio.smartvm.meeting.helper.mvp.SmartVMPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeetingManagementTest {
    private lateinit var host: MeetingHost
    /**
     * The same SDK instance serves every test; only the host is renewed per test.
     */
    private val sdk = SmartVMInterface.instance

    @Before
    fun start() {
        host = MeetingHost()
    }

    @After
    fun stop() {
        host.close()
    }

    /** A host creates, updates, staffs, orders, queries and finishes a meeting; each call answers its callback. */
    @Test
    fun eachCallAnswersItsCallbackFromTheServer() {
        val hyId = host.createMeeting()
        // The server's own record of the meeting, checked after calls to see that each change was
        // stored.
        val meeting = host.server.meetings[hyId]!!
        sdk.createOrUpdateMeeting(MeetingInfoBean().apply { meetingId = hyId; meetingName = "月会"; outUserId = "7" })
        assertEquals("createOrUpdateMeetingResult $hyId false 200 操作成功", host.take("createOrUpdateMeetingResult"))
        assertEquals("月会", meeting.name)

        sdk.updateMembers(UpdateMemberBean().apply {
            meetingId = hyId; outUserId = "7"; userList = listOf(MeetingUserBean("7", "张三"), MeetingUserBean("9", "王五"))
        })
        assertEquals("updateMemberResult 200 操作成功", host.take("updateMemberResult"))
        // Members are stored in the order userList gives them.
        assertEquals(listOf("7", "9"), meeting.members.map { it["outUserId"] })

        sdk.rank(RankBean().apply {
            meetingId = hyId; outUserId = "7"; userList = listOf(RankUserBean("王五", "1", "9"), RankUserBean("张三", "2", "7"))
        })
        assertEquals("rankResult 200 操作成功", host.take("rankResult"))
        // Each expected sourceId is "1" followed by the member's user id, in the order the ranks
        // were sent: 王五 (9) gives "19", then 张三 (7) gives "17".
        assertEquals(listOf("19", "17"), meeting.ranks.map { it["sourceId"] })

        sdk.getMeetingStatus(hyId, "7")
        // Status 1 before the finish and 2 after it, each followed by the user id asked about.
        assertEquals("getMeetingStatusResult 1 7 200 操作成功", host.take("getMeetingStatusResult"))
        sdk.finishMeeting(hyId, "7")
        assertEquals("finishMeetingResult 200 操作成功", host.take("finishMeetingResult"))
        sdk.getMeetingStatus(hyId, "7")
        assertEquals("getMeetingStatusResult 2 7 200 操作成功", host.take("getMeetingStatusResult"))
    }

    /** A presenter whose view is detached and attached again still answers the requests made after. */
    @Test
    fun aPresenterAttachedAgainAnswersNewRequests() {
        val hyId = host.createMeeting()
        val presenter = SmartVMPresenter(SmartVMRequest.instance)
        presenter.initMeetingStatusRequest(hyId, "7")
        // Drains the first answer, so the assertion below can only match the request made after
        // reattaching.
        host.take("getMeetingStatusResult")
        presenter.detachView()
        presenter.attachView(SmartVMRequest.instance)
        presenter.initMeetingStatusRequest(hyId, "7")
        assertEquals("getMeetingStatusResult 1 7 200 操作成功", host.take("getMeetingStatusResult"))
    }

    /** The server's refusals reach the same callbacks with its code and message. */
    @Test
    fun refusalsReachTheCallbacks() {
        val hyId = host.createMeeting()
        sdk.finishMeeting(hyId, "8")
        // User 8 is not the host, so the server answers 403.
        assertEquals("finishMeetingResult 403 只有主持人可以结束会议", host.take("finishMeetingResult"))
        sdk.getMeetingStatus("999", "7")
        // An unknown meeting leaves the status and user fields empty, hence the run of spaces
        // before 404.
        assertEquals("getMeetingStatusResult   404 会议不存在", host.take("getMeetingStatusResult"))
        sdk.createOrUpdateMeeting(MeetingInfoBean().apply { meetingId = "999" })
        // With an unknown id, the meeting id in the answer comes back as -1.
        assertEquals("createOrUpdateMeetingResult -1 false 404 会议不存在", host.take("createOrUpdateMeetingResult"))
    }
}
