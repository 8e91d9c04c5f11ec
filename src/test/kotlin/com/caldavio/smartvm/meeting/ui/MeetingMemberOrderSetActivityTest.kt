/*
 * Exercises the member-order screen on Robolectric: reaching it from the management screen,
 * reordering by drag or by 置顶, submitting to the local server, and leaving with or without
 * changes. Each test creates a meeting for user 7 through the SDK, enters it, and waits for the
 * MQTT connection before opening screens. Screens are opened with launch, which records every
 * controller. Teardown leaves any meeting screen still running through its leave dialog, closes
 * the recorded controllers, and clears the static sharingUserId. Rows are read by waiting for the
 * exact row count and then taking each row's name text.
 */
package com.caldavio.smartvm.meeting.ui

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.quadato.igs.waitUntil
import com.caldavio.smartvm.R
import com.caldavio.smartvm.meeting.MeetingHost
import com.caldavio.smartvm.meeting.bean.MeetingInfoBean
import com.caldavio.smartvm.meeting.bean.MeetingUserBean
import com.caldavio.smartvm.meeting.helper.SmartVMInterface
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.mqtt.MqttManager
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class MeetingMemberOrderSetActivityTest {
    private lateinit var host: MeetingHost
    private lateinit var hyId: String

    /** The screens a test opens, closed after it so none stays registered for the next test's events. */
    private val opened = ArrayList<ActivityController<*>>()

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private fun <T : android.app.Activity> launch(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().also { opened += it }.get()

    @Before
    fun start() {
        host = MeetingHost()
        // Set before any meeting is created, so every meeting in these tests gets it.
        host.server.channelId = "2"
    }

    @After
    fun stop() {
        // Only meeting screens still running are left through the dialog; finished ones need no
        // confirm.
        opened.map { it.get() }.filterIsInstance<VideoMeetingActivity>().filter { !it.isFinishing }.forEach {
            it.findViewById<View>(R.id.tv_leave).performClick()
            confirm()
        }
        opened.forEach { it.close() }
        // A static field outlives the activity, so a share set by one test would otherwise remain
        // for the next.
        VideoMeetingActivity.sharingUserId = null
        host.close()
    }

    /** User 7, the host, enters a meeting with the members named [names] (ids 7, 8, ...). */
    private fun enter(vararg names: String) {
        SmartVMInterface.instance.createOrUpdateMeeting(MeetingInfoBean().apply {
            meetingName = "周会"
            meetingType = "3"
            outUserId = "7"
            outUserName = "张三"
            // Member ids count up from 7: the names "张三", "李四" get "7" and "8".
            userList = names.mapIndexed { i, name -> MeetingUserBean("${7 + i}", name) }
        })
        // The answer reads "createOrUpdateMeetingResult <id> false 200 操作成功", so the second word
        // is the new meeting id.
        hyId = host.take("createOrUpdateMeetingResult").split(" ")[1]
        host.enter(hyId)
        // Waits for the enter answer, so the meeting is joined before any screen opens.
        host.take("enterMeetingResult")
        waitUntil("the MQTT connection") { MqttManager.getInstance().isConnect() }
    }

    /**
     * The meeting id goes in as an Int extra under meeting_id.
     */
    private fun open(intent: Intent = Intent(host.app, MeetingMemberOrderSetActivity::class.java).putExtra("meeting_id", hyId.toInt())) =
        launch(MeetingMemberOrderSetActivity::class.java, intent)

    private fun names(list: RecyclerView, count: Int): List<String> {
        // Waits for exactly count children, so each index read below exists.
        waitUntil("$count rows") { list.childCount == count }
        return (0 until count).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
    }

    private fun dialogText(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_content).text.toString()

    private fun confirm() {
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.tv_dialog_confirm)
    }

    /** A long press and a drag of the first row below the second. */
    private fun dragFirstBelowSecond(list: RecyclerView) {
        val first = list.getChildAt(0)
        // Touches start at the centre of the first row.
        val x = first.width / 2f
        val y = first.height / 2f
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // The long press comes between DOWN and the first move, so the moves drag the held row.
        first.performLongClick()
        for (step in 1..4) {
            // Four steps of 0.4 row heights each: with rows of height h, the finger goes from 0.5h
            // to 2.1h, past the second row's centre at 1.5h.
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, y + step * first.height * 0.4f, 0))
            // Lets each swap lay out before the next move is sent.
            waitUntil("the move") { !list.isLayoutRequested }
        }
        // The release is at the last move's position, 1.6 rows below the start.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y + first.height * 1.6f, 0))
    }

    /** From the management list the host drags 张三 below 李四 and submits: the list follows the new order, and the order screen loads it again. */
    @Test
    fun aNewOrderShowsInTheMemberListAfterReload() {
        enter("张三", "李四")
        val meeting = launch(VideoMeetingActivity::class.java, host.startedActivity())
        // Waits until the SDK reports "17" as compere before driving the screen.
        waitUntil("the ranks") { SmartVMSDK.instance.compereUserId == "17" }
        // Drains the activities the meeting screen has already started, so the next started
        // activity read below comes from the manage button.
        while (shadowOf(meeting).nextStartedActivityForResult != null) continue
        meeting.findViewById<View>(R.id.tv_manage).performClick()
        val manage = launch(VideoMeetingManageActivity::class.java, shadowOf(meeting).nextStartedActivity)
        manage.findViewById<View>(R.id.tv_title_right).performClick()
        // The management screen's title action starts the order screen, which is launched from
        // that intent.
        val screen = open(shadowOf(manage).nextStartedActivity)
        val list = screen.findViewById<RecyclerView>(R.id.rv_member)
        assertEquals(listOf("张三", "李四"), names(list, 2))

        dragFirstBelowSecond(list)
        waitUntil("the drop") { names(list, 2) == listOf("李四", "张三") }
        screen.findViewById<View>(R.id.tv_title_right).performClick()
        waitUntil("the screen closed") { screen.isFinishing }
        // The submitted order reached the server as sources "18" then "17".
        assertEquals(listOf("18", "17"), host.server.meetings[hyId]!!.ranks.map { it["sourceId"] })
        val rows = manage.findViewById<RecyclerView>(R.id.rv_user)
        // The management list shows the new order once it reloads.
        waitUntil("the management list in the new order") { names(rows, 2) == listOf("李四", "张三") }

        // A newly opened order screen shows the order loaded from the server.
        assertEquals(listOf("李四", "张三"), names(open().findViewById(R.id.rv_member), 2))
    }

    /** A sharer left in the eighth place is asked to stop sharing first, and confirming stops the share and submits; moved up, the order goes out at once. */
    @Test
    fun aSharerInTheEighthPlaceIsAskedToStopSharing() {
        // Eight members take ids 7 to 14; 郑十, the eighth, is user 14, with source "114".
        enter("张三", "李四", "王五", "赵六", "孙七", "周八", "吴九", "郑十")
        // Marks user 14's source as sharing, both on the screen's static field and on the server.
        VideoMeetingActivity.sharingUserId = 114L
        host.server.meetings[hyId]!!.share = mutableMapOf("shareResourceId" to "114")
        val screen = open()
        names(screen.findViewById(R.id.rv_member), 8)
        screen.findViewById<View>(R.id.tv_title_right).performClick()
        // Submitting with the sharer still eighth brings up the hint dialog instead of sending the
        // order.
        assertEquals(screen.getString(R.string.orderset_hint_dialog_content), dialogText())
        confirm()
        // Confirming clears the server's share and closes the screen once the order is sent.
        waitUntil("the share stopped and the order submitted") { screen.isFinishing && host.server.meetings[hyId]!!.share == null }

        val again = open()
        val list = again.findViewById<RecyclerView>(R.id.rv_member)
        names(list, 8)
        // 置顶 on the eighth row moves the sharer to the top, so this submit needs no dialog.
        list.getChildAt(7).findViewById<View>(R.id.tv_stick).performClick()
        again.findViewById<View>(R.id.tv_title_right).performClick()
        waitUntil("the order submitted") { again.isFinishing }
        // The sharer's source now leads the server's ranks.
        assertEquals("114", host.server.meetings[hyId]!!.ranks[0]["sourceId"])
    }

    /** Back leaves at once without changes; after a change (a drop, 置顶 tapped as it settles) it asks first. */
    @Test
    fun backWithChangesAsksToConfirm() {
        enter("张三", "李四")
        val unchanged = open()
        names(unchanged.findViewById(R.id.rv_member), 2)
        // With no change, back finishes the screen at once.
        unchanged.onBackPressed()
        assertTrue(unchanged.isFinishing)

        val screen = open()
        val list = screen.findViewById<RecyclerView>(R.id.rv_member)
        names(list, 2)
        dragFirstBelowSecond(list)
        // 李四's row was bound second: its 置顶 still shows until the drop settles
        list.getChildAt(0).findViewById<View>(R.id.tv_stick).performClick()
        // Runs a second of main-thread work so the drop settles before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The dropped order still stands after the tap.
        assertEquals(listOf("李四", "张三"), names(list, 2))
        screen.onBackPressed()
        // A change is pending, so back shows the confirm dialog and the screen stays open.
        assertFalse(screen.isFinishing)
        assertEquals("您还没有提交，确定退出吗？", dialogText())
        confirm()
        // Confirming the dialog finishes the screen.
        assertTrue(screen.isFinishing)
    }
}
