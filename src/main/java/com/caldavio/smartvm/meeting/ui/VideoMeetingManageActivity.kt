/*
 * Shows the meeting's video participants and lets a user with operate rights do several things
 * from it: mute mics, turn cameras off, start or stop a phone screen share, and set or cancel a
 * focused user, either per row or, for mics and cameras, for everyone at once. actionStart packs
 * the starting state into intent extras. onCreate reads them into fields, filters the list in
 * initData, then builds the views and the adapter over videoItemList. Row clicks and dialogs send
 * presenter requests, and the presenter's handle...Result callbacks update item flags,
 * SmartVMSDK.instance.focusUserId and the MixLayoutEvent broadcast. EventBus handlers, registered
 * in onCreate and removed in onDestroy, mutate videoItemList and the sharing and host state, and
 * then call an adapter notify method.
 */
package com.caldavio.smartvm.meeting.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.caldavio.smartvm.R
import com.caldavio.smartvm.adapter.BaseCommonAdapter
import com.caldavio.smartvm.adapter.base.ViewHolder
import com.caldavio.smartvm.common_lib.utils.GsonUtils
import com.caldavio.smartvm.meeting.bean.VideoItem
import com.caldavio.smartvm.meeting.bean.VideoSourceRank
import com.caldavio.smartvm.meeting.bean.event.CancelFocusUserEvent
import com.caldavio.smartvm.meeting.bean.event.MixLayoutEvent
import com.caldavio.smartvm.meeting.bean.event.ScreenShareMessageEvent
import com.caldavio.smartvm.meeting.bean.event.UpdateMeetingHostEvent
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingCloseEvent
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingMicOrCameraChangeEvent
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingUserJoinOrOutEvent
import com.caldavio.smartvm.meeting.bean.event.VideoSourceChangeOrderEvent
import com.caldavio.smartvm.meeting.constant.Constants
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.mvp.MvpActivity
import com.caldavio.smartvm.meeting.net.bean.ErrorInfo
import com.caldavio.smartvm.meeting.ui.mvp.VideoMeetingManagePresenter
import com.caldavio.smartvm.meeting.ui.mvp.VideoMeetingManageView
import com.caldavio.smartvm.meeting.utils.SmartVCSpanUtils
import com.caldavio.smartvm.meeting.utils.SmartVCToastUtils
import com.caldavio.smartvm.meeting.utils.TextHelper
import com.caldavio.smartvm.meeting.view.dialog.NotificationDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//视频详情（子管理界面）
class VideoMeetingManageActivity : MvpActivity<VideoMeetingManageView, VideoMeetingManagePresenter>(), VideoMeetingManageView, View.OnClickListener {
    /**
     * Gates every mutating action. It starts from the intent and is replaced by the host flag in
     * handleUpdateMeetingHostEvent. The click listeners read it at click time, so rows bound
     * earlier follow a later host change.
     */
    private var canOperate: Boolean = false
    /**
     * ID of the source currently sharing its screen, or null when no share is recorded. onCreate
     * turns a missing extra, read as -1, into null.
     */
    private var sharingUserId: Long? = null
    private var sharingSourceName: String? = null
    private var isRecording: Boolean = false
    /**
     * Only compared with 2 in the mic click handler, where, together with isRecording, it blocks
     * muting the local user.
     */
    private var mScreenRecordType: Int = 0
    private var tvTitle: TextView? = null
    private var tvTitleRight: TextView? = null
    private var rvVideoItem: RecyclerView? = null
    private var tvCloseMic: TextView? = null
    private var tvCloseCamera: TextView? = null
    private var clBottom: ConstraintLayout? = null
    private var ivLiveLighten: ImageView? = null
    /**
     * Set by onClick just before showCloseAllConfirmDialog, so the one reused dialog knows at
     * confirm time whether it closes cameras or mics.
     */
    private var closeType: Int? = null
    private var videoItemAdapter: BaseCommonAdapter<VideoItem>? = null
    private var videoItemList = ArrayList<VideoItem>()
    private var closeAllConfirmDialog: NotificationDialog? = null
    private var screenShareConfirmDialog: NotificationDialog? = null
    /**
     * The row chosen by the last share-button click, kept so the screen share dialog's confirm
     * callback can act on it later.
     */
    private var operateSharingId: Long? = null
    private var operateSharingName: String? = null
    private var operateSharingOutUserId: String? = null
    /**
     * Maps a user ID to its 1-based rank from VideoSourceChangeOrderEvent. The map is never
     * cleared, so a user left out of a later order keeps its earlier rank.
     */
    private var userRankMap: HashMap<Long, Int> = HashMap(8)
    /**
     * The item this screen treats as focused. It is set on focus success or when the server
     * reports a focus user, and cleared on cancel. It is used to cancel the previous focus when
     * another user is chosen or a share starts.
     */
    private var oldVideoItem: VideoItem? = null
    private var exitConfirmDialog: NotificationDialog? = null
    private var meetingId = 0
    private var clickPosition = -1
    private var isUserList = false


