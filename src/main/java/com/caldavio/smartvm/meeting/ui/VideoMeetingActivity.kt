/*
 * Runs one video meeting screen: a big video view plus nine cells, with the local source always in
 * cell 0 and the others ordered by rank. onCreate reads the meeting id, type and role, subscribes
 * to MQTT, adds the local item and, except for live audience, joins the RTC room. The presenter's
 * callbacks then fill videoItemList, userRankMap and sourceNameMap, and updateWindows and
 * updateBigVideo redraw from them. EventBus events from the SDK, MQTT and other screens change
 * this state on the main thread, and some are posted again for the other meeting screens. Live
 * meetings add an anchor push layout or audience playback, and leaveMeeting is the one exit path
 * that releases recording, MQTT, live and RTC before finish.
 */
package com.caldavio.smartvm.meeting.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.rongcloud.rtc.api.stream.RCRTCVideoView
import com.gyf.immersionbar.ImmersionBar
import com.netease.lava.nertc.sdk.video.NERtcVideoView
import com.caldavio.smartvc.common.ISmartMeetingHelper
import com.caldavio.smartvm.R
import com.caldavio.smartvm.common_biz.SmartVmLive
import com.caldavio.smartvm.common_biz.rongyun.RYChannelImpl
import com.caldavio.smartvm.common_biz.status.IStatus
import com.caldavio.smartvm.common_biz.wangyi.WYChannelImpl
import com.caldavio.smartvm.common_lib.constans.ConstansHelper
import com.caldavio.smartvm.common_lib.constans.VideoConstants
import com.caldavio.smartvm.common_lib.constans.VideoConstants.VideoEventType
import com.caldavio.smartvm.common_lib.constans.VideoConstants.VideoScalingType
import com.caldavio.smartvm.meeting.bean.AnchorFocusedEvent
import com.caldavio.smartvm.meeting.bean.JudgeAndRankBean
import com.caldavio.smartvm.meeting.bean.RecordingFile
import com.caldavio.smartvm.meeting.bean.StreamGetUrlBean
import com.caldavio.smartvm.meeting.bean.VideoItem
import com.caldavio.smartvm.meeting.bean.VideoSourceRank
import com.caldavio.smartvm.meeting.bean.event.AnchorAllExitRoomEvent
import com.caldavio.smartvm.meeting.bean.event.AnchorEnterRoomEvent
import com.caldavio.smartvm.meeting.bean.event.AudioHasHowlingEvent
import com.caldavio.smartvm.meeting.bean.event.CancelFocusUserEvent
import com.caldavio.smartvm.meeting.bean.event.ChangeOrientationEvent
import com.caldavio.smartvm.meeting.bean.event.CloseScreenShare
import com.caldavio.smartvm.meeting.bean.event.CloseVideoEvent
import com.caldavio.smartvm.meeting.bean.event.ExchangeUserIdEvent
import com.caldavio.smartvm.meeting.bean.event.FinishMeetingEvent
import com.caldavio.smartvm.meeting.bean.event.HandleImIdVideoJoinEvent
import com.caldavio.smartvm.meeting.bean.event.KickedOfflineByOtherClient
import com.caldavio.smartvm.meeting.bean.event.LocalStreamPublishSuccessEvent
import com.caldavio.smartvm.meeting.bean.event.MixLayoutEvent
import com.caldavio.smartvm.meeting.bean.event.OperateLocalCameraOrMicEvent
import com.caldavio.smartvm.meeting.bean.event.PublishScreenShareStream
import com.caldavio.smartvm.meeting.bean.event.RequestOpenVideoVoiceEvent
import com.caldavio.smartvm.meeting.bean.event.ScreenShareMessageEvent
import com.caldavio.smartvm.meeting.bean.event.ShowScreenShareFloatingWindow
import com.caldavio.smartvm.meeting.bean.event.UpdateMeetingHostEvent
import com.caldavio.smartvm.meeting.bean.event.VideoEvent
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingCloseEvent
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingMicOrCameraChangeEvent
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingUserJoinOrOutEvent
import com.caldavio.smartvm.meeting.bean.event.VideoSourceChangeOrderEvent
import com.caldavio.smartvm.meeting.constant.Constants
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.mqtt.MqttManager
import com.caldavio.smartvm.meeting.mvp.MvpActivity
import com.caldavio.smartvm.meeting.ui.mvp.VideoMeetingPresenter
import com.caldavio.smartvm.meeting.ui.mvp.VideoMeetingView
import com.caldavio.smartvm.meeting.utils.L
import com.caldavio.smartvm.meeting.utils.MathHelper
import com.caldavio.smartvm.meeting.utils.ScreenUtils
import com.caldavio.smartvm.meeting.utils.SmartVCToastUtils
import com.caldavio.smartvm.meeting.utils.SmartVcSPUtils
import com.caldavio.smartvm.meeting.utils.TextHelper
import com.caldavio.smartvm.meeting.utils.screenrecord.ScreenRecorder
import com.caldavio.smartvm.meeting.utils.video.TTTRemoteWindow
import com.caldavio.smartvm.meeting.view.dialog.NotificationDialog
import com.caldavio.smartvm.rongyun.event.RongPublishSuccessEvent
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.view.AdvanceTextureView
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import razerdp.basepopup.BasePopupWindow

/**
 * 视频会议主界面：大屏 + 9个机位窗口，麦克风/摄像头/扬声器/切换摄像头，共享、录制、管理、九宫格、离开
 * 同时是会议事件的汇总处：订阅 SDK 发出的会议事件，并向其他会议界面转发
 *
 * The other meeting screens (nine-cell, management, share viewer, local share, PC share) are opened
 * through their own actionStart.
 */
class VideoMeetingActivity : MvpActivity<VideoMeetingView, VideoMeetingPresenter>(), VideoMeetingView, View.OnClickListener {

