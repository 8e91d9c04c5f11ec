/*
 * Loads a meeting's video-source ranking through the presenter, turns each entry into a User and
 * shows them in a list that can be reordered by long-press drag or by the adapter callback that
 * moves a user to the top. hasChangedOrder records any such edit, so leaving with unsaved changes
 * asks for confirmation first. On submit, the current order becomes RankUserBean entries with
 * 1-based rank numbers. If the screen-sharing user lands at index 7 or beyond, a dialog asks
 * before sharing is stopped and the ranking is sent. The presenter answers through the handle*
 * callbacks; a successful ranking reports the change flag and closes the screen.
 */
package com.caldavio.smartvm.meeting.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.caldavio.smartvm.R
import com.caldavio.smartvm.adapter.MultiItemTypeAdapter
import com.caldavio.smartvm.meeting.bean.RankUserBean
import com.caldavio.smartvm.meeting.bean.User
import com.caldavio.smartvm.meeting.bean.VideoSourceRank
import com.caldavio.smartvm.meeting.constant.Constants
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.mvp.MvpActivity
import com.caldavio.smartvm.meeting.ui.adapter.UserDragAdapter
import com.caldavio.smartvm.meeting.ui.mvp.MeetingMemberOrderSetPresenter
import com.caldavio.smartvm.meeting.ui.mvp.MeetingMemberOrderSetView
import com.caldavio.smartvm.meeting.utils.TextHelper
import com.caldavio.smartvm.meeting.utils.dragHelper.DragItemTouchHelper
import com.caldavio.smartvm.meeting.view.dialog.NotificationDialog

import java.util.ArrayList

