/*
 * Shows the meeting's video in a paged grid of at most nine cells, plus a big view for one chosen
 * user that also lists up to five current speakers. The participant list starts from the launching
 * intent. EventBus handlers then keep it in sync for joins, exits, mic and camera changes, server
 * ordering and screen sharing, re-ranking videoItemList and passing the current page through
 * PageHelper into TTTRemoteCellManager. currVideoIdList holds the ids on the visible page, so
 * paging can unsubscribe streams that leave it, and currVideoItem marks the user in the big view.
 * Every handler runs on the main thread, and the grid is only built after layout through a posted
 * call.
 */
package com.caldavio.smartvm.meeting.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.rongcloud.rtc.api.stream.RCRTCVideoView
import com.gyf.immersionbar.ImmersionBar
import com.netease.lava.nertc.sdk.video.NERtcVideoView
import com.caldavio.smartvc.common.ISmartMeetingHelper
import com.caldavio.smartvm.R
import com.caldavio.smartvm.adapter.BaseCommonAdapter
import com.caldavio.smartvm.common_lib.constans.VideoConstants.VideoEventType
import com.caldavio.smartvm.common_lib.constans.VideoConstants.VideoScalingType
import com.caldavio.smartvm.meeting.base.BaseActivity
import com.caldavio.smartvm.meeting.bean.VideoItem
import com.caldavio.smartvm.meeting.bean.event.CloseVideoEvent
import com.caldavio.smartvm.meeting.bean.event.ScreenShareMessageEvent
import com.caldavio.smartvm.meeting.bean.event.ShowFullscreenEvent
import com.caldavio.smartvm.meeting.bean.event.VideoEvent
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingCloseEvent
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingMicOrCameraChangeEvent
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingUserJoinOrOutEvent
import com.caldavio.smartvm.meeting.bean.event.VideoSourceChangeOrderEvent
import com.caldavio.smartvm.meeting.constant.Constants
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.ui.adapter.SpeakerAdapter
import com.caldavio.smartvm.meeting.utils.L
import com.caldavio.smartvm.meeting.utils.MathHelper
import com.caldavio.smartvm.meeting.utils.PageHelper
import com.caldavio.smartvm.meeting.utils.SmartVCToastUtils
import com.caldavio.smartvm.meeting.utils.TextHelper
import com.caldavio.smartvm.meeting.utils.video.TTTRemoteCell
import com.caldavio.smartvm.meeting.utils.video.TTTRemoteCellManager
import com.caldavio.smartvm.meeting.view.dialog.NotificationDialog
import com.caldavio.smartvm.meeting.view.video.TTTRemoteViewGroup
import com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 远端视频 九宫格
 */
class NineCellActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    //说话者音量等级
    private val speakerMap = HashMap<Long, Int>(5)

    //当前说话者userId列表，最多5个
    private val speakerIdList = ArrayList<Long>()

    //当前页显示userIdList 用于页数更改时释放视频
    private val currVideoIdList = ArrayList<Long>()

    //大屏视频view
    private var mRongYunBigVideoView: RCRTCVideoView? = null
    /**
     * One video view per RTC library. Both are always passed together to the ISmartMeetingHelper
     * calls, and either may be null.
     */
    private var mWangYiBigVideoView: NERtcVideoView? = null

    //每页只装载9个视图
    private val pageSize = 9

    //当前大屏显示的视频
    private var currVideoItem: VideoItem? = null

    //退出二次确认弹框
    private var exitConfirmDialog: NotificationDialog? = null

    //远端视频管理
    private var remoteManager: TTTRemoteCellManager? = null

    //会议id
    private var meetingId: Int = 0

    //页面不在前台时发生摄像机错误，onResume时处理
    private var isCameraError = false

    //userId对应的排序
    private var userRankMap = HashMap<Long, Int>(8)

    //参会者列表
    private val videoItemList = ArrayList<VideoItem>()

    /**
     * Maps user id to display name and is refilled by updateRank. handleAudioVolumeChange ignores
     * any user missing from it, and SpeakerAdapter receives it to label speakers.
     */
    private val sourceNameMap = HashMap<Long, String>(8)

    /**
     * View references filled by initLayoutViews during onCreate; they stay null until then.
     */
    private var ivBack: ImageView? = null
    private var flBigDefault: FrameLayout? = null
    private var flBigContainer: RelativeLayout? = null
    private var tvPage: TextView? = null
    private var tvJoinedNum: TextView? = null
    private var tvSourceName: TextView? = null
    private var rvSpeaker: RecyclerView? = null
    private var srhList: SmartRefreshHorizontal? = null
    private var flNineCell: FrameLayout? = null
    private var clBig: ConstraintLayout? = null
    private var flSmallContainer: FrameLayout? = null
    private var rvgVideo: TTTRemoteViewGroup? = null

    /**
     * Passed to most TTTRemoteCellManager calls. It is never reassigned here, so it stays
     * portrait.
     */
    private var orientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    /**
     * Built in initRvSpeaker from speakerIdList, speakerMap and sourceNameMap. Each method that
     * changes the speaker list or map calls notifyDataSetChanged on it afterwards.
     */
    private var speakerAdapter: BaseCommonAdapter<Long>? = null

    //页面helper
    private var pageHelper: PageHelper<VideoItem>? = null

    //本地视频userId
    private val localUserId = TextHelper.getLocalVideoUserId()

    /**
     * Status-bar style for the grid state. dismissBigVideo restores it after
     * changeImmersionBarColor switched the bar to black for the big view.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.color_bg_1A202B)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
        }.init()
    }

    /**
     * Applied when the big view opens; it differs from initImmersionBar only in the bar colour.
     */
    private fun changeImmersionBarColor() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.black)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
        }.init()
    }

    override fun contentView(): Int {
        return R.layout.activity_nine_cell
    }

    /**
     * The back arrow first closes the big view when it is visible. It only leaves the activity,
     * through goBack, when the grid is showing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                if (clBig != null && clBig?.visibility == View.VISIBLE) {
                    dismissBigVideo()
                } else {
                    goBack()
                }
            }
        }
    }

    /**
     * The refresh gesture on the horizontal layout moves to the previous page and load-more moves
     * to the next. Each finishes its indicator first, so the layout does not stay in its
     * refreshing state while the page is rebuilt.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        srhList?.finishRefresh()
        goPrePage()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        srhList?.finishLoadMore()
        goNextPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Unregistered in onDestroy. Every @Subscribe handler below runs on the main thread.
        EventBus.getDefault().register(this)
        // Defaults to 0 when the extra is missing. The close, video-close and order handlers
        // compare event.hyId against it.
        meetingId = intent.getIntExtra(KEY_ID, 0)
        // The list extra is required: the `!!` below throws if it is absent. actionStart always
        // puts it.
        val selectedList = intent.getParcelableArrayListExtra<VideoItem>(KEY_LIST)

        // In live meetings only compere and anchor items enter the grid. Otherwise every passed
        // item is kept in its given order.
        if (Constants.MeetingType.LIVE_MEETING == SmartVMSDK.instance.hyType) {
            //半直播只保留角色1和3
            selectedList!!.forEach { item ->
                if (Constants.UserRole.COMPERE == item.userRole || Constants.UserRole.ANCHOR == item.userRole) {
                    videoItemList.add(item)
                }
            }
        } else {
            videoItemList.addAll(selectedList!!)
        }

        // initData must run before initViews. It creates remoteManager, which
        // setupLocalSurfaceView and the posted grid build both use, and it fills the ranks and
        // sourceNameMap.
        initData()
        initViews()

        // If the user config fails validation, the disconnect dialog is shown, and its confirm
        // button leaves through goBack.
        if (!TextHelper.validateUserConfig()) {
            showExitConfirmDialog(getString(R.string.ttt_error_network_disconnected))
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * The system back key only closes the big view. With the grid showing it is consumed without
     * leaving, so leaving goes through the back arrow or the dialogs.
     */
    override fun onBackPressed() {
        if (clBig != null && clBig?.visibility == View.VISIBLE) {
            dismissBigVideo()
        }
    }

    override fun onResume() {
        super.onResume()
        // A camera error that arrived while paused is replayed once here and then cleared.
        if (isCameraError) {
            updateLocalVideo()
            isCameraError = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCloseVideoEvent(event: CloseVideoEvent) {
        // Events for other meetings are ignored.
        if (event.hyId != meetingId) return
        goBack()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleScreenShareMessageEvent(event: ScreenShareMessageEvent) {
        val data = event.data

        // The event fields arrive as strings. If any one is missing or unparsable, the whole event
        // is skipped.
        val userId = data.shareResourceId?.toLongOrNull()
        val userName = data.shareResourceName
        val status = data.screenShareStatus?.toIntOrNull()

        if (userId != null && userName != null && status != null) {
            //status == 0 屏幕共享结束，退出
            if (status == 0) {
                goBack()
                return
            }

            // Only one of the next two branches can run, because virtualUserId is reset only after
            // this first test. The share-stop update is delayed 500 ms and posted on
            // flBigContainer, so it runs later on the main thread.
            val item = MathHelper.getVideoItemByList(userId, videoItemList)
            if (item != null && item.virtualUserId == 0L) {
                flBigContainer?.postDelayed({
                    remoteManager?.updateShareStop(userId, orientation, true)
                }, 500)
            }

            // The virtual id is cleared. If the user's cell is on the current page, the cell is
            // re-rendered and told which user is in the big view.
            if (item != null && item.virtualUserId > 0L) {
                item.virtualUserId = 0
                if (currVideoIdList.contains(userId)) {
                    remoteManager!!.updateRemote(userId, item, orientation, currVideoItem?.userId)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShowFullScreenEvent(event: ShowFullscreenEvent) {
        val uId = event.videoItem.userId
        L.d(TAG, "handleShowFullScreenEvent===userId:$uId")

        // Tapping the user who is already enlarged does nothing, so the big video view is not
        // attached again.
        if (currVideoItem != null && currVideoItem?.userId == uId) {
            return
        }

        //显示大视频
        remoteManager!!.select(uId)
        // The item is looked up in videoItemList rather than taken from the event, so it carries
        // the flags the handlers here maintain. If the user is absent it becomes null, and
        // updateBigVideo then returns at once.
        currVideoItem = MathHelper.getVideoItemByList(uId, videoItemList)
        //小屏收起，大屏展示
        updateBigVideo()
        changeImmersionBarColor()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoEvent(videoEvent: VideoEvent) {
        val jniObjs = videoEvent.jniObjs
        when (jniObjs.jniType) {
            //用户异常退房引起的退房回调
            VideoEventType.USER_KICK -> {
                showExitConfirmDialog(TextHelper.getRongErrorText(this@NineCellActivity, jniObjs.errorType))
            }

            //对方推流音量
            VideoEventType.AUDIO_VOLUME_INDICATION -> {
                // Volume updates are dropped while the big view is hidden, because the speaker
                // list is only shown there and dismissBigVideo clears it.
                if (clBig?.visibility == View.GONE) {
                    return
                }
                handleAudioVolumeChange(
                    jniObjs.uid,
                    jniObjs.audioLevel
                )
            }
            //rtc重连接
            VideoEventType.CONNECT_LOST -> {
                // When the activity is already finishing, no reconnect dialog is shown.
                if (isFinishing) return
                showMsgLoadingDialog("网络连接丢失，正在重连...")
            }
            //rtc重连接成功
            VideoEventType.RECONNECT_SUCCESS -> {
                dismissLoadingDialog()
                SmartVCToastUtils.showSuccessShort("重连成功")
            }
            //rtc断网重连失败
            VideoEventType.RECONNECT_FAILED -> {
                //退房并提示用户
                showExitConfirmDialog(getString(R.string.ttt_error_network_disconnected))
            }
            //摄像机错误
            VideoEventType.CAMERA_CONNECT_ERROR -> {
                // When not resumed, the camera error is deferred to onResume through
                // isCameraError.
                if (isResume) {
                    updateLocalVideo()
                } else {
                    isCameraError = true
                }
            }
        }
    }

    //用于加入/退出普通视频参会
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoMeetingUserJoinOrOutEvent(event: VideoMeetingUserJoinOrOutEvent) {
        val userId = event.userId
        // Linear search for the user's position; -1 means the user is not in the list.
        var index = -1
        for ((count, value) in videoItemList.withIndex()) {
            if (value.userId == userId) {
                index = count
                break
            }
        }
        // There are three cases. An unknown user is appended with rank size+1 (4 items give rankNo
        // 5), even on an exit event when videoItem is present. A known user who rejoins is
        // replaced in place and keeps rank index+1. A known user who leaves stays in the list,
        // flagged as not joined, so the grid keeps their slot.
        if (index < 0) {
            //列表不存在新增
            val vItem = event.videoItem ?: return
            vItem.rankNo = videoItemList.size + 1
            videoItemList.add(vItem)
        } else if (index >= 0 && event.isUserIn) {
            //用户再次加入，替换原位置数据
            val vItem = event.videoItem ?: return
            vItem.rankNo = index + 1
            videoItemList.set(index, vItem)
        } else if (index >= 0 && !event.isUserIn) {
            //用户退出，标记为未入会
            videoItemList[index].isIntoVideoMeeting = false
        }

        // The joined count is refreshed before the page check, so the headcount changes even for
        // users on other pages.
        updateMemberViews()

        // Users off the current page need no cell change. Only an appended user rebuilds ranks and
        // paging, since that can add a page or fill the last one.
        if (!currVideoIdList.contains(userId)) {
            if (index < 0) {
                //新增的用户不在当前页，更新内存数据
                updateRank()
                updatePageData()
                initCurrVideoItemList()
            }
            return
        }

        // On-page users join or leave their cell. If the leaving user is in the big view, the big
        // view is closed.
        if (event.isUserIn) {
            remoteManager!!.join(userId, requestedOrientation)
        } else {
            remoteManager!!.exit(userId)
            if (currVideoItem != null && userId == currVideoItem?.userId) {
                dismissBigVideo()
            }
        }
    }

    //用于会议结束退出
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoMeetingCloseEvent(event: VideoMeetingCloseEvent) {
        if (event.hyId != meetingId) {
            return
        }
        // Finishes directly, without goBack, so no result is set.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoMeetingMicOrCameraChangeEvent(event: VideoMeetingMicOrCameraChangeEvent) {
        val userId = event.userId
        // An event that carries the mic flag updates only the mic, because the loop breaks before
        // the camera check. The camera flag is applied only when the mic flag is null.
        for (item in videoItemList) {
            if (item.userId == userId) {
                val micStatus = event.isMicEnabled
                if (micStatus != null) {
                    item.isMicDisabled = !micStatus
                    break
                }
                val cameraStatus = event.isCameraEnabled
                if (cameraStatus != null) {
                    item.isCameraDisabled = !cameraStatus
                    break
                }
            }
        }

        // Turning the mic off only removes the user from the visible speaker list; the video is
        // left untouched.
        if (event.isMicEnabled == false) {
            if (clBig?.visibility == View.VISIBLE) {
                updateSpeakerViews(userId)
            }
            return
        }

        // Users off the page have no cell to open or close.
        if (!currVideoIdList.contains(userId)) return

        val cameraStatus = event.isCameraEnabled ?: return
        // The big-view item's camera flag is set explicitly before the redraw, so updateBigVideo
        // picks either the placeholder or the video.
        if (currVideoItem != null && userId == currVideoItem?.userId) {
            currVideoItem!!.isCameraDisabled = !cameraStatus
            updateBigVideo()
        }
        if (cameraStatus) {
            remoteManager!!.openVideo(userId, orientation)
        } else {
            remoteManager!!.closeVideo(userId)
        }
    }

    //服务端排序后下发的视频源顺序
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoSourceChangeOrderEvent(event: VideoSourceChangeOrderEvent) {
        if (event.hyId != meetingId) return

        if (event.hyId != meetingId) return
        // Existing ids are collected so that only unknown sources are appended below.
        val resList = event.resources
        val list = ArrayList<Long>()
        for (item in videoItemList) {
            list.add(item.userId)
        }
        // Rank is the position in the server list plus one. Skipped audience entries still use up
        // an index, so ranks can have gaps: an audience entry at index 1 makes the next user rank
        // 3. Sources whose id is not numeric are ignored.
        for (index in 0 until resList.size) {
            val item = resList[index]
            //半直播时过滤角色2
            if (Constants.MeetingType.LIVE_MEETING == SmartVMSDK.instance.hyType && Constants.UserRole.AUDIENCE == item.userRole) continue

            val uId = item.sourceId.toLongOrNull()
            uId?.let { userId ->
                userRankMap[userId] = index + 1
                if (!list.contains(userId)) {
                    videoItemList.add(
                        VideoItem(
                            userId,
                            item.sourceName,
                            false,
                            false,
                            item.sourceAvatar,
                            userRole = item.userRole
                        )
                    )
                }
            }
        }

        // Ranked items sort by ascending server rank, and unranked items go after them in their
        // previous order, since sortWith is stable. With A:2, B:1 and C unranked, the result is B,
        // A, C. userRankMap is never cleared, so users missing from a later list keep their old
        // rank.
        videoItemList.sortWith(Comparator { o1: VideoItem, o2: VideoItem ->
            when {
                userRankMap[o1.userId] == null -> {
                    if (userRankMap[o2.userId] == null) 0 else 1
                }
                userRankMap[o2.userId] == null -> {
                    -1
                }
                else -> {
                    userRankMap[o1.userId]!! - userRankMap[o2.userId]!!
                }
            }
        })

        // Ranks are then rewritten to 1..n by list position. Paging is rebuilt before the grid,
        // and the big view is refreshed for any name or camera change.
        updateRank()
        pageHelper?.updateData(videoItemList, pageSize)
        initCurrVideoItemList()
        if (currVideoItem != null && clBig?.visibility == View.VISIBLE) {
            updateBigVideo()
        }
    }

    /**
     * 更新rank 本地map和数组
     */
    private fun updateRank() {
        // rankNo becomes the position plus one. sourceNameMap is overwritten per user but entries
        // are never removed.
        videoItemList.forEachIndexed { index, value ->
            val rank = index + 1
            value.rankNo = rank
            sourceNameMap[value.userId] = value.sourceName
        }
    }

    /**
     * A level below 2 drops the user from the speakers. A louder user goes to the front; a user
     * already listed keeps their place and only the level changes. With five listed, a new speaker
     * evicts the last one: [5,4,3,2,1] plus user 6 gives [6,5,4,3,2].
     */
    private fun handleAudioVolumeChange(userId: Long, audioLevel: Int) {
        if (sourceNameMap[userId] == null) return
        if (audioLevel < 2) {
            speakerIdList.remove(userId)
            speakerMap.remove(userId)
        } else {
            if (speakerIdList.size >= 5 && !speakerIdList.contains(userId)) {
                val id = speakerIdList[speakerIdList.size - 1]
                speakerIdList.remove(id)
                speakerMap.remove(id)
            }

            if (!speakerIdList.contains(userId)) {
                speakerIdList.add(0, userId)
            }
            speakerMap[userId] = audioLevel
        }

        speakerAdapter!!.notifyDataSetChanged()
    }

    private fun initData() {
        remoteManager = TTTRemoteCellManager(this)
        updateRank()
    }

    private fun initViews() {
        // setupLocalSurfaceView runs while currVideoIdList is still empty, so it always takes its
        // not-on-page branch here.
        initLayoutViews()
        setupLocalSurfaceView()
        updateMemberViews()

        //分页帮助类
        pageHelper = PageHelper(videoItemList, pageSize)

        initRvSpeaker()

        //分页相关
        srhList?.apply {
            setReboundDuration(0)
            setOnRefreshListener(this@NineCellActivity)
            setOnLoadMoreListener(this@NineCellActivity)
            setEnableAutoLoadMore(false)
            setEnableHeaderTranslationContent(false)
            setEnableFooterTranslationContent(false)
            setHeaderMaxDragRate(1.0f)
            setFooterMaxDragRate(1.0f)
            setHeaderTriggerRate(0.9f)
            setFooterTriggerRate(0.9f)
            setDisableContentWhenRefresh(true)
            setDisableContentWhenLoading(true)
            //配置默认滑动效果
            setDragRate(2.0f)
        }

        //布局完成后再初始化九宫格
        rvgVideo?.post {
            initCurrVideoItemList()
        }
    }

    private fun initLayoutViews() {
        ivBack = findViewById(R.id.iv_back)
        tvPage = findViewById(R.id.tv_page)
        flBigContainer = findViewById(R.id.fl_big_video_container)
        tvJoinedNum = findViewById(R.id.tv_joined_num)
        tvSourceName = findViewById(R.id.tv_source_name_big)
        rvSpeaker = findViewById(R.id.rv_speaker)
        flBigDefault = findViewById(R.id.fl_big_default)
        clBig = findViewById(R.id.cl_big)
        srhList = findViewById(R.id.srh_list)
        flNineCell = findViewById(R.id.fl_nine_cell)
        rvgVideo = findViewById(R.id.rvg_video)
        // Both views route to onClick, which acts only on iv_back.
        ivBack!!.setOnClickListener(this)
        clBig!!.setOnClickListener(this)
    }

    private fun initRvSpeaker() {
        rvSpeaker?.layoutManager = LinearLayoutManager(this)
        speakerAdapter = SpeakerAdapter(
            this,
            speakerMap,
            sourceNameMap,
            R.layout.item_recyclerview_speaker,
            speakerIdList
        )
        rvSpeaker?.adapter = speakerAdapter
    }

    /**
     * 初始化九宫格
     */
    private fun initCurrVideoItemList() {
        //当前item设置 最多9个
        val count = if (videoItemList.size < pageSize) videoItemList.size else pageSize
        //找出空缺的cell生成并插入
        for (i in rvgVideo!!.childCount until count) {
            val cell = TTTRemoteCell(this, null)
            rvgVideo?.addView(cell)
            remoteManager!!.addCell(cell)
        }
        //当前页数据
        val currVideoItemList = ArrayList<VideoItem>().also { list ->
            list.addAll(pageHelper!!.getCurrentList())
        }
        //之前页userId备份 用于取消订阅不再显示的视频
        val oldUserList = ArrayList<Long>().also { list ->
            list.addAll(currVideoIdList)
        }
        currVideoIdList.clear()
        //改写当前UserIdList 用于排除和之前相同id 防止释放渲染view
        currVideoItemList.forEachIndexed { _, item ->
            currVideoIdList.add(item.userId)
            Log.i(TAG, "九宫格 currVideoItemList-->: ${item.userId}")
        }
        // Ids that left the page have their video streams unsubscribed, except the local user. Ids
        // that stay on the page keep their streams.
        oldUserList.forEach { uId ->
            Log.i(TAG, "九宫格 oldUserList 1-->: $uId")
            //释放新一页没有的userView
            if (!currVideoIdList.contains(uId) && uId != TextHelper.getLocalVideoUserId()) {
                Log.i(TAG, "九宫格 oldUserList 2-->: $uId")
                ISmartMeetingHelper.instance.unsubscribeVideoStreams(uId.toString())
            }
        }
        oldUserList.clear()
        // The manager lays out this page's items and is told which user is in the big view, if
        // any.
        remoteManager!!.init(currVideoItem?.userId, currVideoItemList, requestedOrientation)

        //更新 页码相关
        tvPage?.text = String.format(
            Locale.getDefault(),
            "%d/%d",
            pageHelper!!.getCurrentPage(),
            pageHelper!!.getPageNum()
        )
        // Refresh and load-more are enabled only when a neighbouring page exists, so the swipes
        // stop at the first and last page.
        srhList?.setEnableRefresh(pageHelper!!.hasPrePage())
        srhList?.setEnableLoadMore(pageHelper!!.hasNextPage())
    }

    private fun operateDualVideo(open: Boolean) {
        val currVideoItem = currVideoItem ?: return
        if (currVideoItem.userId == TextHelper.getLocalVideoUserId()) return
        L.d("operateDualVideo", "openBigDualVideo===userId:${currVideoItem.userId},isOpen:$open")

        if (currVideoItem.userId.toString().contains("1")) {
            if (currVideoItem.virtualUserId == 0L) {
                currVideoItem.userId
            } else {
                currVideoItem.virtualUserId
            }
        }
    }

    private fun setupLocalSurfaceView() {
        L.d(TAG, "setupSurfaceView")
        // There are three cases. The local user is on the page and enlarged: reuse the big views.
        // The local user is on the page but not enlarged: update their cell. The local user is off
        // the page: hand the big views to the helper. Whenever the helper holds its own RongCloud
        // local view, that view replaces the stored one.
        if (currVideoIdList.contains(localUserId)) {
            if (currVideoItem?.userId == localUserId) {
                //如果当前页包含并且当前选择是自己则将自己的视图拿出
                ISmartMeetingHelper.instance.updateLocalVideoView(
                    mRongYunBigVideoView,
                    mWangYiBigVideoView
                )
                if (ISmartMeetingHelper.instance.getRYLocalVideoView() != null) {
                    mRongYunBigVideoView = ISmartMeetingHelper.instance.getRYLocalVideoView()
                }
            } else {
                //当前页包含自己但未选中，更新小屏
                remoteManager!!.update(
                    localUserId,
                    orientation,
                    true
                )
            }
        } else {
            ISmartMeetingHelper.instance.updateLocalVideoView(
                mRongYunBigVideoView,
                mWangYiBigVideoView
            )
            if (ISmartMeetingHelper.instance.getRYLocalVideoView() != null) {
                mRongYunBigVideoView = ISmartMeetingHelper.instance.getRYLocalVideoView()
            }
        }
    }

    private fun dismissBigVideo() {
        val parent = flNineCell
        // srhList is re-added only when flNineCell is empty, because updateBigVideo detached it. A
        // second addView of a view that already has a parent would throw IllegalStateException.
        if (parent != null && parent.childCount == 0) {
            parent.addView(srhList)
        }

        flBigContainer?.removeAllViews()
        clBig?.visibility = View.GONE

        // The speakers are cleared because they are only shown with the big view.
        speakerIdList.clear()
        speakerMap.clear()

        speakerAdapter?.notifyDataSetChanged()

        // -1 is passed when nothing is enlarged. currVideoItem is reset only afterwards, because
        // unSelect needs its id.
        remoteManager!!.unSelect(currVideoItem?.userId ?: -1, orientation)

        currVideoItem = null
        initImmersionBar()
    }

    /**
     * 更新大屏视图
     */
    @SuppressLint("InflateParams")
    private fun updateBigVideo() {
        if (currVideoItem == null) return
        // The grid is hidden by detaching srhList from flNineCell, not by changing its visibility.
        flNineCell?.removeView(srhList)
        clBig?.visibility = View.VISIBLE
        tvSourceName?.text = currVideoItem?.sourceName

        // A disabled camera shows the placeholder and leaves the container empty.
        if (currVideoItem!!.isCameraDisabled) {
            flBigDefault?.visibility = View.VISIBLE
            flBigContainer?.removeAllViews()
            return
        } else {
            flBigDefault?.visibility = View.GONE
        }

        // The big view takes the video views the manager holds for this user's cell.
        mRongYunBigVideoView = remoteManager!!.findRYVideoView(currVideoItem!!.userId)
        mWangYiBigVideoView = remoteManager!!.findWYVideoView(currVideoItem!!.userId)

        // For the local user, the helper updates the local views. Its own RongCloud local view,
        // when present, replaces the one found above.
        if (currVideoItem!!.userId == TextHelper.getLocalVideoUserId()) {
            //如果大屏是自己的视频 则复用
            ISmartMeetingHelper.instance.updateLocalVideoView(
                mRongYunBigVideoView,
                mWangYiBigVideoView
            )
            if (ISmartMeetingHelper.instance.getRYLocalVideoView() != null) {
                mRongYunBigVideoView = ISmartMeetingHelper.instance.getRYLocalVideoView()
            }
        }
        // 设置大屏幕显示模式
        ISmartMeetingHelper.instance.setScalingType(
            mRongYunBigVideoView, mWangYiBigVideoView,
            VideoScalingType.TYPE_FIT
        )

        ISmartMeetingHelper.instance.addVideoView(
            flBigContainer!!,
            mRongYunBigVideoView,
            mWangYiBigVideoView,
            true
        )
    }

    /**
     * 更新本地视频流，区分两种情况 1、小屏 2、大屏
     */
    private fun updateLocalVideo() {
        // When the local user is enlarged, their view is re-added to the big container. Otherwise
        // their cell is updated, here with false where setupLocalSurfaceView passes true.
        if (currVideoItem != null && currVideoItem?.userId == localUserId) {
            //大屏情况的本地视频添加
            ISmartMeetingHelper.instance.addVideoView(
                flBigContainer!!,
                mRongYunBigVideoView,
                mWangYiBigVideoView,
                true
            )
        } else {
            //小屏情况下的本地视频更新
            remoteManager!!.update(
                localUserId,
                orientation,
                false
            )
        }
    }

    private fun updatePageData() {
        // Re-pages the current videoItemList; the grid only changes once initCurrVideoItemList
        // runs.
        pageHelper!!.updateData(videoItemList, pageSize)
    }

    private fun updateMemberViews() {
        // Shows the joined count computed by MathHelper, as "N人".
        val joinedSize = MathHelper.getJoinedSize(videoItemList)
        tvJoinedNum?.text = String.format(Locale.getDefault(), "%d人", joinedSize)
    }

    private fun updateSpeakerViews(userId: Long) {
        // Does nothing unless the user is currently listed as a speaker.
        if (!speakerIdList.contains(userId)) return

        speakerMap.remove(userId)
        speakerIdList.remove(userId)

        speakerAdapter?.notifyDataSetChanged()
    }

    fun goBack() {
        // Releases every cell through the manager and returns RESULT_OK to the caller. It is
        // reached from the back arrow, a close-video event, the end of a share and the exit
        // dialog.
        flSmallContainer?.removeAllViews()
        remoteManager!!.removeAll()
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun goNextPage() {
        // The page moves first. currVideoIdList still holds the old page, so every stream on it is
        // unsubscribed, and the calling thread then blocks for 800 ms before the grid is rebuilt.
        pageHelper!!.nextPage()
        //翻页时取消订阅当前页所有视频流
        currVideoIdList.forEachIndexed { _, uId ->
            ISmartMeetingHelper.instance.unsubscribeVideoStreams(uId.toString())
        }
        Thread.sleep(800)
        initCurrVideoItemList()
    }

    private fun showExitConfirmDialog(content: String) {
        // The dialog is created once and reused. While it is showing, new content is ignored. It
        // has no cancel button, and confirm always leaves through goBack.
        if (exitConfirmDialog == null) {
            exitConfirmDialog = NotificationDialog(this)
            exitConfirmDialog!!.disableTitle()
            exitConfirmDialog!!.setConfirmText("确定")
            exitConfirmDialog!!.disableCancel()
            exitConfirmDialog!!.setCallback(object : NotificationDialog.CallBackDialog {
                override fun completedConfirm() {
                    //没网退房回调
                    goBack()
                }

                override fun completedCancel() {}
            })
        }
        if (exitConfirmDialog!!.isShowing) return

        exitConfirmDialog!!.setContent(content)
        exitConfirmDialog!!.show()
    }

    private fun goPrePage() {
        // Mirror of goNextPage for the previous page: unsubscribe the old page, wait 800 ms, then
        // rebuild.
        pageHelper!!.prePage()
        currVideoIdList.forEachIndexed { _, uId ->
            ISmartMeetingHelper.instance.unsubscribeVideoStreams(uId.toString())
        }
        Thread.sleep(800)
        initCurrVideoItemList()
    }

    companion object {
        /**
         * Intent extra keys that actionStart writes and onCreate reads.
         */
        private const val KEY_ID = "id"
        private const val KEY_LIST = "list"
        private val TAG: String = NineCellActivity::class.java.simpleName
        fun getTAG() = TAG

        /**
         * Starts the grid for a result with request code NINE_CELL. The list is sent as a
         * Parcelable extra, and goBack reports RESULT_OK.
         */
        fun actionStart(context: Activity, meetingId: Int, list: ArrayList<VideoItem>) {
            context.startActivityForResult(
                Intent(context, NineCellActivity::class.java).apply {
                    putExtra(KEY_LIST, list)
                    putExtra(KEY_ID, meetingId)
                },
                Constants.RequestCode.NINE_CELL
            )
        }
    }
}