    companion object {
        private const val KEY_CAN_OPERATE = "can_operate"
        private const val KEY_LIST = "list"
        private const val KEY_ID = "id"
        private const val KEY_SHARE_USER_ID = "share_user_id"
        private const val KEY_SHARE_USER_NAME = "share_user_name"
        private const val KEY_IS_RECORDING = "is_recording"
        private const val KEY_RECORDING_TYPE = "recording_type"
        private const val KEY_IS_USER_LIST = "is_user_list"

        val TAG: String = VideoMeetingManageActivity::class.java.simpleName

        /**
         * A null shareUserId is stored as a null extra, which onCreate's getLongExtra reads back
         * as the -1 default, leaving sharingUserId null.
         */
        fun actionStart(
            context: Context, meetingId: Int, canOperate: Boolean,
            list: ArrayList<VideoItem>, shareUserId: Long?, shareSourceName: String?, isRecording: Boolean, screenRecordType: Int
        ) {
            val intent = Intent(context, VideoMeetingManageActivity::class.java)
            intent.putExtra(KEY_CAN_OPERATE, canOperate)
            intent.putExtra(KEY_LIST, list)
            intent.putExtra(KEY_ID, meetingId)
            intent.putExtra(KEY_SHARE_USER_ID, shareUserId)
            intent.putExtra(KEY_SHARE_USER_NAME, shareSourceName)
            intent.putExtra(KEY_IS_RECORDING, isRecording)
            intent.putExtra(KEY_RECORDING_TYPE, screenRecordType)
            context.startActivity(intent)
        }

        /**
         * Same as the first overload, but also writes KEY_IS_USER_LIST. The first overload leaves
         * that key unset, so onCreate reads false.
         */
        fun actionStart(
            context: Context, meetingId: Int, canOperate: Boolean,
            list: ArrayList<VideoItem>, shareUserId: Long?, shareSourceName: String?, isRecording: Boolean, screenRecordType: Int, isUserList: Boolean
        ) {
            val intent = Intent(context, VideoMeetingManageActivity::class.java)
            intent.putExtra(KEY_CAN_OPERATE, canOperate)
            intent.putExtra(KEY_LIST, list)
            intent.putExtra(KEY_ID, meetingId)
            intent.putExtra(KEY_SHARE_USER_ID, shareUserId)
            intent.putExtra(KEY_SHARE_USER_NAME, shareSourceName)
            intent.putExtra(KEY_IS_RECORDING, isRecording)
            intent.putExtra(KEY_RECORDING_TYPE, screenRecordType)
            intent.putExtra(KEY_IS_USER_LIST, isUserList)
            context.startActivity(intent)
        }

    }

    override fun contentView(): Int {
        return R.layout.activity_video_meeting_manage
    }

    /**
     * Picks the success toast from the request that succeeded. For an open (invite) request, no
     * toast is shown when the local user's own ID was in the list. For a close request, the text
     * depends on the type and on whether it was the one-tap close-all variant.
     */
    override fun handleCloseVideoVoiceSuccessResult(type: Int, isOpen: Boolean, userIds: List<String>, isCloseAll: Boolean) {
        if (isOpen) {
            if (!userIds.contains(TextHelper.getLocalVideoUserId().toString())) {
                showSuccessToast("已邀请开启")
            }
        } else {
            if (type == Constants.CloseVideoEventType.MIC) {
                showSuccessToast(if (isCloseAll) "一键静音成功" else "静音成功")
            } else {
                showSuccessToast(if (isCloseAll) "一键关闭摄像头成功" else "关闭摄像头成功")
            }
        }
    }

    /**
     * Marks the item focused, broadcasts a MixLayoutEvent naming it, and records it in focusUserId
     * and oldVideoItem before redrawing its row. If a share is recorded, the presenter is then
     * asked to stop that share (isOpen false).
     */
    override fun handleUpdateFocusedUserSuccessResult(videoItem: VideoItem, ivLiveLighten: ImageView?) {
        SmartVMSDK.instance.mSmartVMEventHandler?.onFocusedModeEvent(Constants.REQUEST_SUCCESS)
        videoItem.isFocusedMode = true
        EventBus.getDefault().post(MixLayoutEvent(true, videoItem.userId.toString(), false))
        SmartVMSDK.instance.focusUserId = videoItem.userId.toString()
        oldVideoItem = videoItem
        operateShareViews(videoItem.userId)
        if (sharingUserId != null) {
            mvpPresenter?.initScreenSharingRequest(meetingId, false, sharingUserId!!)
        }
    }

    override fun handleUpdateFocusedUserFailResult() {
        SmartVMSDK.instance.mSmartVMEventHandler?.onFocusedModeEvent(Constants.REQUEST_FAIL)
    }

    /**
     * isPostEventBus is false when the previous focus is cancelled while switching to a new user
     * (showConfirmDialog type 1). In that case the global focusUserId and oldVideoItem written by
     * the new focus are left alone and only the old row is redrawn. When true, the layout event's
     * third flag is true exactly when a share is recorded.
     */
    override fun handleCancelFocusUserSuccessResult(videoItem: VideoItem, ivLiveLighten: ImageView?, isPostEventBus: Boolean) {
        videoItem.isFocusedMode = false
        if (isPostEventBus) {
            SmartVMSDK.instance.focusUserId = ""
            oldVideoItem = null
            if (sharingUserId != null) {
                EventBus.getDefault().post(MixLayoutEvent(false, "", true))
            } else {
                EventBus.getDefault().post(MixLayoutEvent(false, "", false))
            }
        }
        operateShareViews(videoItem.userId)
    }