class MeetingMemberOrderSetActivity : MvpActivity<MeetingMemberOrderSetView, MeetingMemberOrderSetPresenter>(),
    MeetingMemberOrderSetView, View.OnClickListener {

    private var tvTitle: TextView? = null
    private var tvConfirm: TextView? = null
    private var rvMember: RecyclerView? = null
    /**
     * Passed to both the adapter and the drag helper; the handlers below change it in place with
     * clear, remove and add, then notify the adapter, rather than assigning a new list.
     */
    private var userList = ArrayList<User>()
    /**
     * Stays -1 when the launching intent carries no meeting id.
     */
    private var hyId: Int = -1
    private var itemTouchHelper: ItemTouchHelper? = null
    private var userAdapter: UserDragAdapter? = null
    /**
     * Set by the tap-to-top callback and at the end of every drag, and never cleared, so once any
     * edit is made, both back paths ask before closing.
     */
    private var hasChangedOrder = false

    override fun contentView(): Int {
        return R.layout.activity_meeting_member_order_set
    }

    /**
     * A null result leaves the current list untouched; otherwise the list is rebuilt from scratch
     * in server order.
     */
    override fun handleVideoSourceRankSuccessResult(data: ArrayList<VideoSourceRank>?) {
        if (data == null) return
        this.userList.clear()
        data.size.let {
            for (i in 0 until it) {
                // In a live meeting only COMPERE and ANCHOR entries are kept; in any other meeting
                // type every entry is listed.
                if (SmartVMSDK.instance.hyType == Constants.MeetingType.LIVE_MEETING) {
                    if (Constants.UserRole.COMPERE == data[i].userRole || Constants.UserRole.ANCHOR == data[i].userRole) {
                        // sourceId is split into its first character (type) and the rest parsed as
                        // the numeric userId, e.g. "X42" gives type "X" and userId 42; a null id
                        // or a non-numeric tail throws.
                        this.userList.add(
                            User(
                                userId = Integer.parseInt(data[i].sourceId!!.substring(1)),
                                userName = data[i].sourceName,
                                avatar = data[i].sourceAvatar,
                                hyUserId = data[i].hyUserId,
                                type = data[i].sourceId!!.substring(0, 1),
                                userRole = data[i].userRole
                            )
                        )
                    }
                } else {
                    this.userList.add(
                        User(
                            userId = Integer.parseInt(data[i].sourceId!!.substring(1)),
                            userName = data[i].sourceName,
                            avatar = data[i].sourceAvatar,
                            hyUserId = data[i].hyUserId,
                            type = data[i].sourceId!!.substring(0, 1),
                            userRole = data[i].userRole
                        )
                    )
                }

            }
        }
        // The adapter exists by now because initViews runs before the request is posted in
        // onCreate.
        userAdapter!!.notifyDataSetChanged()
    }

    override fun handleMeetingRankSuccessResult() {
        // Tells the SDK's event handler, if one is set, whether the order was edited, then closes
        // the screen.
        SmartVMSDK.instance.mSmartVMEventHandler?.onMeetingRankSuccessEvent(hasChangedOrder)
        finish()
    }

    override fun handleError(errorCode: Int, errMsg: String) {
        showWarningToast(errMsg)
    }

    private fun initLayoutViews() {
        tvTitle = findViewById(R.id.tv_title)
        rvMember = findViewById(R.id.rv_member)
        tvConfirm = findViewById(R.id.tv_title_right)
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        tvConfirm!!.setOnClickListener(this)
    }

    private fun initViews() {
        initLayoutViews()
        tvTitle?.text = "会议展示排序"
        tvConfirm?.text = "提交"
        tvConfirm?.isSelected = true
        rvMember?.layoutManager = LinearLayoutManager(this)
        userAdapter = UserDragAdapter(
            this,
            R.layout.item_recyclerview_user_drag,
            userList
        )
        // Tapping the item's callback moves that user to the top. The row's bound index may be
        // stale right after a drop (rows moved by a drag are renumbered once it settles).
        userAdapter!!.setCallBack { user, _ ->
            userList.remove(user)
            // remove takes out the first matching element and add reinserts it at index 0; a user
            // already on top stays there, yet the flag is still set.
            userList.add(0, user)
            hasChangedOrder = true
            userAdapter!!.notifyDataSetChanged()
        }
        rvMember?.adapter = userAdapter
        val dragItemTouchHelper: DragItemTouchHelper<User> =
            object : DragItemTouchHelper<User>(userAdapter, userList) {
                // ItemTouchHelper calls clearView when a drag ends, so the order counts as changed
                // even if the row is dropped where it started.
                override fun clearView(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ) {
                    super.clearView(recyclerView, viewHolder)
                    hasChangedOrder = true
                }
            }
        itemTouchHelper = ItemTouchHelper(dragItemTouchHelper)
        itemTouchHelper!!.attachToRecyclerView(rvMember)
        userAdapter?.let {
            it.setOnItemClickListener(object :
                MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                }

                override fun onItemLongClick(
                    view: View,
                    holder: RecyclerView.ViewHolder,
                    position: Int
                ): Boolean {
                    // Dragging starts only from a long press; returning true consumes the press so
                    // no other long-click handling runs.
                    itemTouchHelper!!.startDrag(holder)
                    return true
                }
            })
        }
    }

    /**
     * Offers only a confirm button, and confirming closes the screen, so the user cannot stay
     * without a valid configuration.
     */
    private fun showErrorExitConfirmDialog(msg: String) {
        val notificationDialog = NotificationDialog(this)
        notificationDialog.disableTitle()
        notificationDialog.setConfirmText("确定")
        notificationDialog.disableCancel()
        notificationDialog.setCallback(object : NotificationDialog.CallBackDialog {
            override fun completedConfirm() {
                finish()
            }

            override fun completedCancel() {
            }
        })
        notificationDialog.setContent(msg)
        notificationDialog.show()
    }

    private fun showExitConfirmDialog() {
        val notificationDialog = NotificationDialog(this)
        notificationDialog.disableTitle()
        notificationDialog.setContent("您还没有提交，确定退出吗？")
        notificationDialog.setConfirmText("确定")
        notificationDialog.setCancelText("取消")
        notificationDialog.setCallback(object : NotificationDialog.CallBackDialog {
            override fun completedConfirm() {
                finish()
            }

            override fun completedCancel() {
            }
        })
        notificationDialog.show()
    }

    private  fun showStopShareHintDialog(
        data :ArrayList<RankUserBean>
    ){
        val notificationDialog = NotificationDialog(this)
        notificationDialog.setDialogTitle(R.string.orderset_hint_dialog_title)
        notificationDialog.setContent(R.string.orderset_hint_dialog_content)
        notificationDialog.setConfirmText("确定")
        notificationDialog.setCancelText("取消")
        notificationDialog.setCallback(object : NotificationDialog.CallBackDialog {
            override fun completedConfirm() {
                // Confirming sends the stop-sharing request (false) for the current sharing user
                // and then the ranking request, one after the other without waiting for the first
                // reply; cancelling submits nothing.
                mvpPresenter?.initScreenSharingRequest(hyId,false, VideoMeetingActivity.sharingUserId!!)
                mvpPresenter?.initMeetingRankRequest(hyId, data)
            }

            override fun completedCancel() {

            }
        })
        notificationDialog.show()
    }

    override fun onBackPressed() {
        // The hardware back key follows the same rule as the back icon in onClick.
        if (hasChangedOrder) showExitConfirmDialog() else finish()
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.iv_back) {
            if (hasChangedOrder) showExitConfirmDialog() else finish()
        } else if (id == R.id.tv_title_right) {
            val data = ArrayList<RankUserBean>()
            var hasStopShareHint = false
            for (i in userList.indices) {
                // The new 1-based rank is also written back onto the User, so the in-memory list
                // matches what is sent.
                userList[i].rankNo = (i + 1).toString()
                data.add(
                    RankUserBean(
                        userName = userList[i].userName,
                        rankNo = (i + 1).toString(),
                        hyUserId = userList[i].hyUserId,
                        type = userList[i].type,
                        userRole = userList[i].userRole
                    )
                )
                // The screen-sharing user would be placed beyond the first seven positions
                if(VideoMeetingActivity.sharingUserId != null && "1" + userList[i].userId == VideoMeetingActivity.sharingUserId.toString() && i>=7)
                {
                    hasStopShareHint = true
                }
            }
            // Without the hint, the ranking is sent at once with the meeting id read in onCreate.
            if (hasStopShareHint) {
                showStopShareHintDialog(data)
            } else {
                mvpPresenter?.initMeetingRankRequest(hyId, data)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id is read before initViews so that every later request uses it.
        hyId = intent.getIntExtra(KEY_MEETING_ID, -1)
        initViews()
        // When the user configuration check fails, the error dialog is shown and the ranking is
        // never requested.
        if (!TextHelper.validateUserConfig()) {
            showErrorExitConfirmDialog(getString(R.string.ttt_error_network_disconnected))
            return
        }
        // Posting to the view's message queue defers the request until after onCreate has
        // returned.
        rvMember?.post {
            mvpPresenter?.initGetVideoSourceRankRequest(
                hyId.toString()
            )
        }
    }

    override fun createPresenter(): MeetingMemberOrderSetPresenter {
        return MeetingMemberOrderSetPresenter(this)
    }

    companion object {
        private const val KEY_USER_LIST = "user_list"
        private const val KEY_MEETING_ID = "meeting_id"

        /**
         * A null meetingId is stored as a null extra, which getIntExtra turns into -1 in onCreate.
         */
        fun actionStart(context: Context, meetingId: Int?) {
            val intent = Intent(context, MeetingMemberOrderSetActivity::class.java)
            intent.putExtra(KEY_MEETING_ID, meetingId)
            context.startActivity(intent)
        }
    }
}