    /**
     * Companion fields are process-wide, not per instance. sharingUserId and sharingVirtualUserId
     * are set from share messages, share results and the judge reply, and are reset to null in
     * leaveMeeting.
     */
    companion object {
        val TAG: String = VideoMeetingActivity::class.java.simpleName

        //正在共享的用户id（资源id），无共享为null
        var sharingUserId: Long? = null

        //正在共享的虚拟源id
        var sharingVirtualUserId: Long? = null

        /** IM id -> outside user id, filled by MathHelper.bindingImUserID. */
        val mImIdBinding = HashMap<String, String>()
        /** Outside user id -> meeting user id (MathHelper.bindingUserID). */
        val mUserIDBinding = HashMap<String, String>()
        /** Meeting user id -> outside user id (MathHelper.bindingOutUserID). */
        val mOutUserIDBinding = HashMap<String, String>()

        /**
         * Intent extra keys written by actionStart. KEY_CHANNEL_ID is read only when a live mix
         * layout is applied; the other three are read in onCreate.
         */
        private const val KEY_HY_ID = "hyId"
        private const val KEY_HY_TYPE = "hyType"
        private const val KEY_USER_ROLE = "userRole"
        private const val KEY_CHANNEL_ID = "channelId"

        /** Started from the application context, hence a new task. */
        fun actionStart(context: Context, hyId: Int, hyType: String, userRole: String, channelId: String) {
            val intent = Intent(context, VideoMeetingActivity::class.java)
                .putExtra(KEY_HY_ID, hyId)
                .putExtra(KEY_HY_TYPE, hyType)
                .putExtra(KEY_USER_ROLE, userRole)
                .putExtra(KEY_CHANNEL_ID, channelId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    //录制类型 0未录制 1本地录屏 2录音
    var mScreenRecordType: Int = 0
    /**
     * Non-null only while a recording runs. stopRecorder and stopRecording both null it, so quit
     * reaches each recorder once.
     */
    var mRecorder: ScreenRecorder? = null
    /**
     * Set true in startRecorder and back to false in leaveMeeting. It blocks a second capture
     * request, keeps the record entry hidden in updateHost, and tells leaveMeeting to stop and
     * save the file.
     */
    var isRecording: Boolean = false
    //是否主持人（可操作）
    var canOperate: Boolean = false
    var chRecordTimer: Chronometer? = null
    var llScreenRecord: View? = null
    var flBigContainer: RelativeLayout? = null
    /**
     * Kept so that onDestroy can dismiss a popup still showing when the activity goes away.
     */
    var selectVideoMeetingOperationPopup: BasePopupWindow? = null

    /**
     * Zero when the intent lacks the extra; every request and every hyId filter below then uses 0.
     */
    private var meetingId: Int = 0
    private var hyType: String = ""
    private var userRole: String = ""
    private var hyName: String = ""
    /**
     * Passed to the cell calls so that cells lay out for the current orientation. Only
     * ChangeOrientationEvent changes it.
     */
    private var orientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    /**
     * Local mic, camera and speaker start as on. onClick inverts these flags, and the button
     * states are derived from them.
     */
    private var isMicOpen = true
    private var isCameraOpen = true
    private var isSpeakerOn = true
    /**
     * Makes leaveMeeting run its body once, even when dialogs and events call it again.
     */
    private var isLeaving = false

    //录制文件
    private var recordFile: File? = null
    /**
     * Epoch millis at the recording start, used for the file name, createTime and the duration in
     * saveRecordingFile.
     */
    private var recordStartTime: Long = 0

    //参会者列表（按排名）
    private val videoItemList = ArrayList<VideoItem>()
    /**
     * Maps a video source id to its 1-based position in the last rank list; updateRank rebuilds
     * it. The 8 is only an initial capacity.
     */
    private val userRankMap = HashMap<Long, Int>(8)
    /**
     * Maps a video source id to its display name. It is filled from the ranks and from
     * getSourceName replies, and read when new items are made.
     */
    private val sourceNameMap = HashMap<Long, String>(8)
    private val rankList = ArrayList<VideoSourceRank>()

    //大屏显示的用户
    private var bigUserId: Long = 0
    /**
     * The big-screen views of both RTC channels. Each redraw passes them back into initRYVideoView
     * and initWYVideoView and replaces them with what those calls return.
     */
    private var mRongYunBigVideoView: RCRTCVideoView? = null
    private var mWangYiBigVideoView: NERtcVideoView? = null

    /**
     * The nine cells rw_0..rw_8 in layout order, so index i is cell i.
     */
    private val windows = ArrayList<TTTRemoteWindow>(9)
    private var flBigDefault: FrameLayout? = null
    private var tvBigDefault: TextView? = null
    private var tvMeetingName: TextView? = null
    private var tvSpeaking: TextView? = null
    private var tvMic: TextView? = null
    private var tvCamera: TextView? = null
    private var ivSpeaker: ImageView? = null
    private var llRecording: View? = null
    private var exitConfirmDialog: NotificationDialog? = null

    /**
     * Read from TextHelper on every access, not cached in this class.
     */
    private val localUserId: Long
        get() = TextHelper.getLocalVideoUserId()

    //直播会议：主播或观众的状态，主播的推流地址，观众正在播放的地址
    private var live: IStatus? = null
    /**
     * Non-null once the anchor has a push address; applyLiveLayout does nothing before that.
     */
    private var livePushUrl: String? = null
    /**
     * The URL the audience view is playing now, or null. playLive skips a repeat of the same URL,
     * and stopLive clears it.
     */
    private var playingLiveUrl: String? = null
    private var rlLiveContainer: RelativeLayout? = null

    override fun createPresenter(): VideoMeetingPresenter = VideoMeetingPresenter(this)

    override fun contentView(): Int = R.layout.activity_video_meeting

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.color_bg_1A202B)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
        }.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Registered first and unregistered in onDestroy, so every @Subscribe method below is
        // active for the activity's whole lifetime.
        EventBus.getDefault().register(this)
        meetingId = intent.getIntExtra(KEY_HY_ID, 0)
        hyType = intent.getStringExtra(KEY_HY_TYPE) ?: ""
        userRole = intent.getStringExtra(KEY_USER_ROLE) ?: ""
        initViews()

        // Without a valid user config the meeting is not joined at all. The exit dialog shows, and
        // the rest of setup, including the rank request, is skipped.
        if (!TextHelper.validateUserConfig()) {
            showExitConfirmDialog(getString(R.string.ttt_error_network_disconnected))
            return
        }
        // Meeting messages arrive on the MQTT subscription for this meeting id; leaveMeeting
        // unsubscribes the same id.
        MqttManager.getInstance().subscribeFreeVideo(meetingId.toString())
        // The local source is in the meeting from the start; the others come from the ranks.
        bigUserId = localUserId
        // Creates the local item with the camera flag true and the audio flag false. Its name is
        // the SDK's video source name, or empty.
        MathHelper.handleNewVideoItem(localUserId, videoItemList, sourceNameMap, true, false).apply {
            sourceName = SmartVMSDK.instance.videoSourceName ?: ""
        }
        // Draws the local source into cell 0 and the big screen before any ranks arrive.
        updateWindows()
        if (hyType == Constants.MeetingType.LIVE_MEETING) initLive()
        // Audience of a live meeting ("2") joins no room.
        if (userRole != Constants.UserRole.AUDIENCE) {
            // Joining the room: it registers the status listener, publishes the default stream,
            // turns volume indication on with 1000 as its interval, sets the speaker and asks for
            // users already in the room.
            val helper = ISmartMeetingHelper.instance
            helper.registerRoomStatusListener()
            helper.publishDefaultAVStream()
            helper.enableAudioVolumeIndication(true, 1000)
            helper.isEnableSpeaker(isSpeakerOn)
            helper.getRoomRemoteUsers()
        }
        // Sent for every role, audience included, although audience members joined no room.
        mvpPresenter?.initRequestSourceRankRequest(meetingId.toString(), localUserId.toString())
    }

