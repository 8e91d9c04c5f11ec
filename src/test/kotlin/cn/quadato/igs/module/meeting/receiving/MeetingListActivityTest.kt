/*
 * Tests the meeting list activity against the AppBackend with a logged-in user. The list is
 * reached through its router path, loads pages of meetings, inserts marker entries and sends a
 * receive request from a row's button. The activity's items mix MeetingDetail objects with the
 * markers "divider" and "no_more", which names() flattens for comparison. One test pages and
 * receives through the backend, one taps the empty view, and one feeds pages straight into
 * onDataLoaded to check where the divider and footer go.
 */
package cn.quadato.igs.module.meeting.receiving

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.AppBackend
import cn.quadato.igs.auth.data.LoginResult
import cn.quadato.igs.auth.data.UserMe
import cn.quadato.igs.base.http.ApiPage
import cn.quadato.igs.di.CoreComponentHolder
import cn.quadato.igs.module.meeting.R
import cn.quadato.igs.module.meeting.data.MeetingDetail
import cn.quadato.igs.router.Router
import cn.quadato.igs.waitUntil
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.quick.jsbridge.view.WebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MeetingListActivityTest {
    private lateinit var backend: AppBackend
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startBackendAndLogIn() {
        backend = AppBackend.start()
        // Each test starts with the session set by onLoggedIn, before any list is opened.
        CoreComponentHolder.coreComponent.authManager().onLoggedIn(LoginResult("token-zhangsan", UserMe("张三", "zhangsan")))
    }

    @After
    fun stopBackend() = backend.stop()

    /** Opens the list by its route, as the program does. */
    private fun open(): MeetingListActivity {
        // Navigating by route only records the started intent. The activity is then built from
        // that same intent once it is shown to target MeetingListActivity.
        Router.arouter().build("/meeting/home").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MeetingListActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MeetingListActivity::class.java, intent).setup().get()
    }

    /**
     * Items that are not meetings are kept as they are, so the markers appear as their own values.
     */
    private fun names(list: MeetingListActivity) = list.items.map { if (it is MeetingDetail) it.name else it }

    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        waitUntil("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun button(list: RecyclerView, position: Int): TextView = row(list, position).findViewById(R.id.meeting_btn_receive)

    @Test
    fun theListPagesThroughTheMeetingsAndReceivesOne() {
        val list = open()
        waitUntil("page 1") { list.items.isNotEmpty() }
        // The divider after the first two meetings separates received meetings from the rest, the
        // same rule the third test checks with its own data.
        assertEquals(listOf("线下会议 1", "线下会议 2", "divider") + (3..10).map { "线下会议 $it" }, names(list))

        val recycler = list.recyclerView()
        // Scrolling to the last item triggers the next page. Ten meetings plus the divider make 11
        // items, and page 2 adds two meetings and the footer, giving 14.
        recycler.scrollToPosition(list.items.size - 1)
        waitUntil("page 2") { list.items.size == 14 }
        assertEquals(listOf("线下会议 11", "线下会议 12", "no_more"), names(list).takeLast(3))
        // Position 13 is the footer, a plain TextView.
        assertEquals("没有更多会议了", (row(recycler, 13) as TextView).text.toString())

        // Position 3 holds the third meeting, shifted one place by the divider.
        assertEquals("接收", button(recycler, 3).text.toString())
        button(recycler, 3).performClick()
        // The backend is expected to set this meeting's status to 0, after which the row is
        // rebound with the received label.
        waitUntil("the receive") { backend.meeting("3")["status"] == 0 }
        waitUntil("the row to show it") { button(recycler, 3).text.toString() == "已接收" }
        assertTrue(SensorsDataAPI.sharedInstance().trackedEvents().contains("MeetingReceiveClick"))
    }

    @Test
    fun anEmptyListShowsTheEmptyViewWhoseTapAsksForTheHelpPage() {
        // Clearing the backend's meetings before opening makes the first page empty.
        backend.meetings.clear()
        val list = open()
        waitUntil("the empty view") { list.emptyView().visibility == View.VISIBLE }
        list.emptyView().performClick()
        assertTrue(SensorsDataAPI.sharedInstance().trackedEvents().contains("帮助中心.线下会议"))
        var web: Intent? = null
        // The web container starts asynchronously, so the queue of started intents is polled and
        // the first one kept.
        waitUntil("the web container") { shadowOf(app).nextStartedActivity?.also { web = it } != null }
        assertEquals(WebActivity::class.java.name, web!!.component!!.className)
    }

    @Test
    fun dividersAndTheFooterFollowTheReceivedMeetingsAndTheLastPage() {
        backend.meetings.clear()
        val list = open()
        waitUntil("the empty first page") { list.emptyView().visibility == View.VISIBLE }
        // Skips the backend by turning (name, received) pairs into meetings with status 0 if
        // received and 1 otherwise, then returns the resulting names.
        fun load(page: Int, hasMore: Boolean, vararg meetings: Pair<String, Boolean>): List<Any> {
            list.onDataLoaded(ApiPage(meetings.map { MeetingDetail(it.first, it.first, it.second, if (it.second) 0 else 1) }), page, hasMore)
            return names(list)
        }
        // Received meetings come first with one divider before the unreceived ones. hasMore is
        // true, so there is no footer.
        assertEquals(listOf("r1", "r2", "divider", "u3"), load(1, true, "r1" to true, "r2" to true, "u3" to false))
        // Page 1 replaces the items. Without received meetings there is no divider, and a last
        // page adds the footer.
        assertEquals(listOf("u1", "u2", "no_more"), load(1, false, "u1" to false, "u2" to false))
        assertEquals("all received: the divider goes last", listOf("r1", "r2", "divider", "no_more"),
            load(1, false, "r1" to true, "r2" to true))
        // Page 2 appends to the previous items, keeping a single divider and moving the footer to
        // the end.
        assertEquals("a next page leaves one divider and one footer", listOf("r1", "r2", "divider", "u3", "no_more"),
            load(2, false, "u3" to false))
        assertEquals("an empty list has no footer", emptyList<Any>(), load(1, false))

        load(1, false, "u1" to false)
        // A false result for the receive must leave the meeting's status at 1.
        list.updateMeetingState(false, "u1")
        assertEquals("a failed receive leaves the row", 1, (list.items[0] as MeetingDetail).status)
    }
}