    /**
     * An empty ID changes nothing. Otherwise "1" is prefixed and compared with each item's userId
     * as a string, so "42" becomes "142". Every matching item is flagged focused, stored as
     * oldVideoItem and redrawn.
     */
    override fun handleGetFocusUserSuccessResult(userId: String) {
        if (!TextUtils.isEmpty(userId)) {
            val focusUserId = "1$userId"
            SmartVMSDK.instance.focusUserId = focusUserId
            videoItemList.forEach { videoItem ->
                if (videoItem.userId.toString() == focusUserId) {
                    videoItem.isFocusedMode = true
                    oldVideoItem = videoItem
                    operateShareViews(videoItem.userId)
                }
            }
        }
    }

    /**
     * On open, when a different source was recorded as sharing, that old sharer's row is redrawn
     * and sharingUserId cleared. The new resourceId is not stored here;
     * handleScreenShareMessageEvent and onCreate are the places that set sharingUserId. On close,
     * the field is cleared and the row of resourceId is redrawn.
     */
    override fun handleScreenSharingSuccessResult(isOpen: Boolean, resourceId: Long) {
        if (isOpen) {
            if (sharingUserId != null && (sharingUserId == null || sharingUserId != resourceId)) {
                //已经有用户共享
                operateShareViews(sharingUserId!!)
                sharingUserId = null
            }
        } else {
            sharingUserId = null
            operateShareViews(resourceId)
        }
    }

    /**
     * Every error is toasted. NOT_MEETING_HOST also posts UpdateMeetingHostEvent(false) for this
     * meeting, which this registered activity receives itself in handleUpdateMeetingHostEvent, so
     * it drops its operate rights unless it is a user-list screen.
     */
    override fun handleError(errorCode: Int, errMsg: String) {
        showWarningToast(errMsg)
        if (errorCode == ErrorInfo.NOT_MEETING_HOST) {
            EventBus.getDefault().post(UpdateMeetingHostEvent(meetingId, false))
        }
    }

    override fun createPresenter(): VideoMeetingManagePresenter {
        return VideoMeetingManagePresenter(this)
    }

