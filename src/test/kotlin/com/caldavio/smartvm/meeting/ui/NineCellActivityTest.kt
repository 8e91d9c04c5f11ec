/*
 * Exercises the nine-cell grid screen that the meeting screen opens, under Robolectric and a
 * MeetingHost test server. Setup creates an eleven-member meeting through SmartVMInterface, enters
 * it as user 7 and waits for MQTT. It then starts VideoMeetingActivity and clicks its grid button
 * until the started intent carries all eleven members, and builds NineCellActivity from that
 * intent. The tests drive the grid with swipes, clicks, EventBus posts and a second NetEase client
 * joining or leaving the channel, then read back page text, cell names and cell states. Every
 * controller goes into `opened` so teardown can destroy them before closing the host.
 */
package com.caldavio.smartvm.meeting.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.quadato.igs.waitUntil
import com.caldavio.smartvm.R
import com.caldavio.smartvm.meeting.MeetingHost
import com.caldavio.smartvm.meeting.bean.MeetingInfoBean
import com.caldavio.smartvm.meeting.bean.MeetingUserBean
import com.caldavio.smartvm.meeting.bean.VideoItem
import com.caldavio.smartvm.meeting.bean.VideoSourceRank
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingUserJoinOrOutEvent
import com.caldavio.smartvm.meeting.bean.event.VideoSourceChangeOrderEvent
import com.caldavio.smartvm.meeting.constant.Constants
import com.caldavio.smartvm.meeting.helper.SmartVMInterface
import com.caldavio.smartvm.meeting.mqtt.MqttManager
import com.caldavio.smartvm.meeting.utils.video.TTTRemoteCell
import com.caldavio.smartvm.meeting.view.video.TTTRemoteViewGroup
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcEx
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class NineCellActivityTest {
    private lateinit var host: MeetingHost
    private lateinit var hyId: String
    private lateinit var meeting: ActivityController<VideoMeetingActivity>
    private lateinit var grid: NineCellActivity
    /**
     * Engine for the second client (uid 18, shown as 李四); it is released in teardown even when a
     * test never joined with it.
     */
    private val second = NERtcEx()
    /**
     * Destroyed in reverse order in stop, so the grid ends before the meeting screen that started
     * it.
     */
    private val opened = ArrayList<ActivityController<*>>()

    /** User 7 enters an eleven-member meeting on NetEase and opens the grid from the meeting screen. */
    @Before
    fun openTheGrid() {
        host = MeetingHost()
        // The other tests in this package use channel "2" for NetEase and "1" for RongCloud.
        host.server.channelId = "2"
        SmartVMInterface.instance.createOrUpdateMeeting(MeetingInfoBean().apply {
            meetingName = "全员会"
            meetingType = "3"
            outUserId = "7"
            outUserName = "张三"
            // Two named members plus 9..17 give eleven, the size waited for below, and two pages
            // at nine cells per page.
            userList = listOf(MeetingUserBean("7", "张三"), MeetingUserBean("8", "李四")) +
                (9..17).map { MeetingUserBean("$it", "成员$it") }
        })
        // The meeting id is the second space-separated word of the recorded result.
        hyId = host.take("createOrUpdateMeetingResult").split(" ")[1]
        host.enter(hyId)
        host.take("enterMeetingResult")
        // The meeting screen subscribes its topics in onCreate, so the connection must be up
        // before it is built.
        waitUntil("the MQTT connection") { MqttManager.getInstance().isConnect() }
        meeting = Robolectric.buildActivity(VideoMeetingActivity::class.java, host.startedActivity()).setup().also { opened += it }
        var started: Intent? = null
        // The click is retried because the members may not all be ranked yet; each round drains
        // every started activity and keeps the last one with the grid request code.
        waitUntil("the grid of the ranked members") {
            meeting.get().findViewById<TextView>(R.id.tv_nine_cell).performClick()
            started = generateSequence { shadowOf(meeting.get()).nextStartedActivityForResult }
                .last { it.requestCode == Constants.RequestCode.NINE_CELL }.intent
            started!!.getParcelableArrayListExtra<VideoItem>("list")!!.size == 11
        }
        grid = Robolectric.buildActivity(NineCellActivity::class.java, started).setup().also { opened += it }.get()
        // Runs posted main-thread work so the grid's cells exist before any assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stop() {
        second.release()
        opened.asReversed().forEach { it.pause().stop().destroy() }
        host.close()
    }

    private fun text(id: Int) = grid.findViewById<TextView>(id).text.toString()

    /**
     * Child order is the on-screen order the name assertions rely on; every child is cast to
     * TTTRemoteCell.
     */
    private fun cells() = grid.findViewById<TTTRemoteViewGroup>(R.id.rvg_video).let { group ->
        (0 until group.childCount).map { group.getChildAt(it) as TTTRemoteCell }
    }

    /** The names the cells show, hidden cells left out. */
    private fun names() = cells().map { it.findViewById<TextView>(R.id.tv_source_name) }
        .filter { it.visibility == View.VISIBLE }.map { it.text.toString() }

    /** User 8 enters the room on a second NetEase client. */
    private fun joinSecondClient() {
        // A dynamic proxy answers every callback method with null, so the second client's own
        // events are ignored.
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NERtcCallbackEx::class.java)) { _, _, _ -> null } as NERtcCallbackEx
        second.init(host.app, "wyKey", callback, null)
        second.joinChannel("rtc-token-8", hyId, 18)
    }

    /**
     * Sends down, a move to the midpoint, a move to the end, and up, all at the list's vertical
     * centre; for width w, a left swipe goes 0.9w → 0.5w → 0.1w.
     */
    private fun swipe(fromX: Float, toX: Float) {
        val list = grid.findViewById<View>(R.id.srh_list)
        val y = list.height / 2f
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to fromX, MotionEvent.ACTION_MOVE to (fromX + toX) / 2,
            MotionEvent.ACTION_MOVE to toX, MotionEvent.ACTION_UP to toX).forEach { (action, x) ->
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Paging: nine of eleven members on the first page, the other two after a swipe to the left, back with one to the right. */
    @Test
    fun swipesPageThroughTheMembers() {
        // Eleven members at nine per page give two pages; only user 7 has joined, hence "1人".
        assertEquals("1/2", text(R.id.tv_page))
        assertEquals("1人", text(R.id.tv_joined_num))
        // The first page holds the nine names 张三, 李四, 成员9 … 成员15.
        assertEquals(listOf("张三", "李四") + (9..15).map { "成员$it" }, names())

        val width = grid.findViewById<View>(R.id.srh_list).width.toFloat()
        swipe(width * 0.9f, width * 0.1f)
        assertEquals("2/2", text(R.id.tv_page))
        // Page two holds the two remaining members.
        assertEquals(listOf("成员16", "成员17"), names())

        swipe(width * 0.1f, width * 0.9f)
        assertEquals("1/2", text(R.id.tv_page))
        assertEquals("张三", names().first())
    }

    /** The big view: a member not in the room can't be opened; one's own cell opens with the speakers (a second member joining speaks); back closes it, then the grid. */
    @Test
    fun aJoinedCellOpensTheBigViewAndBackCloses() {
        // Cell 1 is 李四, who is not in the room yet, so the click only toasts.
        cells()[1].performClick()
        assertEquals("未进入会议室", ShadowToast.getTextOfLatestToast())

        cells()[0].performClick()
        val big = grid.findViewById<View>(R.id.cl_big)
        assertEquals(View.VISIBLE, big.visibility)
        assertEquals("张三", text(R.id.tv_source_name_big))

        joinSecondClient()
        host.event<VideoMeetingUserJoinOrOutEvent>()
        val speakers = grid.findViewById<RecyclerView>(R.id.rv_speaker)
        waitUntil("李四 among the speakers") {
            // Measured and laid out on each poll so the RecyclerView turns its items into child
            // views.
            speakers.measure(0, 0); speakers.layout(0, 0, 400, 400)
            speakers.childCount == 1 && (speakers.getChildAt(0).findViewById<TextView>(R.id.tv_speaker_name)).text == "李四"
        }
        assertEquals(View.VISIBLE, speakers.getChildAt(0).findViewById<View>(R.id.iv_img).visibility)
        assertEquals("2人", text(R.id.tv_joined_num))

        // The first back press only hides the big view; the back button then finishes the grid
        // with RESULT_OK.
        grid.onBackPressed()
        assertEquals(View.GONE, big.visibility)
        assertTrue(!grid.isFinishing)
        grid.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(grid.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(grid).resultCode)
    }

    /** A new order from the server that ranks every second of 32 listed members (21 newcomers among them): the ranked lead the grid in their order. */
    @Test
    fun anOrderRankingEverySecondMemberLeadsWithTheRanked() {
        // Twenty-one newcomers, 201..221, are posted as joining before the order arrives.
        for (id in 201L..221L) {
            EventBus.getDefault().post(VideoMeetingUserJoinOrOutEvent(id, true, VideoItem(id, "新人$id", false, false, "")))
        }
        val listed = listOf(17L, 18L, 19L) + (110L..117L) + (201L..221L)
        // Even indices of the 32 listed ids give sixteen ranked ids: 17, 19, 111, 113, 115, 117,
        // 202, 204, …, 220.
        val ranked = listed.filterIndexed { index, _ -> index % 2 == 0 }
        EventBus.getDefault().post(VideoSourceChangeOrderEvent(hyId.toInt(), ArrayList(ranked.map { VideoSourceRank(it.toString()) })))
        shadowOf(Looper.getMainLooper()).idle()
        // Only the first page's nine visible names are compared, so the list ends at 新人206.
        assertEquals(listOf("张三", "成员9", "成员11", "成员13", "成员15", "成员17", "新人202", "新人204", "新人206"), names())
    }

    /** A member leaving shows as not joined in the cell and the count; a meeting finished on the server closes the grid. */
    @Test
    fun theGridFollowsLeavingAndTheMeetingsEnd() {
        joinSecondClient()
        waitUntil("李四 joined") { text(R.id.tv_joined_num) == "2人" }
        // his video shows, no state over it
        val cell = cells()[1]
        assertEquals(View.GONE, cell.findViewById<View>(R.id.fl_state).visibility)
        second.leaveChannel()
        waitUntil("李四 gone") { text(R.id.tv_joined_num) == "1人" }
        assertEquals(View.VISIBLE, cell.findViewById<View>(R.id.fl_state).visibility)
        // After the leave, the overlay shows with the not-joined icon.
        assertEquals(R.mipmap.ic_not_joined_no_bg, shadowOf(cell.findViewById<ImageView>(R.id.iv_state).drawable).createdFromResId)

        // The meeting is finished by user 7; the grid is expected to close on its own.
        SmartVMInterface.instance.finishMeeting(hyId, "7")
        waitUntil("the grid closed") { grid.isFinishing }
    }
}