    private fun initViews() {
        flBigContainer = findViewById(R.id.fl_big_container)
        flBigDefault = findViewById(R.id.fl_big_default)
        tvBigDefault = findViewById(R.id.tv_big_default)
        tvMeetingName = findViewById(R.id.tv_meeting_name)
        tvSpeaking = findViewById(R.id.tv_speaking)
        tvMic = findViewById(R.id.tv_mic)
        tvCamera = findViewById(R.id.tv_camera)
        ivSpeaker = findViewById(R.id.iv_speaker)
        llRecording = findViewById(R.id.ll_recording)
        chRecordTimer = findViewById(R.id.ch_record_timer)
        llScreenRecord = findViewById(R.id.ll_screen_record)
        rlLiveContainer = findViewById(R.id.rl_live_container)
        // Ids are listed in order, so windows[i] is rw_i and initPosition receives i.
        for (id in intArrayOf(R.id.rw_0, R.id.rw_1, R.id.rw_2, R.id.rw_3, R.id.rw_4, R.id.rw_5, R.id.rw_6, R.id.rw_7, R.id.rw_8)) {
            windows.add(findViewById(id))
        }
        windows.forEachIndexed { index, window -> window.initPosition(index) }
        // Every listed view routes to onClick. The record entry and the recording tip start
        // hidden; updateHost and startRecorder reveal them.
        for (id in intArrayOf(R.id.tv_mic, R.id.tv_camera, R.id.iv_speaker, R.id.iv_switch_camera, R.id.tv_leave,
                R.id.tv_share, R.id.tv_manage, R.id.tv_nine_cell, R.id.ll_screen_record, R.id.tv_stop_record, R.id.fl_big_container)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        llScreenRecord?.visibility = View.GONE
        llRecording?.visibility = View.GONE
    }

    override fun onClick(v: View) {
        // The SDK's event handler may be null, so each report below uses a safe call.
        val handler = SmartVMSDK.instance.mSmartVMEventHandler
        when (v.id) {
            // Passes the negated state, so the stored flag decides the direction. isFromRemote
            // false means no host toast.
            R.id.tv_mic -> operateLocalMic(!isMicOpen, false)
            R.id.tv_camera -> operateLocalCamera(!isCameraOpen)
            R.id.iv_speaker -> {
                isSpeakerOn = !isSpeakerOn
                ISmartMeetingHelper.instance.isEnableSpeaker(isSpeakerOn)
                // Selected means the speaker is off.
                ivSpeaker?.isSelected = !isSpeakerOn
            }
            R.id.iv_switch_camera -> {
                ISmartMeetingHelper.instance.switchCamera()
                handler?.onClickSwitchCameraEvent()
            }
            R.id.tv_leave -> showLeaveDialog()
            R.id.tv_share -> showSelectVideoMeetingOperationPopup()
            R.id.fl_big_container -> {
                // The container stays disabled until the popup shows (ShowPopupRunnable).
                v.isEnabled = false
                v.post(ShowPopupRunnable(this))
            }
            // Hands the management screen the current item list, the sharer id and its name from
            // sourceNameMap, and the recording state. The name is null when no one shares.
            R.id.tv_manage -> {
                VideoMeetingManageActivity.actionStart(this, meetingId, canOperate, videoItemList, sharingUserId,
                    sharingUserId?.let { sourceNameMap[it] }, isRecording, mScreenRecordType)
                handler?.onClickMeetingManagementEvent()
            }
            R.id.tv_nine_cell -> {
                NineCellActivity.actionStart(this, meetingId, videoItemList)
                handler?.onClickNineCellEvent()
            }
            R.id.ll_screen_record -> startScreenRecord()
            R.id.tv_stop_record -> {
                val dialog = NotificationDialog(this)
                dialog.disableTitle()
                dialog.setContent("确定结束录制吗？")
                dialog.setCallback(FinishRecordDialogCallback(this))
                dialog.show()
            }
        }
    }

    /**
     * 会议操作弹框：共享屏幕、PC共享、结束会议（主持人）
     */
    fun showSelectVideoMeetingOperationPopup() {
        // Only one sharer at a time. A local share is refused while sharingUserId is set;
        // otherwise the helper asks for capture permission.
        selectVideoMeetingOperationPopup = SelectVideoMeetingOperationPopup(this, canOperate) { id ->
            when (id) {
                R.id.tv_screen_share -> {
                    if (sharingUserId != null) {
                        SmartVCToastUtils.showErrorShort("当前已有人在共享")
                    } else {
                        ISmartMeetingHelper.instance.requestScreenSharingPermission(this)
                    }
                }
                R.id.tv_pc_share -> PcScreenShareActivity.actionStart(this, meetingId)
                R.id.tv_finish_meeting -> mvpPresenter?.initFinishMeetingRequest(meetingId)
            }
            // Any choice re-enables the big container that its click had disabled.
            flBigContainer?.isEnabled = true
        }
        selectVideoMeetingOperationPopup!!.showPopupWindow()
    }

    /**
     * @param isOpen 打开或关闭本地麦克风
     * @param isFromRemote 由主持人远端操作或录制开始时打开
     */
    fun operateLocalMic(isOpen: Boolean, isFromRemote: Boolean) {
        isMicOpen = isOpen
        // The helper takes "disable": true mutes.
        ISmartMeetingHelper.instance.isEnableLocalMic(!isOpen)
        // Type "2" marks the mic in this update request; operateLocalCamera sends "1" for the
        // camera.
        mvpPresenter?.initUpdateVideoVoiceRequest(meetingId.toString(), isOpen, "2")
        tvMic?.isSelected = !isOpen
        tvMic?.text = if (isOpen) "静音" else "解除静音"
        if (!isOpen) {
            SmartVMSDK.instance.mSmartVMEventHandler?.onMicClosedEvent()
        }
        // A remote open, such as an accepted host request, shows nothing; only a remote mute shows
        // the toast.
        if (isFromRemote && !isOpen) {
            SmartVCToastUtils.showSuccessShort("主持人已将您静音")
        }
    }

    /**
     * Camera counterpart of operateLocalMic, with no remote flag. It starts or stops capture,
     * tells the server, and only a close notifies the SDK handler.
     */
    private fun operateLocalCamera(isOpen: Boolean) {
        isCameraOpen = isOpen
        if (isOpen) {
            ISmartMeetingHelper.instance.startLocalCamera()
        } else {
            ISmartMeetingHelper.instance.stopLocalCamera()
            SmartVMSDK.instance.mSmartVMEventHandler?.onCameraClosedEvent()
        }
        mvpPresenter?.initUpdateVideoVoiceRequest(meetingId.toString(), isOpen, "1")
        tvCamera?.isSelected = !isOpen
        tvCamera?.text = if (isOpen) "关闭视频" else "开启视频"
    }

    // ---------------------------------------------------------------- windows and big screen

    /**
     * 本地视频在0号机位，其余按排名填入1~8号机位
     */
    private fun updateWindows() {
        // Others are all items except the local one. MathHelper picks from them by userRankMap,
        // and only the first 8 are kept for cells 1..8.
        val others = ArrayList(videoItemList.filter { it.userId != localUserId })
        val ids = ArrayList<Long>()
        ids.add(localUserId)
        // Example: with 3 others, ids holds 4 entries, cells 0-3 get data and cells 4-8 are
        // removed.
        ids.addAll(MathHelper.selectMaxVideoIdListFromVideoItemList(others, userRankMap).take(8))
        windows.forEachIndexed { index, window ->
            val item = if (index < ids.size) MathHelper.getVideoItemByList(ids[index], videoItemList) else null
            if (item == null) {
                window.remove()
                return@forEachIndexed
            }
            window.initData(item, orientation)
            // The cell holding bigUserId is drawn selected; the rest are drawn in their small
            // form.
            if (item.userId == bigUserId) window.select() else window.initNotBigViews()
        }
        // The big screen is redrawn after the cells on every call.
        updateBigVideo()
    }

    /**
     * First cell holding that id, or null when the source is not among the sources placed in
     * cells.
     */
    private fun findWindow(userId: Long): TTTRemoteWindow? = windows.firstOrNull { it.userId == userId }

    /**
     * 大屏显示 bigUserId 的视频；未入会或关闭摄像头时显示名字
     */
    private fun updateBigVideo() {
        // Clears the container on every call before deciding what to show.
        val container = flBigContainer ?: return
        container.removeAllViews()
        val item = MathHelper.getVideoItemByList(bigUserId, videoItemList)
        // The name card shows when the item is unknown, not yet in the meeting or has its camera
        // off, and always for a live audience member, who never gets a video here.
        if (item == null || !item.isIntoVideoMeeting || item.isCameraDisabled || userRole == Constants.UserRole.AUDIENCE) {
            flBigDefault?.visibility = View.VISIBLE
            tvBigDefault?.text = item?.sourceName ?: ""
            return
        }
        flBigDefault?.visibility = View.GONE
        val helper = ISmartMeetingHelper.instance
        // Views for both channels are prepared and handed to the helper together in every call
        // below.
        mRongYunBigVideoView = helper.initRYVideoView(this, mRongYunBigVideoView)
        mWangYiBigVideoView = helper.initWYVideoView(this, mWangYiBigVideoView)
        if (item.userId == localUserId) {
            helper.updateLocalVideoView(mRongYunBigVideoView, mWangYiBigVideoView)
            // For the local source, a RongCloud local view from the helper, when there is one,
            // replaces the view just made.
            helper.getRYLocalVideoView()?.let { mRongYunBigVideoView = it }
        } else {
            // A remote source is resubscribed by its IM id, with sharing true only when it is the
            // current sharer.
            val sharing = sharingUserId != null && sharingUserId == item.userId
            helper.unsubscribeAgainSubscribe(MathHelper.getImIdPassQyUserId(item.userId), true, sharing,
                mRongYunBigVideoView, mWangYiBigVideoView)
        }
        helper.setScalingType(mRongYunBigVideoView, mWangYiBigVideoView, VideoScalingType.TYPE_FILL)
        helper.addVideoView(container, mRongYunBigVideoView, mWangYiBigVideoView, false)
    }

    /**
     * Does nothing for the current big user. Otherwise it unselects the old cell, selects the new
     * one (either may have no cell) and redraws.
     */
    private fun switchBigVideo(userId: Long) {
        if (userId == bigUserId) return
        findWindow(bigUserId)?.unSelect(orientation)
        bigUserId = userId
        findWindow(userId)?.select()
        updateBigVideo()
    }

    // ---------------------------------------------------------------- presenter results

    override fun handleJudgeVideoVoiceResult(judgeAndRank: JudgeAndRankBean) {
        // Applies the server's view of this member in this order: meeting name, host role, focus,
        // share, forced mute or camera off, then the ranks. Last, it asks for the ids already in
        // the room.
        val judge = judgeAndRank.judgeResult
        hyName = judge.hyName ?: ""
        tvMeetingName?.text = hyName
        updateHost(judge.isMeetingHost())
        // The server names the focus without the leading "1" of the video source ids.
        SmartVMSDK.instance.focusUserId = judgeAndRank.focusUser.takeIf { it.isNotEmpty() }?.let { "1$it" } ?: ""
        // A share is taken only when it is flagged and has an id. An id that is not a number
        // leaves sharingUserId null.
        if (judge.hasShare() && !judge.shareResourceId.isNullOrEmpty()) {
            sharingUserId = judge.shareResourceId!!.toLongOrNull()
            sharingVirtualUserId = judge.shareFictitiousResourceId?.toLongOrNull()
        }
        // These come from the server, so the mic close counts as remote and the host toast shows.
        if (judge.isCloseMic()) operateLocalMic(false, true)
        if (judge.isCloseCamera()) operateLocalCamera(false)
        updateRank(judgeAndRank.ranks)
        // The ranks must be in place first, because handleEnteredResourceIds marks items already
        // in videoItemList.
        mvpPresenter?.initEnteredResourceIds(meetingId)
    }

    override fun handleEnteredResourceIds(list: ArrayList<String>?) {
        // A null list changes nothing. The local item is skipped, since updateRank marks it when
        // it is ranked.
        list ?: return
        for (item in videoItemList) {
            // Ids compare as strings: an entry "1001" marks the item whose userId is 1001.
            if (item.userId != localUserId && list.contains(item.userId.toString())) {
                item.isIntoVideoMeeting = true
            }
        }
        updateWindows()
    }

    override fun handleVideoSourceRankSuccessResult(list: ArrayList<VideoSourceRank>?, userId: Long?, camera: Boolean, audio: Boolean) {
        // A null list leaves everything as it is, including the user passed in.
        list ?: return
        updateRank(list)
        // A user who joined before the ranks knew him.
        if (userId != null && MathHelper.getVideoItemByList(userId, videoItemList) == null) {
            // The camera and audio flags from the callback seed the new item.
            MathHelper.handleNewVideoItem(userId, videoItemList, sourceNameMap, camera, audio)
        }
        updateWindows()
    }

    /**
     * Stores the name for items made later, then renames the existing item and its cell when there
     * are any.
     */
    override fun handleGetSourceNameSuccessResult(userId: Long, sourceName: String?) {
        sourceName ?: return
        sourceNameMap[userId] = sourceName
        MathHelper.getVideoItemByList(userId, videoItemList)?.sourceName = sourceName
        findWindow(userId)?.updateSourceName(sourceName)
    }

    /**
     * Clears the focus here and posts the cancel. This class's handleLiveFocusCancel also receives
     * it and falls back to a share or mix live layout.
     */
    override fun handleCancelFocusUserSuccessResult(cancelUserId: String) {
        SmartVMSDK.instance.focusUserId = ""
        EventBus.getDefault().post(CancelFocusUserEvent(cancelUserId))
    }

    override fun handleUpdateScreenShareSuccessResult(isOpen: Boolean) {
        // When the server accepts a local share, this user becomes the sharer and the stop-share
        // screen opens; a close just clears the sharer.
        if (isOpen) {
            sharingUserId = localUserId
            FinishScreenShareActivity.actionStart(this, meetingId)
        } else {
            sharingUserId = null
        }
    }

    override fun handleScreenSharingSuccessResult() {}

    override fun handleGetLiveUrlSuccessResult(liveUrl: String) {
        // Empty URLs are ignored. An anchor pushes to the URL; anyone else plays it as both the
        // live and the pull URL.
        if (liveUrl.isEmpty()) return
        if (live?.isAnchor() == true) startLive(liveUrl) else playLive(liveUrl, liveUrl)
    }

    override fun handleGetLiveUrlFailResult() {}

    override fun handleUpLiveUrlSuccessResult(data: StreamGetUrlBean) {}

    override fun handleFinishMeetingSuccessResult(code: Int, msg: String) {
        SmartVMSDK.instance.mSmartVMEventHandler?.finishMeetingResult(code, msg)
    }

    /**
     * The ranks give every member a slot, bind the id maps, and name the sources.
     */
    private fun updateRank(list: ArrayList<VideoSourceRank>) {
        rankList.clear()
        rankList.addAll(list)
        // Both binding maps are refilled from the same list, so id translations match the ranks
        // just stored.
        MathHelper.bindingOutUserID(list, mOutUserIDBinding)
        MathHelper.bindingUserID(list, mUserIDBinding)
        userRankMap.clear()
        // Example: ranks with sourceIds "1001" and "1002" give 1001 -> 1 and 1002 -> 2. A sourceId
        // that is not a number gets no rank and no name.
        list.forEachIndexed { index, rank ->
            rank.sourceId.toLongOrNull()?.let {
                userRankMap[it] = index + 1
                sourceNameMap[it] = rank.sourceName
            }
        }
        // Members the ranks do not know yet (joined, but not ranked) stay at the end.
        val unranked = videoItemList.filter { userRankMap[it.userId] == null }
        // unranked above was computed against the rebuilt userRankMap, so it holds only items
        // absent from this list.
        val ordered = MathHelper.getOrderedVideoItemList(videoItemList, list, userRankMap)
        for (item in ordered) {
            // The local source counts as in the meeting whenever it is ranked.
            if (item.userId == localUserId) item.isIntoVideoMeeting = true
        }
        // Cleared and refilled in place, since the list is a val: ranked order first, then the
        // unranked items.
        videoItemList.clear()
        videoItemList.addAll(ordered)
        videoItemList.addAll(unranked)
    }

    private fun updateHost(isHost: Boolean) {
        // Host status sets canOperate and the SDK's compere id (the local id, or empty). The
        // record entry shows only to a host when the SDK allows recording and none is running.
        canOperate = isHost
        SmartVMSDK.instance.compereUserId = if (isHost) localUserId.toString() else ""
        llScreenRecord?.visibility =
            if (isHost && SmartVMSDK.instance.enableRecordScreen && !isRecording) View.VISIBLE else View.GONE
    }

    // ---------------------------------------------------------------- events

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFinishMeetingEvent(event: FinishMeetingEvent) {
        // Events for another meeting id are ignored. The close events go out before leaving so the
        // other meeting screens close too, and sendExit false skips the exit request.
        if (event.hyId != meetingId) return
        EventBus.getDefault().post(VideoMeetingCloseEvent(meetingId))
        EventBus.getDefault().post(CloseVideoEvent(meetingId))
        SmartVCToastUtils.showSuccessShort("会议已结束")
        leaveMeeting(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUpdateMeetingHostEvent(event: UpdateMeetingHostEvent) {
        if (event.hyId != meetingId) return
        // Only the host role, compere id and record entry change; the toast tells which way.
        updateHost(event.isHost)
        SmartVCToastUtils.showSuccessShort(if (event.isHost) "您已成为主持人" else "主持人已变更")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleScreenShareMessageEvent(event: ScreenShareMessageEvent) {
        // Status "0" starts a share and any other status stops one, but a stop applies only when
        // it names the current sharer. A non-numeric resource id drops the message.
        val data = event.data
        val userId = data.shareResourceId?.toLongOrNull() ?: return
        if (data.screenShareStatus == "0") {
            // The local sharer is recorded but opens nothing here. A remote one opens the share
            // viewer with its known item, or with a minimal item built from the message's name.
            sharingUserId = userId
            if (userId == localUserId) return
            val item = MathHelper.getVideoItemByList(userId, videoItemList)
                ?: VideoItem(userId = userId, sourceName = data.shareResourceName ?: "")
            ScreenShareActivity.actionStart(this, meetingId, item, canOperate)
        } else if (sharingUserId == userId) {
            sharingUserId = null
            sharingVirtualUserId = null
            findWindow(userId)?.updateShareStop(orientation, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoSourceChangeOrderEvent(event: VideoSourceChangeOrderEvent) {
        // The new order is applied to the ranks and then the cells are redrawn.
        if (event.hyId != meetingId) return
        updateRank(event.resources)
        updateWindows()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoEvent(videoEvent: VideoEvent) {
        val jniObjs = videoEvent.jniObjs
        // RongCloud reports some users by IM id; the meeting's ids come from the bindings.
        val userId = MathHelper.getQyUserIdPassImId(jniObjs.uid.toString())
        when (jniObjs.jniType) {
            //用户加入
            VideoEventType.USER_JOIN -> {
                // Id 0 and the local user are ignored on join.
                if (userId == 0L || userId == localUserId) return
                // isNew is read before handleNewVideoItem adds the item. A new member, or one
                // without a cell, needs a full redraw; a known member with a cell only rejoins it.
                val isNew = MathHelper.getVideoItemByList(userId, videoItemList) == null
                val item = MathHelper.handleNewVideoItem(userId, videoItemList, sourceNameMap, true, false)
                // A member without a name gets it by request, and handleGetSourceNameSuccessResult
                // fills it in later.
                if (item.sourceName.isEmpty()) mvpPresenter?.initGetSourceNameRequest(userId)
                EventBus.getDefault().post(VideoMeetingUserJoinOrOutEvent(userId, true, item))
                val window = findWindow(userId)
                if (isNew || window == null) updateWindows() else window.join(orientation)
            }
            //用户离开
            VideoEventType.USER_OFFLINE -> {
                // The event carries the item as it is after handleOfflineVideoItem, which may be
                // null. The big screen falls back to the local source when the leaver was shown
                // there.
                MathHelper.handleOfflineVideoItem(userId, videoItemList)
                EventBus.getDefault().post(VideoMeetingUserJoinOrOutEvent(userId, false,
                    MathHelper.getVideoItemByList(userId, videoItemList)))
                findWindow(userId)?.exit()
                if (userId == bigUserId) switchBigVideo(localUserId)
                val focusUserId = SmartVMSDK.instance.focusUserId
                // Only a host cancels a focus that pointed at the leaver. Ids compare as strings,
                // so focus "123" matches userId 123.
                if (canOperate && focusUserId.isNotEmpty() && focusUserId == userId.toString()) {
                    mvpPresenter?.initCancelFocusUserRequest(meetingId.toString(), SmartVMSDK.instance.compereUserId, focusUserId)
                }
            }
            //视频开关
            VideoEventType.USER_MUTE_VIDEO -> {
                // The item stores the inverse of isEnableVideo, while the event passes it through
                // with a null mic value.
                MathHelper.getVideoItemByList(userId, videoItemList)?.isCameraDisabled = !jniObjs.isEnableVideo
                EventBus.getDefault().post(VideoMeetingMicOrCameraChangeEvent(userId, null, jniObjs.isEnableVideo))
                val window = findWindow(userId)
                if (jniObjs.isEnableVideo) window?.openVideo(orientation) else window?.closeVideo()
                if (userId == bigUserId) updateBigVideo()
            }
            //音频开关
            VideoEventType.MUTE_AUDIO -> {
                // The event's mic value is the inverse of isDisableAudio, and its camera value is
                // null.
                MathHelper.getVideoItemByList(userId, videoItemList)?.isMicDisabled = jniObjs.isDisableAudio
                EventBus.getDefault().post(VideoMeetingMicOrCameraChangeEvent(userId, !jniObjs.isDisableAudio, null))
            }
            //音量
            VideoEventType.AUDIO_VOLUME_INDICATION -> {
                // Levels 0 and 1 leave the speaking label unchanged; from 2 up the source's name
                // is shown, and unknown sources are skipped.
                if (jniObjs.audioLevel < 2) return
                val name = MathHelper.getVideoItemByList(userId, videoItemList)?.sourceName ?: return
                tvSpeaking?.text = "正在讲话：$name"
            }
            //rtc重连接
            VideoEventType.CONNECT_LOST -> {
                // While finishing, no reconnect dialog is shown.
                if (isFinishing) return
                showMsgLoadingDialog("网络连接丢失，正在重连...")
            }
            //rtc重连接成功
            VideoEventType.RECONNECT_SUCCESS -> {
                dismissLoadingDialog()
                SmartVCToastUtils.showSuccessShort("重连成功")
            }
            //rtc断网重连失败
            VideoEventType.RECONNECT_FAILED -> showExitConfirmDialog(getString(R.string.ttt_error_network_disconnected))
            //用户异常退房
            VideoEventType.USER_KICK -> showExitConfirmDialog(TextHelper.getRongErrorText(this, jniObjs.errorType))
            //摄像机错误
            VideoEventType.CAMERA_CONNECT_ERROR -> findWindow(localUserId)?.update(orientation, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShowScreenShareFloatingWindow(event: ShowScreenShareFloatingWindow) {
        // The host's share viewer asks for the share beside the meeting: this screen's big screen
        // shows the sharer (FloatWindowHelper's share window has no view of the sharer to take).
        sharingUserId?.let { switchBigVideo(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCloseScreenShare(event: CloseScreenShare) {
        // A stop from another screen ends the local capture, clears the sharer and redraws cell 0,
        // which always holds the local source.
        ISmartMeetingHelper.instance.stopScreenSharing()
        sharingUserId = null
        findWindow(localUserId)?.update(orientation, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleExchangeUserIdEvent(event: ExchangeUserIdEvent) {
        // Makes the item the big screen and reports its outside id (empty when null), name and
        // rank number to the SDK handler.
        val item = event.videoItem
        switchBigVideo(item.userId)
        SmartVMSDK.instance.mSmartVMEventHandler?.onMainScreenSwitchedEvent(
            item.outUserId ?: "", item.sourceName, item.rankNo.toString())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleChangeOrientationEvent(event: ChangeOrientationEvent) {
        // Any value other than portrait requests landscape; the stored orientation keeps the
        // event's own value for the cells.
        orientation = event.orientation
        requestedOrientation = if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        SmartVMSDK.instance.mSmartVMEventHandler?.onClickSwitchOrientationEvent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleImIdVideoJoinEvent(event: HandleImIdVideoJoinEvent) {
        // New IM ids are bound: the room's users are reported again under their meeting ids.
        SmartVMSDK.instance.mSmartVMEventHandler?.onUserIDImIdRelationMapEvent(event.imUserId, meetingId.toString())
        ISmartMeetingHelper.instance.getRoomRemoteUsers()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRequestOpenVideoVoiceEvent(event: RequestOpenVideoVoiceEvent) {
        // Asks before opening. Confirming with type MIC opens the mic as a remote action, and any
        // other type opens the camera.
        if (event.hyId != meetingId) return
        val dialog = NotificationDialog(this)
        dialog.disableTitle()
        dialog.setContent(TextHelper.getRequestOpenVideoVoiceString(event.type))
        dialog.setConfirmText("打开")
        dialog.setCancelText("暂不")
        dialog.setCallback(object : NotificationDialog.CallBackDialog {
            override fun completedConfirm() {
                if (event.type == Constants.CloseVideoEventType.MIC) operateLocalMic(true, true) else operateLocalCamera(true)
            }

            override fun completedCancel() {}
        })
        dialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleOperateLocalCameraOrMicEvent(event: OperateLocalCameraOrMicEvent) {
        if (event.hyId != meetingId) return
        if (event.type == Constants.CloseVideoEventType.MIC) {
            // While the meeting is audio-recorded the mic stays open.
            if (!event.isOpen && mScreenRecordType == 2) return
            operateLocalMic(event.isOpen, event.isFromRemote)
        } else {
            operateLocalCamera(event.isOpen)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAudioHasHowlingEvent(event: AudioHasHowlingEvent) {
        // Removing before posting keeps at most one pending warning when howling events repeat.
        tvSpeaking?.removeCallbacks(HowlingWarningRunnable)
        tvSpeaking?.post(HowlingWarningRunnable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleLocalStreamPublishSuccessEvent(event: LocalStreamPublishSuccessEvent) {
        // Once the local stream is published, cell 0 is redrawn, and the big screen too when it
        // shows the local source.
        findWindow(localUserId)?.update(orientation, true)
        if (bigUserId == localUserId) updateBigVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePublishScreenShareStream(event: PublishScreenShareStream) {
        // The server is told that this member's screen share is open, and the SDK handler hears
        // that sharing started.
        mvpPresenter?.initUpdateScreenSharingStatusRequest(meetingId, true)
        SmartVMSDK.instance.mSmartVMEventHandler?.onScreenShareStartedEvent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleKickedOfflineByOtherClient(event: KickedOfflineByOtherClient) {
        // Logged in elsewhere: the handler gets code 0 and the meeting is left with an exit
        // request.
        SmartVMSDK.instance.mSmartVMEventHandler?.onUserKickEvent(0)
        SmartVCToastUtils.showErrorShort("您的账号已在其他设备登录")
        leaveMeeting(true)
    }

    // ---------------------------------------------------------------- live meeting (type "4")

    /**
     * 直播会议：按渠道选主播或观众（角色"2"）；网易主播向会议直播地址推流，融云主播的地址随发布而来，观众取已在直播的地址
     */
    private fun initLive() {
        val channel = ISmartMeetingHelper.instance.channel
        (if (channel == VideoConstants.ChannelType.RONGYUN) RYChannelImpl() else WYChannelImpl()).channel(this, hyType, userRole)
        // The status chosen by channel() is read back from SmartVmLive.
        live = SmartVmLive.instance.curStatus
        // Live status starts at IDLE; mixLayout reads it.
        ConstansHelper.instance.liveStatus = Constants.LiveStatus.IDLE
        // The URL is requested when the channel is not RongCloud or when live is a non-anchor. A
        // RongCloud anchor gets its address through RongPublishSuccessEvent instead.
        if (channel != VideoConstants.ChannelType.RONGYUN || live?.isAnchor() == false) {
            mvpPresenter?.initGetLiveUrlRequest(meetingId, SmartVMSDK.instance.userId)
        }
    }

    /**
     * 主播开始直播：先拼流（网易在此建推流任务），有焦点或共享再改单流；上传直播地址（服务端通知观众）
     */
    private fun startLive(liveUrl: String) {
        // The push URL must be set before the first layout call, because applyLiveLayout returns
        // while it is null.
        livePushUrl = liveUrl
        // A mix layout always comes first; a focus or share then replaces it with a single stream.
        applyLiveLayout("", null)
        val focusUserId = SmartVMSDK.instance.focusUserId
        if (focusUserId.isNotEmpty() || sharingUserId != null) applyLiveLayout(focusUserId, sharingUserId)
        mvpPresenter?.initUploadLiveUrlRequest(meetingId, liveUrl, SmartVMSDK.instance.userId)
    }

    /**
     * 焦点用户单流；否则共享者的共享流；否则全部主播拼流
     */
    private fun applyLiveLayout(focusUserId: String, shareUserId: Long?) {
        // Only an anchor with a push URL changes the layout. Priority goes to the focus user's
        // stream, then the sharer's stream with the share flag, else a mix of all anchors using
        // the channelId extra and the current live status.
        val status = live ?: return
        if (!status.isAnchor() || livePushUrl == null) return
        when {
            focusUserId.isNotEmpty() -> status.singleLayout(liveUserId(focusUserId), false)
            shareUserId != null -> status.singleLayout(liveUserId(shareUserId.toString()), true)
            else -> status.mixLayout(livePushUrl, intent.getStringExtra(KEY_CHANNEL_ID) ?: "", ConstansHelper.instance.liveStatus)
        }
    }

    /** RongCloud finds a remote member by IM id; the local member and NetEase go by meeting id. */
    private fun liveUserId(userId: String): String =
        if (userId == localUserId.toString()) userId else userId.toLongOrNull()?.let { MathHelper.getImIdPassQyUserId(it) } ?: userId

    /**
     * 观众播放直播：融云订阅直播流，网易用播放器拉流
     */
    private fun playLive(liveUrl: String, pullUrl: String) {
        val status = live ?: return
        // Anchors never play, and the same URL twice is ignored. Any earlier playback is stopped
        // before the new one starts.
        if (status.isAnchor() || playingLiveUrl == liveUrl) return
        stopLive()
        val container = rlLiveContainer ?: return
        status.config(this)
        // RongCloud subscribes by live URL into the container. NetEase adds a new texture view and
        // pulls from the pull URL.
        if (ISmartMeetingHelper.instance.channel == VideoConstants.ChannelType.RONGYUN) {
            status.subscribeAVStream(this, container, liveUrl)
        } else {
            val textureView = AdvanceTextureView(this)
            container.addView(textureView)
            status.subscribeAudienceAVStream(this, textureView, pullUrl)
        }
        // Recorded only after the subscribe calls, so stopLive knows there is something to
        // release.
        playingLiveUrl = liveUrl
    }

    private fun stopLive() {
        // With no playback there is nothing to release.
        if (playingLiveUrl == null) return
        live?.unSubscribeStream()
        rlLiveContainer?.removeAllViews()
        playingLiveUrl = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRongPublishSuccessEvent(event: RongPublishSuccessEvent) {
        // Only an anchor with live info starts pushing, and the info is stored on SmartVmLive
        // first.
        val liveInfo = event.liveInfo ?: return
        if (live?.isAnchor() != true) return
        SmartVmLive.instance.liveInfo = liveInfo
        startLive(liveInfo.getLiveUrl())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMixLayoutEvent(event: MixLayoutEvent) {
        // Single mode passes the event's user as the focus. The share flag uses the current
        // sharer, which may be null and then gives the mix.
        applyLiveLayout(if (event.isSingleMode) event.userId else "", if (event.isShare) sharingUserId else null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAnchorFocusedEvent(event: AnchorFocusedEvent) {
        // An empty id leaves the focus and the layout as they are.
        if (event.focusedUserId.isEmpty()) return
        // The server names the member without the leading "1" of the video source ids.
        SmartVMSDK.instance.focusUserId = "1" + event.focusedUserId
        applyLiveLayout(SmartVMSDK.instance.focusUserId, sharingUserId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleLiveMembersChange(event: VideoMeetingUserJoinOrOutEvent) {
        // Any member joining or leaving reapplies the current layout.
        applyLiveLayout(SmartVMSDK.instance.focusUserId, sharingUserId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleLiveFocusCancel(event: CancelFocusUserEvent) {
        // With the focus gone, the sharer's stream is used when someone shares, else the mix.
        applyLiveLayout("", sharingUserId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAnchorEnterRoomEvent(event: AnchorEnterRoomEvent) {
        // For audience members the anchor's entry starts playback; playLive ignores it on an
        // anchor.
        playLive(event.liveUrl, event.pullUrl)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAnchorAllExitRoomEvent(event: AnchorAllExitRoomEvent) {
        stopLive()
    }

    // ---------------------------------------------------------------- other screens' results

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            Constants.RequestCode.SCREEN_SHARING -> {
                // A refused capture starts no share.
                if (resultCode != Activity.RESULT_OK) return
                ISmartMeetingHelper.instance.startScreenSharing(this, data)
            }
            Constants.PermissionRequestCode.MEDIA_PROJECTION -> {
                // A refused recording permission shows the record entry again, since
                // startScreenRecord hid it.
                if (resultCode != Activity.RESULT_OK) {
                    llScreenRecord?.visibility = View.VISIBLE
                    return
                }
                startRecorder(resultCode, data)
            }
            // Returning from these screens redraws the cells and the big screen.
            Constants.RequestCode.NINE_CELL, Constants.RequestCode.SCREEN_SHARE, Constants.RequestCode.STOP_SHARE -> updateWindows()
        }
    }

    // ---------------------------------------------------------------- screen recording

    private fun startScreenRecord() {
        // A second request while recording does nothing. The entry is hidden until permission is
        // refused or the recording ends elsewhere.
        if (isRecording) return
        llScreenRecord?.visibility = View.GONE
        val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        startActivityForResult(manager.createScreenCaptureIntent(), Constants.PermissionRequestCode.MEDIA_PROJECTION)
    }

    private fun startRecorder(resultCode: Int, data: Intent?) {
        val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val projection = data?.let { manager.getMediaProjection(resultCode, it) }
        // The directory is the SDK's recordFilePath when it is not empty, else the app's external
        // Movies folder, else the internal files dir.
        val dir = SmartVMSDK.instance.recordFilePath?.takeIf { it.isNotEmpty() }?.let { File(it) }
            ?: getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: filesDir
        dir.mkdirs()
        recordStartTime = System.currentTimeMillis()
        // Example: hyName "Sync" with start 1700000000000 gives Sync_1700000000000.mp4; an empty
        // hyName gives _1700000000000.mp4.
        val file = File(dir, "${hyName}_$recordStartTime.mp4")
        recordFile = file
        // The recording state and the tip are set before the recorder starts.
        mScreenRecordType = 1
        isRecording = true
        llRecording?.visibility = View.VISIBLE
        // Captures at the full screen size and density into the file's absolute path.
        val recorder = ScreenRecorder(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this),
            resources.displayMetrics.densityDpi, projection, file.absolutePath)
        recorder.setCallback(ScreenRecorderCallback(this, file))
        mRecorder = recorder
        recorder.start()
    }

    fun stopRecording() {
        // Clears the field before quitting, so a call during quit sees null and returns.
        val recorder = mRecorder ?: return
        mRecorder = null
        recorder.quit()
    }

    fun stopRecorder() {
        // Quits, then clears; leaveMeeting uses this before saving the file.
        mRecorder?.quit()
        mRecorder = null
    }

    /**
     * 录制文件存入本地列表，并上传文件信息
     */
    fun saveRecordingFile() {
        // With no file there is nothing to save, and clearing recordFile at the end saves each
        // file only once.
        val file = recordFile ?: return
        // Example: 95,400 ms since the start gives duration "95". The size is file.length() in
        // bytes.
        val recordingFile = RecordingFile(
            fileName = file.name,
            filePath = file.absolutePath,
            fileType = "1",
            duration = ((System.currentTimeMillis() - recordStartTime) / 1000).toString(),
            hyId = meetingId.toString(),
            hyName = hyName,
            size = file.length().toString(),
            createTime = recordStartTime.toString()
        )
        SmartVcSPUtils.saveRecordingFile(recordingFile)
        mvpPresenter?.initUploadRecordingFileInfoRequest(meetingId, file.name)
        recordFile = null
    }

    /**
     * 关闭录制提示
     */
    fun hideRecordingTip() {
        llRecording?.visibility = View.GONE
    }

    // ---------------------------------------------------------------- leave

    private fun showLeaveDialog() {
        // Confirming leaves with an exit request; cancel keeps the meeting.
        val dialog = NotificationDialog(this)
        dialog.disableTitle()
        dialog.setContent("确定离开会议吗？")
        dialog.setConfirmText("离开")
        dialog.setCallback(object : NotificationDialog.CallBackDialog {
            override fun completedConfirm() {
                leaveMeeting(true)
            }

            override fun completedCancel() {}
        })
        dialog.show()
    }

    private fun showExitConfirmDialog(content: String) {
        // One dialog is built lazily and reused. While it is showing, a later message is dropped
        // instead of replacing the shown one.
        if (exitConfirmDialog == null) {
            exitConfirmDialog = NotificationDialog(this)
            exitConfirmDialog!!.disableTitle()
            exitConfirmDialog!!.setConfirmText("确定")
            exitConfirmDialog!!.disableCancel()
            exitConfirmDialog!!.setCallback(object : NotificationDialog.CallBackDialog {
                override fun completedConfirm() {
                    leaveMeeting(true)
                }

                override fun completedCancel() {}
            })
        }
        if (exitConfirmDialog!!.isShowing) return
        exitConfirmDialog!!.setContent(content)
        exitConfirmDialog!!.show()
    }

    /**
     * 退出会议：结束录制，退出记录，取消 MQTT 订阅，离开 RTC 房间并释放
     * @param sendExit 会议仍在进行时告诉服务端本端已离开
     */
    private fun leaveMeeting(sendExit: Boolean) {
        if (isLeaving) return
        isLeaving = true
        // A running recording is stopped and saved before the room is left.
        if (isRecording) {
            stopRecorder()
            saveRecordingFile()
            isRecording = false
        }
        // The exit is reported only when asked and when the config is valid. A live meeting also
        // sends the out-of-room request.
        if (sendExit && TextHelper.validateUserConfig()) {
            mvpPresenter?.initAccessRoomRequest(meetingId.toString(), "2")
            if (hyType == Constants.MeetingType.LIVE_MEETING) {
                mvpPresenter?.initOutOfRoomRequest(meetingId, SmartVMSDK.instance.userId)
            }
        }
        MqttManager.getInstance().unsubscribeFreeVideo(meetingId.toString())
        stopLive()
        live?.detach()
        val helper = ISmartMeetingHelper.instance
        // Audience members never joined the room, so only other roles unregister, leave and
        // release.
        if (userRole != Constants.UserRole.AUDIENCE) {
            helper.unregisterRoomStatusListener()
            helper.leaveMeetingRoom()
            helper.release()
        }
        // The static and SDK state is reset, so the next meeting starts with no sharer, focus or
        // compere.
        sharingUserId = null
        sharingVirtualUserId = null
        SmartVMSDK.instance.focusUserId = ""
        SmartVMSDK.instance.compereUserId = ""
        SmartVMSDK.instance.mSmartVMEventHandler?.onLeaveMeetingEvent()
        finish()
    }

    override fun onBackPressed() {
        // Back asks before leaving instead of closing at once.
        showLeaveDialog()
    }

    override fun onDestroy() {
        // Unregistered before super, and any showing popup is dismissed.
        EventBus.getDefault().unregister(this)
        selectVideoMeetingOperationPopup?.dismiss()
        super.onDestroy()
    }
}