    /**
     * The order matters. isUserList must be read before initData because it picks the filter.
     * initData fills videoItemList before initViews hands that list to the adapter. The sharing
     * and recording fields are read before any row is bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        EventBus.getDefault().register(this)
        canOperate = intent.getBooleanExtra(KEY_CAN_OPERATE, false)
        meetingId = intent.getIntExtra(KEY_ID, 0)
        isUserList = intent.getBooleanExtra(KEY_IS_USER_LIST, false)
        val videoList = intent.getParcelableArrayListExtra<VideoItem>(KEY_LIST)
        initData(videoList)
        val shareUserId = intent.getLongExtra(KEY_SHARE_USER_ID, -1)
        if (shareUserId > -1) {
            sharingUserId = shareUserId
        }
        sharingSourceName = intent.getStringExtra(KEY_SHARE_USER_NAME)
        isRecording = intent.getBooleanExtra(KEY_IS_RECORDING, false)
        mScreenRecordType = intent.getIntExtra(KEY_RECORDING_TYPE, 0)

        initViews(videoList)

        // A failed config check opens the type 0 dialog with an empty title, so it has no title
        // and no cancel button, and its confirm finishes the activity.
        if (!TextHelper.validateUserConfig()) {
            showConfirmDialog(getString(R.string.ttt_error_network_disconnected), "", null, null, 0)
        }
    }

    /**
     * A null list leaves videoItemList empty. User-list screens and face-to-face meetings keep
     * every item, live meetings keep only the two roles below, and any other hyType leaves the
     * list empty. The focus-user query is only sent for a live meeting when canOperate is true.
     */
    private fun initData(videoList: ArrayList<VideoItem>?) {
        if (videoList != null) {
            Log.d(TAG, "initData 1 : ${GsonUtils.toJson(videoList)} ${SmartVMSDK.instance.hyType}")
            videoItemList.clear()
            if (isUserList || SmartVMSDK.instance.hyType == Constants.MeetingType.FACE_TO_FACE_MEETING) {
                videoItemList.addAll(videoList)
            } else if (SmartVMSDK.instance.hyType == Constants.MeetingType.LIVE_MEETING) {
                // Only the compere ("1") and anchor ("3") roles are shown
                for (i in 0.until(videoList.size)) {
                    if (Constants.UserRole.COMPERE == videoList[i].userRole || Constants.UserRole.ANCHOR == videoList[i].userRole) {
                        videoItemList.add(videoList[i])
                    }
                }
                Log.d(TAG, "initData 2 : ${GsonUtils.toJson(videoItemList)}")
                if (canOperate) {
                    mvpPresenter?.initGetFocusUserRequest(meetingId.toString())
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initViews(videoList: ArrayList<VideoItem>?) {
        initLayoutViews()
        if (isUserList) {
            tvTitle?.text = "${getString(R.string.attendees)} (${videoList?.size}) "
        } else {
            tvTitle?.setText(R.string.video_hall_manage)
        }
        initRvVideoItem()
        if (canOperate) {
            tvTitleRight?.setText(R.string.sort)
            tvTitleRight?.isSelected = true
            clBottom?.visibility = View.VISIBLE
            updateBottom()
        } else {
            tvTitleRight?.isEnabled = false
            clBottom?.visibility = View.GONE
        }
    }

    /**
     * The ivLiveLighten field is not looked up here; it is only assigned when a focus icon is
     * clicked in showLiveLighten.
     */
    private fun initLayoutViews() {
        tvTitle = findViewById(R.id.tv_title)
        tvTitleRight = findViewById(R.id.tv_title_right)
        rvVideoItem = findViewById(R.id.rv_user)
        clBottom = findViewById(R.id.cl_bottom)
        tvCloseCamera = findViewById(R.id.tv_close_camera)
        tvCloseMic = findViewById(R.id.tv_close_mic)

        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        findViewById<View>(R.id.tv_title_right).setOnClickListener(this)
        findViewById<View>(R.id.tv_close_camera).setOnClickListener(this)
        findViewById<View>(R.id.tv_close_mic).setOnClickListener(this)
    }

    /**
     * Each bind recomputes every icon from the item and the current fields, and re-registers click
     * listeners that capture that row's item. A later notifyItemChanged or notifyDataSetChanged is
     * therefore what makes a flag change visible.
     */
    private fun initRvVideoItem() {
        rvVideoItem?.layoutManager = LinearLayoutManager(this)
        videoItemAdapter = object : BaseCommonAdapter<VideoItem>(this, R.layout.item_recyclerview_video_manage, videoItemList) {
            override fun convert(holder: ViewHolder, videoItem: VideoItem, position: Int) {
                val tvNo: TextView = holder.getView<TextView>(R.id.tv_no)
                val ivAvatar: ImageView = holder.getView<ImageView>(R.id.iv_avatar)
                val ivMic: ImageView = holder.getView<ImageView>(R.id.iv_mic)
                val ivCamera: ImageView = holder.getView<ImageView>(R.id.iv_camera)
                val ivUserRole: ImageView = holder.getView<ImageView>(R.id.iv_user_role)
                val ivLiveLighten: ImageView = holder.getView<ImageView>(R.id.iv_live_lighten)
                val tvName: TextView = holder.getView<TextView>(R.id.tv_name)
                val tvUserRole: TextView = holder.getView<TextView>(R.id.tv_user_role)
                val tvState: TextView = holder.getView<TextView>(R.id.tv_state)
                val ivShare: ImageView = holder.getView<ImageView>(R.id.iv_share)
                // Row numbers are 1-based, so position 0 shows "1".
                tvNo.text = (position + 1).toString()
                val userId = videoItem.userId
                // The avatar is picked by the ID's first digit as text: 2005 gets the box icon and
                // 1005 the default one.
                if (userId.toString().startsWith("2")) {
                    ivAvatar.setImageResource(R.mipmap.ic_avatar_box)
                } else {
                    ivAvatar.setImageResource(R.mipmap.ic_avatar_default)
                }
                tvName.text = videoItem.sourceName
                // Rows outside the meeting hide mic, camera and focus icons and show the state
                // text. showUserRole or showLiveLighten below may change these visibilities again.
                if (videoItem.isIntoVideoMeeting) {
                    ivMic.visibility = View.VISIBLE
                    ivCamera.visibility = View.VISIBLE
                    tvState.visibility = View.GONE
                } else {
                    ivLiveLighten.visibility = View.GONE
                    ivMic.visibility = View.GONE
                    ivCamera.visibility = View.GONE
                    tvState.visibility = View.VISIBLE
                }

                if (isUserList) {
                    showUserRole(videoItem, ivUserRole, tvUserRole, ivMic, ivCamera, tvState)
                } else {
                    showLiveLighten(ivLiveLighten, videoItem, position)
                }
                // The disabled flag is passed as isOpen. A disabled mic therefore sends an open
                // (invite) request, and an enabled one sends a close request.
                ivMic.setImageResource(if (videoItem.isMicDisabled) R.mipmap.ic_mic_closed else R.mipmap.ic_mic_normal)
                ivMic.setOnClickListener {
                    if (!canOperate) {
                        return@setOnClickListener
                    }
                    // The local user cannot be muted while recording with mScreenRecordType 2.
                    if (videoItem.userId == TextHelper.getLocalVideoUserId() && isRecording && mScreenRecordType == 2) {
                        SmartVCToastUtils.showSuccessShort(R.string.audio_recording)
                        return@setOnClickListener
                    }
                    val userIds = ArrayList<String>()
                    val resourceId = videoItem.userId
                    userIds.add(resourceId.toString())
                    requestCloseVideoVoice(userIds, Constants.CloseVideoEventType.MIC, videoItem.isMicDisabled, false)
                    // The SDK callback fires only for a close request (mic currently enabled) and
                    // only when outUserId is present.
                    if (!videoItem.isMicDisabled && videoItem.outUserId != null) {
                        SmartVMSDK.instance.mSmartVMEventHandler?.onClickCloseMicEvent(videoItem.outUserId!!, videoItem.sourceName)
                    }
                }

                ivCamera.setImageResource(if (videoItem.isCameraDisabled) R.mipmap.ic_camera_closed else R.mipmap.ic_camera_normal)
                ivCamera.setOnClickListener {
                    if (!canOperate) {
                        return@setOnClickListener
                    }
                    // The recorded sharer's camera cannot be turned off during a share; turning a
                    // disabled camera on is still allowed.
                    if (sharingUserId != null && sharingUserId == videoItem.userId && !videoItem.isCameraDisabled) {
                        showSuccessToast("正在共享，无法关闭摄像头")
                        return@setOnClickListener
                    }

                    val userIds = ArrayList<String>()
                    userIds.add(videoItem.userId.toString())
                    requestCloseVideoVoice(userIds, Constants.CloseVideoEventType.CAMERA, videoItem.isCameraDisabled, false)
                    if (!videoItem.isCameraDisabled && videoItem.outUserId != null) {
                        SmartVMSDK.instance.mSmartVMEventHandler?.onClickCloseCameraEvent(videoItem.outUserId!!, videoItem.sourceName)
                    }
                }
                // The share icon is hidden without rights, for IDs that checkVideoTypeBox accepts,
                // and for users outside the meeting. When shown, it uses the stop icon for the
                // current sharer.
                if (!canOperate || TextHelper.checkVideoTypeBox(userId) || !videoItem.isIntoVideoMeeting) {
                    ivShare.visibility = View.GONE
                } else {
                    ivShare.visibility = View.VISIBLE
                    ivShare.setImageResource(if (sharingUserId == userId) R.mipmap.ic_close_screen_share else R.mipmap.ic_screen_share)
                }

                ivShare.setOnClickListener {
                    if (!canOperate) {
                        return@setOnClickListener
                    }
                    // The local user cannot be chosen as a sharer while recording.
                    if (userId == TextHelper.getLocalVideoUserId() && isRecording) {
                        showSuccessToast("正在录制会议，无法共享屏幕")
                        return@setOnClickListener
                    }
                    // The target is stored for the dialog callback. The dialog is opened only if
                    // it is not already showing.
                    operateSharingId = userId
                    operateSharingName = videoItem.sourceName
                    operateSharingOutUserId = videoItem.outUserId
                    if (screenShareConfirmDialog == null || !screenShareConfirmDialog!!.isShowing) {
                        showScreenShareConfirmDialog()
                    }
                }
            }
        }
        rvVideoItem?.adapter = videoItemAdapter
    }

    /**
     * Redraws the first row whose userId matches. An unknown ID gives index -1 and nothing is
     * redrawn. It serves every focus and sharing change, not only share views.
     */
    private fun operateShareViews(resourceId: Long) {
        val index = videoItemList.indexOfFirst { videoItem -> videoItem.userId == resourceId }

        if (index >= 0 && index < videoItemList.size) {
            videoItemAdapter?.notifyItemChanged(index)
        }
    }

    /**
     * The result returns through handleCancelFocusUserSuccessResult, which receives the same
     * isPostEventBus flag.
     */
    private fun cancelFocusUser(videoItem: VideoItem?, ivLiveLighten: ImageView?, isPostEventBus: Boolean) {
        mvpPresenter?.initCancelFocusUserRequest(meetingId.toString(), SmartVMSDK.instance.compereUserId, videoItem!!, ivLiveLighten, isPostEventBus)
    }

    /**
     * Events whose ID or status does not parse as a number are ignored. Status 0 records the
     * resource as the sharer; any other number clears sharingUserId. Screens without rights stop
     * after updating these fields. Operators also post a layout event and, when a focus is active,
     * cancel it with event posting before the sharer's row is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleScreenShareMessageEvent(event: ScreenShareMessageEvent) {
        val data = event.data
        val shareResourceId = data.getShareResourceId()?.toLongOrNull()
        val screenShareStatus = data.getScreenShareStatus()?.toIntOrNull()
        val shareResourceName = data.getShareResourceName()

        if (shareResourceId != null && screenShareStatus != null) {
            sharingUserId = if (screenShareStatus == 0) shareResourceId else null
            sharingSourceName = shareResourceName
            if (!canOperate) {
                return
            }
            if (sharingUserId != null) {
                Log.d(TAG, "handleScreenShareMessageEvent: $sharingUserId")
                EventBus.getDefault().post(MixLayoutEvent(false, "", true))
                if (!TextUtils.isEmpty(SmartVMSDK.instance.focusUserId) && oldVideoItem != null) {
                    cancelFocusUser(oldVideoItem, ivLiveLighten, true)
                }
            } else {
                Log.d(TAG, "handleScreenShareMessageEvent: ${SmartVMSDK.instance.focusUserId}")
                if (TextUtils.isEmpty(SmartVMSDK.instance.focusUserId)) {
                    EventBus.getDefault().post(MixLayoutEvent(true, SmartVMSDK.instance.focusUserId, false))
                }
            }

            operateShareViews(shareResourceId)
        }
    }

    /**
     * resourceIds can be empty after the close-all filters, and it is still sent.
     */
    private fun requestCloseVideoVoice(resourceIds: ArrayList<String>, type: Int, isOpen: Boolean, isCloseAll: Boolean) {
        mvpPresenter?.initCloseVideoVoiceRequest(meetingId, type, isOpen, resourceIds, isCloseAll)
    }

    /**
     * Built once and reused. The callback reads closeType at confirm time, so one dialog serves
     * both cameras and mics. Its content is reset on each show, and a null closeType gets the
     * camera text.
     */
    private fun showCloseAllConfirmDialog() {
        if (closeAllConfirmDialog == null) {
            closeAllConfirmDialog = NotificationDialog(this)
            closeAllConfirmDialog!!.disableTitle()
            closeAllConfirmDialog!!.setConfirmText("确定")
            closeAllConfirmDialog!!.setCancelText("取消")
            closeAllConfirmDialog!!.setCallback(object : NotificationDialog.CallBackDialog {
                override fun completedConfirm() {
                    if (closeType != null && closeType == Constants.CloseVideoEventType.CAMERA) {
                        SmartVMSDK.instance.mSmartVMEventHandler?.onClickCloseAllCameraEvent()
                        handleCloseAllCamera()
                    } else if (closeType != null && closeType == Constants.CloseVideoEventType.MIC) {
                        SmartVMSDK.instance.mSmartVMEventHandler?.onClickCloseAllMicEvent()
                        handleCloseAllMic()
                    }
                }

                override fun completedCancel() {

                }
            })
        }
        // Skipping the show while the activity is finishing avoids attaching a dialog to a window
        // that is going away.
        if (!closeAllConfirmDialog!!.isShowing && !isFinishing) {
            closeAllConfirmDialog!!.setContent(if (closeType == null || closeType != Constants.CloseVideoEventType.MIC) "是否一键关闭摄像头?" else "是否一键静音?")
            closeAllConfirmDialog!!.show()
        }
    }

    /**
     * Skips the local user, users outside the meeting, the recorded sharer and cameras already
     * off. For example, rows [local, sharer, camera off, camera on] send only the last ID.
     */
    private fun handleCloseAllCamera() {
        val userIds = ArrayList<String>()
        videoItemList.forEach { videoItem ->
            if (videoItem.userId != TextHelper.getLocalVideoUserId() && videoItem.isIntoVideoMeeting
                && (sharingUserId == null || (sharingUserId != null && sharingUserId != videoItem.userId))
                && !videoItem.isCameraDisabled
            ) {
                userIds.add(videoItem.userId.toString())
            }
        }
        requestCloseVideoVoice(userIds, Constants.CloseVideoEventType.CAMERA, false, true)
    }

    /**
     * Same filter as handleCloseAllCamera, except that the recorded sharer is not excluded.
     */
    private fun handleCloseAllMic() {
        val userIds = ArrayList<String>()
        videoItemList.forEach { videoItem ->
            if (videoItem.userId != TextHelper.getLocalVideoUserId() && videoItem.isIntoVideoMeeting && !videoItem.isMicDisabled) {
                userIds.add(videoItem.userId.toString())
            }
        }

        requestCloseVideoVoice(userIds, Constants.CloseVideoEventType.MIC, false, true)
    }

    /**
     * A single dialog is reused, and its texts are reset on each call from whether the target is
     * the recorded sharer. A different target gives start wording, with the focus warning instead
     * while focusUserId is set; the same target gives stop wording. On confirm, isOpen is
     * sharingUserId != operateSharingId, so confirming on the current sharer stops its share.
     */
    private fun showScreenShareConfirmDialog() {
        if (screenShareConfirmDialog == null) {
            screenShareConfirmDialog = NotificationDialog(this)
            screenShareConfirmDialog!!.setCallback(object : NotificationDialog.CallBackDialog {
                override fun completedConfirm() {
                    if (operateSharingId == null) {
                        return
                    }
                    mvpPresenter?.initScreenSharingRequest(meetingId, sharingUserId != operateSharingId, operateSharingId!!)
                    if (sharingUserId != operateSharingId && operateSharingOutUserId != null && operateSharingName != null) {
                        SmartVMSDK.instance.mSmartVMEventHandler?.onClickStartScreenShareEvent(operateSharingOutUserId!!, operateSharingName!!)
                    }
                }

                override fun completedCancel() {

                }
            })
        }
        if (sharingUserId != operateSharingId) {
            screenShareConfirmDialog!!.setDialogTitle("手机屏幕共享")
            if (TextUtils.isEmpty(SmartVMSDK.instance.focusUserId)) {
                screenShareConfirmDialog!!.setContent(SmartVCSpanUtils.getScreenShareConfirmText(operateSharingName ?: ""))
            } else {
                screenShareConfirmDialog!!.setContent(R.string.text_is_the_focus)
            }
            screenShareConfirmDialog!!.setConfirmText("开始共享")
            screenShareConfirmDialog!!.setCancelText("取消")
        } else {
            screenShareConfirmDialog!!.setDialogTitle("结束手机屏幕共享")
            screenShareConfirmDialog!!.setConfirmText("结束共享")
            screenShareConfirmDialog!!.setCancelText("暂不")
            screenShareConfirmDialog!!.setContent("是否结束当前正在共享的手机屏幕")
        }
        screenShareConfirmDialog!!.show()
    }

    /**
     * The close-all buttons set closeType before opening the shared dialog, and the sort button
     * opens MeetingMemberOrderSetActivity for this meeting.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> finish()
            R.id.tv_title_right -> {
                SmartVMSDK.instance.mSmartVMEventHandler?.onClickMeetingRankEvent()
                MeetingMemberOrderSetActivity.actionStart(this, meetingId)
            }
            R.id.tv_close_camera -> {
                closeType = Constants.CloseVideoEventType.CAMERA
                showCloseAllConfirmDialog()
            }
            R.id.tv_close_mic -> {
                closeType = Constants.CloseVideoEventType.MIC
                showCloseAllConfirmDialog()
            }
        }
    }

    /**
     * Dialogs are dismissed so none outlives the window. Unregistering matches the register in
     * onCreate, so bus events stop reaching this destroyed activity.
     */
    override fun onDestroy() {
        closeAllConfirmDialog?.dismiss()
        screenShareConfirmDialog?.dismiss()
        exitConfirmDialog?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Re-enables both close-all buttons and resets their text; it is called again after every mic
     * or camera change.
     */
    private fun updateBottom() {
        tvCloseMic?.isEnabled = true
        tvCloseMic?.setText(R.string.close_all_mic)
        tvCloseCamera?.isEnabled = true
        tvCloseCamera?.setText(R.string.close_all_camera)
    }

    /**
     * Hidden in face-to-face meetings or without rights. Otherwise it is shown only for in-meeting
     * rows, with a background that follows isFocusedMode. A click stores the icon view in the
     * ivLiveLighten field. If a share is recorded and checkVideoTypePC accepts
     * VideoMeetingActivity.sharingUserId (that class's value, not this field), it offers to stop
     * sharing (type 3) instead of focusing.
     */
    private fun showLiveLighten(ivLiveLighten: ImageView?, videoItem: VideoItem, position: Int) {
        if (SmartVMSDK.instance.hyType == Constants.MeetingType.FACE_TO_FACE_MEETING || !canOperate) {
            ivLiveLighten?.visibility = View.GONE
            return
        }

        if (videoItem.isIntoVideoMeeting) {
            ivLiveLighten?.visibility = View.VISIBLE
        } else {
            ivLiveLighten?.visibility = View.GONE
        }
        if (!videoItem.isFocusedMode) {
            ivLiveLighten?.setBackgroundResource(R.mipmap.ic_live_unlighten)
        } else {
            ivLiveLighten?.setBackgroundResource(R.mipmap.ic_live_lighten)
        }
        ivLiveLighten?.setOnClickListener {
            this.ivLiveLighten = ivLiveLighten
            clickPosition = position
            Log.d(TAG, "showLiveLighten: ${sharingUserId.toString()}")
            if (sharingUserId != null && TextHelper.checkVideoTypePC(VideoMeetingActivity.sharingUserId.toString())) {
                showConfirmDialog("当前操作需要停止正在进行的共享功能，是否继续操作？", "停止共享功能", null, null, 3)
                return@setOnClickListener
            }

            if (!videoItem.isFocusedMode) {
                // Not focused yet opens type 1, with text that changes when a share is recorded.
                // Already focused opens type 2 to exit.
                showConfirmDialog(if (sharingUserId == null) getString(R.string.text_start_focused_mode) else getString(R.string.text_are_shared), getString(R.string.text_focused_mode), videoItem, ivLiveLighten, 1)
            } else {
                showConfirmDialog(
                    getString(R.string.text_exit_focused_mode_msg), getString(R.string.text_exit_focused_mode_title),
                    videoItem, ivLiveLighten, 2
                )
            }
        }
    }

    // type: 0 = leave, 1 = focus user, 2 = cancel focus, 3 = stop screen sharing
    private fun showConfirmDialog(message: String, title: String, videoItem: VideoItem?, ivLiveLighten: ImageView?, type: Int) {
        // One dialog serves all four types. The callback is replaced on every call, so confirm
        // acts on the latest request. An empty title hides the title and the cancel button.
        if (exitConfirmDialog == null) {
            exitConfirmDialog = NotificationDialog(this)
        }

        if (TextUtils.isEmpty(title)) {
            exitConfirmDialog!!.disableTitle()
            exitConfirmDialog!!.disableCancel()
        } else {
            exitConfirmDialog!!.setDialogTitle(title)
            exitConfirmDialog!!.setCancelText("取消")
        }
        exitConfirmDialog!!.setConfirmText("确定")
        exitConfirmDialog!!.setCallback(object : NotificationDialog.CallBackDialog {
            override fun completedConfirm() {
                when (type) {
                    0 -> finish()
                    1 -> {
                        // The new focus is requested first. If a different item held focus, it is
                        // cancelled without posting events, so the new focus state is not cleared.
                        mvpPresenter?.initUpdateFocusedUserRequest(meetingId.toString(), SmartVMSDK.instance.compereUserId, videoItem!!, ivLiveLighten)
                        if (oldVideoItem != null && videoItem?.userId != oldVideoItem?.userId) {
                            cancelFocusUser(oldVideoItem, ivLiveLighten, false)
                        }
                    }
                    2 -> {
                        cancelFocusUser(videoItem, ivLiveLighten, true)
                    }
                    3 -> {
                        sharingUserId?.let { mvpPresenter?.initScreenSharingRequest(meetingId, false, it) }
                    }
                }
            }

            override fun completedCancel() {

            }
        })
        if (exitConfirmDialog!!.isShowing) {
            return
        }
        exitConfirmDialog!!.setContent(message)
        exitConfirmDialog!!.show()
    }

    /**
     * Face-to-face meetings leave the row as bound. A local AUDIENCE role hides mic, camera and
     * state text. Compere and anchor rows get a badge, and any other role hides the badge along
     * with mic, camera and state text.
     */
    private fun showUserRole(videoItem: VideoItem, ivUserRole: ImageView, tvUserRole: TextView, ivMic: ImageView, ivCamera: ImageView, tvState: TextView) {
        if (SmartVMSDK.instance.hyType == Constants.MeetingType.FACE_TO_FACE_MEETING) {
            return
        }
        Log.d(TAG, "showUserRole: ${videoItem.userRole}")
        if (SmartVMSDK.instance.userRole == Constants.UserRole.AUDIENCE) {
            ivMic.visibility = View.GONE
            ivCamera.visibility = View.GONE
            tvState.visibility = View.GONE
        }
        when (videoItem.userRole) {
            Constants.UserRole.COMPERE -> {
                ivUserRole.visibility = View.VISIBLE
                tvUserRole.visibility = View.VISIBLE
                ivUserRole.setImageResource(R.mipmap.ic_compere)
                tvUserRole.text = "主持人"
            }
            Constants.UserRole.ANCHOR -> {
                ivUserRole.visibility = View.VISIBLE
                tvUserRole.visibility = View.VISIBLE
                ivUserRole.setImageResource(R.mipmap.ic_anchor)
                tvUserRole.text = "演讲者"
            }
            else -> {
                ivUserRole.visibility = View.GONE
                tvUserRole.visibility = View.GONE
                ivMic.visibility = View.GONE
                ivCamera.visibility = View.GONE
                tvState.visibility = View.GONE
            }
        }
    }

    /**
     * Close events for other meetings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoMeetingCloseEvent(event: VideoMeetingCloseEvent) {
        if (event.hyId != meetingId) {
            return
        }

        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUpdateMeetingHostEvent(event: UpdateMeetingHostEvent) {
        if (event.hyId != meetingId) {
            return
        }
        if (isUserList) {
            return
        }
        canOperate = event.isHost
        if (canOperate) {
            tvTitleRight?.setText(R.string.sort)
            tvTitleRight?.isSelected = true
            clBottom?.visibility = View.VISIBLE
            tvTitleRight?.visibility = View.VISIBLE
            updateBottom()
            videoItemList.firstOrNull()?.isHostChange = true
            videoItemAdapter?.notifyDataSetChanged()
        } else {
            tvTitleRight?.visibility = View.GONE
            clBottom?.visibility = View.GONE
            videoItemList.firstOrNull()?.isHostChange = true
            videoItemAdapter?.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoMeetingUserJoinOrOutEvent(event: VideoMeetingUserJoinOrOutEvent) {
        val userId = event.userId
        val index = videoItemList.indexOfFirst { videoItem -> videoItem.userId == userId }
        if (index < 0 && event.videoItem != null) {
            videoItemList.add(event.videoItem!!)
            videoItemAdapter?.notifyDataSetChanged()
        } else if (index >= 0 && event.isUserIn && event.videoItem != null) {
            videoItemList[index] = event.videoItem!!
            videoItemAdapter?.notifyItemChanged(index)
        } else if (index >= 0 && !event.isUserIn) {
            videoItemList[index].isIntoVideoMeeting = false
            videoItemAdapter?.notifyItemChanged(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoMeetingMicOrCameraChangeEvent(event: VideoMeetingMicOrCameraChangeEvent) {
        val userId = event.userId
        var index = 0
        for (i in 0.until(videoItemList.size)) {
            val videoItem = videoItemList[i]
            if (videoItem.userId == userId) {
                if (event.isMicEnabled != null) {
                    videoItem.isMicDisabled = !event.isMicEnabled!!
                } else if (event.isCameraEnabled != null) {
                    videoItem.isCameraDisabled = !event.isCameraEnabled!!
                } else {
                    continue
                }
                index = i
                break
            }
        }
        videoItemAdapter?.notifyItemChanged(index)
        updateBottom()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoSourceChangeOrderEvent(event: VideoSourceChangeOrderEvent) {
        if (event.hyId != meetingId) {
            return
        }
        val resources = event.resources
        val userIds = ArrayList<Long>()
        videoItemList.forEach { videoItem ->
            userIds.add(videoItem.userId)
        }
        for (i in 0.until(resources.size)) {
            val rank: VideoSourceRank = resources[i]
            if (Constants.MeetingType.LIVE_MEETING == SmartVMSDK.instance.hyType && Constants.UserRole.AUDIENCE == rank.userRole) {
                continue
            }
            val userId = rank.sourceId.toLongOrNull()
            if (userId != null) {
                userRankMap[userId] = i + 1
                if (!userIds.contains(userId)) {
                    videoItemList.add(
                        VideoItem(
                            userId, rank.sourceName, false, false, rank.sourceAvatar,
                            false, false, null, 0, false, 0, null, rank.userRole
                        )
                    )
                }
            }
        }
        // Items without a rank are placed last
        videoItemList.sortWith(Comparator { item: VideoItem, item1: VideoItem ->
            if (userRankMap[item.userId] == null) {
                return@Comparator if (userRankMap[item1.userId] == null) 0 else 1
            } else {
                if (userRankMap[item1.userId] == null) {
                    return@Comparator -1
                }
            }
            // Sorts by ascending rank; the ranks are small positive positions, so the subtraction
            // cannot overflow.
            return@Comparator (userRankMap[item.userId])!!.minus(userRankMap[item1.userId]!!)
        })
        videoItemAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCancelFocusUserEvent(event: CancelFocusUserEvent) {
        oldVideoItem?.isFocusedMode = false
        operateShareViews(event.userId.toLong())
        oldVideoItem = null
    }

}
