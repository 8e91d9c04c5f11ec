/*
 * Shows a paged list of offline meeting notices. onCreate injects dependencies and asks the
 * presenter for page 1; pages come back through onPageLoaded to the base class's handlePage, and
 * onDataLoaded fills the shared items list, rebuilds the marker rows and refreshes the adapter.
 * Tapping a meeting row records an analytics event and asks the presenter to receive it, and
 * updateMeetingState then patches that row. The items list mixes MeetingDetail rows with marker
 * strings, which the String binder linker maps to views.
 */
package cn.quadato.igs.module.meeting.receiving

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import cn.quadato.igs.base.http.ApiPage
import cn.quadato.igs.base.http.IApiPage
import cn.quadato.igs.module.meeting.R
import cn.quadato.igs.module.meeting.data.MeetingDetail
import cn.quadato.igs.router.Router
import cn.quadato.igs.sa.SaOnEvent
import cn.quadato.igs.sa.trackEvent
import cn.quadato.igs.sa.trackProperties
import cn.quadato.igs.ui.BaseCollapsingListActivity
import cn.quadato.igs.ui.extensions.throttleClicks
import cn.quadato.igs.ui.extensions.hide
import cn.quadato.igs.ui.recyclerview.flexibledivider.HorizontalDividerItemDecoration
import cn.quadato.igs.ui.recyclerview.itemview.NoMoreItemViewBinder
import cn.quadato.igs.ui.recyclerview.itemview.SpaceItemViewBinder

import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.MultiTypeAdapter
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

import dagger.android.AndroidInjection

import org.json.JSONObject

@Route(path = "/meeting/home")
class MeetingListActivity : BaseCollapsingListActivity<MeetingListContract.View, MeetingListPresenter>(),
    MeetingListContract.View, ScreenAutoTracker {

    /**
     * These tags are stored in items as plain strings, and the linker matches them by equality.
     */
    companion object {
        private const val dividerTag = "divider"
        private const val noMoreTag = "no_more"

        const val helpUrl = "https://help.example/h5/help/help-meetings"

        const val screenName = "会议.线下会议.列表"

        fun start(activity: Activity) {
            val intent = Intent(activity, MeetingListActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * It is read only by onResume, to decide whether to reload page 1.
     */
    private var reloadOnResume: Boolean = false

    // Puts a divider after the leading received meetings and appends the no-more footer.
    private fun insertDividers(hasMore: Boolean) {
        // Every String is removed first, so the old divider and footer never pile up across pages.
        items.removeAll { it is String }
        var afterReceived = false

        val iterator = items.iterator()
        var index = 0
        while (iterator.hasNext()) {
            val item = iterator.next()
            // The divider goes before the first unreceived meeting that follows a received one.
            // For example, [R, R, U] becomes [R, R, divider, U]. Each insert is followed by break,
            // so the iterator is not advanced after the list changes.
            if (item is MeetingDetail && !item.isReceived && index > 0 && afterReceived) {
                items.add(index, dividerTag)
                break
            } else if (item is MeetingDetail && item.isReceived) {
                afterReceived = true
                // When the last item is a received meeting, as in [R, R], the divider goes at the
                // end.
                if (index == items.size - 1) {
                    items.add(items.size, dividerTag)
                    break
                }
            } else if (index == items.size - 1 && afterReceived) {
                items.add(items.size, dividerTag)
                break
            }
            index++
        }
        // An empty list gets no footer, so it shows nothing.
        if (!hasMore && items.isNotEmpty()) {
            items.add(noMoreTag)
        }
    }

    override fun onPageLoaded(apiPage: ApiPage<MeetingDetail>, page: Int) {
        handlePage(apiPage, page)
    }

    override fun loadFirstPage() {
        presenter().loadMeetings(lifecycleProvider(), 1)
    }

    override fun registerMultiTypeBinders(adapter: MultiTypeAdapter) {
        adapter.register(MeetingDetail::class.java, MeetingItemBinder { meeting ->
            SaOnEvent("MeetingReceiveClick", mapOf(
                    "meeting_id" to meeting.id,
                    "meeting_name" to meeting.name
            )).also {
                it.setScreenName(getScreenUrl())
            }.track()
            presenter().receiveMeeting(meeting.id)
        })

        // Any string other than the two tags falls through to the space binder.
        adapter.register(String::class)
            .to(MeetingDividerItemBinder(), NoMoreItemViewBinder("没有更多会议了"), SpaceItemViewBinder())
            .withKotlinClassLinker { _, item ->
                when (item) {
                    dividerTag -> MeetingDividerItemBinder::class
                    noMoreTag -> NoMoreItemViewBinder::class
                    else -> SpaceItemViewBinder::class
                }
            }
    }

    override fun onDataLoaded(data: IApiPage<out Any>, page: Int, hasMore: Boolean) {
        // Page 1 replaces the list and later pages append to it. The dividers are then recomputed
        // over the whole list.
        if (page == 1) {
            items.clear()
        }
        items.addAll(data.list)
        insertDividers(hasMore)
        adapter.notifyDataSetChanged()
    }

    override fun getTrackProperties(): JSONObject = trackProperties(screenName = getScreenUrl())

    override fun initView() {
        super.initView()
        toolbar().setTitle("线下会议通知")
        // The empty view starts hidden. A click on it, throttled, logs a help event and opens the
        // help page.
        emptyView().hide()
        emptyView().throttleClicks(lifecycleProvider()).subscribe {
            trackEvent("帮助中心.线下会议", trackProperties("帮助中心.线下会议", "帮助中心.线下会议"))
            Router.openUrl(this, helpUrl)
        }
        backgroundImage().setImageResource(R.drawable.bg_scrim_meeting)
        recyclerView().addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.common_dp_10)
                .color(Color.TRANSPARENT)
                .showLastDivider()
                .marginResId(R.dimen.common_dp_10)
                .build()
        )
    }

    override fun loadPage(page: Int) {
        presenter().loadMeetings(lifecycleProvider(), page)
    }

    override fun updateMeetingState(ok: Boolean, id: String) {
        // Matching is by id. The index is looked up again because divider strings shift meeting
        // positions within items. A failed receive leaves the row as it was.
        items.filterIsInstance<MeetingDetail>().find { ok && it.id == id }?.let {
            it.status = 0
            val index = items.indexOf(it)
            if (index != -1) {
                adapter.notifyItemChanged(index)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dagger injection must run before super.onCreate, so the presenter exists before the base
        // class and loadFirstPage use it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        loadFirstPage()
    }

    override fun onResume() {
        super.onResume()
        // When the flag is set, page 1 is loaded again, which clears the list in onDataLoaded.
        if (reloadOnResume) {
            loadFirstPage()
        }
    }

    override fun getScreenUrl(): String = screenName
}
