/*
 * Shows one meeting participant's video tile, keeping a RongCloud RCRTCVideoView and a NetEase
 * NERtcVideoView and leaving their creation, stream subscription and attachment to
 * ISmartMeetingHelper.instance. initData(videoItem, orientation) must run first: it binds the
 * VideoItem, resets the flags, creates both views and subscribes the stream. Later calls (show,
 * select, unSelect, closeVideo, exit, remove, update) choose an overlay through showVideoViews and
 * then either add the views to flContainer or clear it. The isBigScreen flag and the item's
 * isCameraDisabled and isIntoVideoMeeting fields decide whether the tile shows live video or only
 * an icon. Clicking a joined cell posts a ShowFullscreenEvent on EventBus.
 */
package com.caldavio.smartvm.meeting.utils.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.rongcloud.rtc.api.stream.RCRTCVideoView
import com.netease.lava.nertc.sdk.video.NERtcVideoView
import com.caldavio.smartvc.common.ISmartMeetingHelper
import com.caldavio.smartvm.R
import com.caldavio.smartvm.common_lib.constans.VideoConstants.VideoScalingType
import com.caldavio.smartvm.meeting.bean.VideoItem
import com.caldavio.smartvm.meeting.bean.event.ShowFullscreenEvent
import com.caldavio.smartvm.meeting.ui.VideoMeetingActivity
import com.caldavio.smartvm.meeting.utils.L
import com.caldavio.smartvm.meeting.utils.MathHelper
import com.caldavio.smartvm.meeting.utils.SmartVCToastUtils
import com.caldavio.smartvm.meeting.utils.TextHelper
import org.greenrobot.eventbus.EventBus

/**
 *  远端View
 */
class TTTRemoteCell(
    private val mContext: Context,
    attrs: AttributeSet?
) : FrameLayout(mContext, attrs) {
    private val tvSourceName: TextView
    private val flContainer: RelativeLayout
    private val ivState: ImageView
    private val tvNo: TextView
    private val flState: FrameLayout

    /**
     * Set by initData and cleared by remove; while it is null, userId and virtualUserId read as 0.
     */
    private var mVideoItem: VideoItem? = null
    /**
     * The two views are passed as a pair to every helper call; for the local user the RongYun view
     * may be replaced by the helper's local view.
     */
    private var mRongYunVideoView: RCRTCVideoView? = null
    private var mWangYiVideoView: NERtcVideoView? = null

    /**
     * Recomputed on each initData by comparing userId with TextHelper.getLocalVideoUserId(); it
     * decides whether setupSurfaceView refreshes the local view or subscribes a remote stream.
     */
    private var isLocal = false
    private var isOpenDual = false
    /**
     * True from select until unSelect or initNotBigViews; while it is true, openVideo and update
     * do not add video to this cell.
     */
    private var isBigScreen: Boolean = false
    /**
     * Icons shown in flState for the selected, not-joined and camera-closed states; initData
     * resets them to these defaults.
     */
    private var bigScreenRes = R.mipmap.ic_main_screen_no_bg
    private var notJoinedRes = R.mipmap.ic_not_joined_no_bg
    private var closeVideoRes = R.mipmap.ic_camera_closed_no_bg
    private var dualUserId: Long = 0

    init {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_cell_remote, this, true)
        tvSourceName = view.findViewById(R.id.tv_source_name)
        flContainer = view.findViewById(R.id.fl_container)
        ivState = view.findViewById(R.id.iv_state)
        tvNo = view.findViewById(R.id.tv_no)
        flState = view.findViewById(R.id.fl_state)

        // A cell with no item (userId 0) ignores clicks, a participant who has not joined only
        // gets a toast, and otherwise the item is posted for fullscreen display.
        setOnClickListener {
            L.d(TAG, "userId=$userId")
            if (userId == 0L) {
                return@setOnClickListener
            }
            //未进入会议室的点击不了
            if (!mVideoItem!!.isIntoVideoMeeting) {
                SmartVCToastUtils.showSuccessShort("未进入会议室")
                return@setOnClickListener
            }
            EventBus.getDefault().post(ShowFullscreenEvent(mVideoItem!!))
        }
    }

    /**
     * Reads 0 when no item is bound, and the click listener treats that as an empty cell.
     */
    val userId: Long
        get() {
            return mVideoItem?.userId ?: 0
        }
    private val virtualUserId: Long
        get() {
            return mVideoItem?.virtualUserId ?: 0
        }

    /**
     * 关闭视频
     */
    fun closeVideo() {
        if (mVideoItem == null) {
            return
        }
        // The flag is set on the item itself, so later calls to select, unSelect or
        // initNotBigViews keep showing the camera-closed overlay.
        mVideoItem!!.isCameraDisabled = true
        showVideoViews(STATE_CLOSE_VIDEO)
        flContainer.removeAllViews()
    }

    /**
     * The current views are handed in and the returned ones are stored back, so the helper decides
     * whether to reuse them or replace them.
     */
    private fun initSurfaceView() {
        L.d(TAG, "initSurfaceView===userId=$userId")
        mRongYunVideoView =
            ISmartMeetingHelper.instance.initRYVideoView(mContext, mRongYunVideoView)
        mWangYiVideoView =
            ISmartMeetingHelper.instance.initWYVideoView(mContext, mWangYiVideoView)
    }

    private fun setupSurfaceView(orientation: Int, isSubscribe: Boolean, isStopShare: Boolean) {
        L.d(TAG, "setupSurfaceView===qyuserId=$userId")
        ISmartMeetingHelper.instance
            .setScalingType(mRongYunVideoView, mWangYiVideoView, VideoScalingType.TYPE_FILL)
        // A local cell only refreshes and possibly swaps in the helper's local view, while a
        // remote cell resolves an IM id and resubscribes.
        if (isLocal) {
            ISmartMeetingHelper.instance
                .updateLocalVideoView(mRongYunVideoView, mWangYiVideoView)
            if (ISmartMeetingHelper.instance.getRYLocalVideoView() != null) {
                mRongYunVideoView = ISmartMeetingHelper.instance.getRYLocalVideoView()
            }
        } else {
            // The IM id comes from userId, but while a virtual-user share is active and the item
            // has a nonzero virtualUserId, that id's string is used instead; if no item is bound
            // in that case, the id becomes "" and the method returns below.
            var imUserId = MathHelper.getImIdPassQyUserId(userId)
            if (VideoMeetingActivity.sharingVirtualUserId != null) {
                if (mVideoItem == null || mVideoItem!!.virtualUserId != 0L) {
                    imUserId = mVideoItem?.virtualUserId?.toString() ?: ""
                }
            }
            L.d(TAG, "setupSurfaceView===imUserId=$imUserId")
            if (imUserId.isEmpty()) {
                return
            }
            // cancelDual is true only when a share is active, this cell's userId is the sharer and
            // TextHelper.checkVideoTypePC(imUserId) is false.
            var cancelDual = false //是否异常取消双流
            if (VideoMeetingActivity.sharingUserId != null) {
                if (!TextHelper.checkVideoTypePC(imUserId) && VideoMeetingActivity.sharingUserId == userId) { //双流
                    cancelDual = true
                }
            }
            // isStopShare is true on the calls from initData, join, unSelect and update, and false
            // only on the call from updateShareStop.
            ISmartMeetingHelper.instance
                .unsubscribeAgainSubscribe(
                    imUserId,
                    isStopShare,
                    cancelDual,
                    mRongYunVideoView,
                    mWangYiVideoView
                )
        }
    }

    private fun showSurfaceView() {
        L.d(TAG, "showSurfaceView===userId=$userId")
        // An Android view can have only one parent, so the old children are detached before
        // addVideoView adds the views again.
        flContainer.removeAllViews()
        if (isLocal) {
            ISmartMeetingHelper.instance
                .updateLocalVideoView(mRongYunVideoView, mWangYiVideoView)
            if (ISmartMeetingHelper.instance.getRYLocalVideoView() != null) {
                mRongYunVideoView = ISmartMeetingHelper.instance.getRYLocalVideoView()
            }
        }
        ISmartMeetingHelper.instance
            .setScalingType(mRongYunVideoView, mWangYiVideoView, VideoScalingType.TYPE_FILL)
        ISmartMeetingHelper.instance
            .addVideoView(flContainer, mRongYunVideoView, mWangYiVideoView, false)
    }

    /**
     * STATE_SHOW hides the overlay. The selected, exit and camera-closed states show flState with
     * their icon on the cell background. STATE_REMOVE hides the name and shows a plain colour with
     * no icon.
     */
    private fun showVideoViews(state: Int) {
        when (state) {
            STATE_SHOW -> {
                tvSourceName.visibility = VISIBLE
                flState.visibility = GONE
            }
            STATE_CLOSE_VIDEO -> {
                tvSourceName.visibility = VISIBLE
                flState.visibility = VISIBLE
                ivState.setImageResource(closeVideoRes)
                flState.setBackgroundResource(R.drawable.bg_me_cell)
            }
            STATE_EXIT -> {
                tvSourceName.visibility = VISIBLE
                flState.visibility = VISIBLE
                ivState.setImageResource(notJoinedRes)
                flState.setBackgroundResource(R.drawable.bg_me_cell)
            }
            STATE_SELECTED -> {
                tvSourceName.visibility = VISIBLE
                flState.visibility = VISIBLE
                ivState.setImageResource(bigScreenRes)
                flState.setBackgroundResource(R.drawable.bg_me_cell)
            }
            STATE_REMOVE -> {
                tvSourceName.visibility = GONE
                flState.visibility = VISIBLE
                flState.setBackgroundResource(R.color.color_bg_1A202B)
                ivState.setImageDrawable(null)
            }
        }
    }

    /**
     * 退出
     */
    fun exit() {
        // Both views are dropped, so a later join gets them from initSurfaceView again.
        mVideoItem?.isIntoVideoMeeting = false
        showVideoViews(STATE_EXIT)
        mRongYunVideoView = null
        mWangYiVideoView = null
        flContainer.removeAllViews()
    }

    /**
     * 获取融云远端视频流
     */
    fun getRongYunVideoView(): RCRTCVideoView? {
        // Clearing the container leaves the returned view with no parent here, so the caller can
        // add it to another container.
        flContainer.removeAllViews()
        return mRongYunVideoView
    }

    /**
     * 获取网易视频流
     */
    fun getWangYiVideoView(): NERtcVideoView? {
        flContainer.removeAllViews()
        return mWangYiVideoView
    }

    /**
     * 初始化数据
     */
    fun initData(videoItem: VideoItem, orientation: Int) {
        // The item is stored first because initData() reads it; then the views are created, and
        // only after that are they subscribed.
        mVideoItem = videoItem
        initData()
        initSurfaceView()
        setupSurfaceView(orientation, true, true)
    }

    /**
     * 非大屏界面刷新
     */
    fun initNotBigViews() {
        isBigScreen = false
        // Not-joined takes precedence over camera-closed, which takes precedence over live video.
        if (!mVideoItem!!.isIntoVideoMeeting) {
            showVideoViews(STATE_EXIT)
            flContainer.removeAllViews()
        } else if (mVideoItem!!.isCameraDisabled) {
            showVideoViews(STATE_CLOSE_VIDEO)
            flContainer.removeAllViews()
        } else { //显示视频
            show()
        }
    }

    /**
     * 加入会议室
     */
    fun join(orientation: Int) {
        // Join only creates and subscribes the views; a later show or update adds them to this
        // cell.
        mVideoItem?.isIntoVideoMeeting = true
        initSurfaceView()
        setupSurfaceView(orientation, true, true)
    }

    /**
     * 打开视频
     */
    fun openVideo(orientation: Int) {
        if (mVideoItem == null) {
            return
        }
        mVideoItem!!.isCameraDisabled = false
        // In big-screen mode only the overlay changes, and no video is added to this cell.
        if (isBigScreen) {
            showVideoViews(STATE_SELECTED)
        } else {
            showVideoViews(STATE_SHOW)
            showSurfaceView()
        }
    }

    /**
     * 移除并隐藏
     */
    fun remove() {
        // After this, userId reads 0, so clicks are ignored and openVideo, show and update return
        // early until initData binds a new item.
        mVideoItem = null
        mRongYunVideoView = null
        showVideoViews(STATE_REMOVE)
        flContainer.removeAllViews()
    }

    /**
     * 切换大屏，流也切换大码流
     */
    fun select() {
        // The container is cleared before the null check, so even an empty cell loses its video.
        isBigScreen = true
        flContainer.removeAllViews()
        if (mVideoItem == null) {
            return
        }
        //关闭视频
        if (mVideoItem!!.isCameraDisabled) {
            showVideoViews(STATE_CLOSE_VIDEO)
        } else {
            if (!isLocal) {
                // Only remote users are switched, with false passed for the stream choice; this
                // method's own comment says selecting also switches to the large stream.
                ISmartMeetingHelper.instance.switchNormalOrTinyStream(userId.toString(), false)
            }
            //显示视频
            showVideoViews(STATE_SELECTED)
        }
    }

    /**
     * 不在大屏
     */
    fun unSelect(orientation: Int) {
        isBigScreen = false
        if (!mVideoItem!!.isIntoVideoMeeting) {
            showVideoViews(STATE_EXIT)
            flContainer.removeAllViews()
        } else if (mVideoItem!!.isCameraDisabled) {
            showVideoViews(STATE_CLOSE_VIDEO)
            flContainer.removeAllViews()
        } else { //显示视频
            // Resubscribes with isSubscribe false, then show() puts the overlay in the show state
            // and adds the views.
            setupSurfaceView(orientation, false, true)
            show()
        }
    }

    /**
     * 重新拉流
     */
    fun update(orientation: Int, needSetup: Boolean) {
        if (mVideoItem == null) {
            return
        }
        // A remote cell is only resubscribed here; a local cell is also added again when its
        // camera is on and it is not on the big screen.
        if (needSetup) {
            setupSurfaceView(orientation, true, true)
        }
        if (isLocal) {
            if (!mVideoItem!!.isCameraDisabled && !isBigScreen) {
                showSurfaceView()
            }
        }
    }

    /**
     * 重新拉流，不停止共享
     */
    fun updateShareStop(orientation: Int, needSetup: Boolean) {
        if (mVideoItem == null) {
            return
        }
        if (needSetup) {
            // Same as update except that isStopShare is false, so the helper is told not to stop
            // sharing.
            setupSurfaceView(orientation, true, false)
        }
        if (isLocal) {
            if (!mVideoItem!!.isCameraDisabled && !isBigScreen) {
                showSurfaceView()
            }
        }
    }

    private fun initData() {
        tvSourceName.text = mVideoItem!!.sourceName
        tvNo.text = mVideoItem?.rankNo.toString()
        isOpenDual = false
        isBigScreen = false
        // For example, if the local video user id equals this item's userId, the cell takes the
        // local path in setupSurfaceView, showSurfaceView and select.
        isLocal = userId == TextHelper.getLocalVideoUserId()
        bigScreenRes = R.mipmap.ic_main_screen_no_bg
        notJoinedRes = R.mipmap.ic_not_joined_no_bg
        closeVideoRes = R.mipmap.ic_camera_closed_no_bg
    }

    /**
     * 展示
     */
    fun show() {
        // Does nothing until initData has bound an item.
        if (mVideoItem == null) {
            return
        }
        showVideoViews(STATE_SHOW)
        showSurfaceView()
    }

    /**
     * The STATE_ values are read only by showVideoViews; any other value leaves the overlay as it
     * is.
     */
    companion object {
        private val TAG = TTTRemoteCell::class.java.simpleName

        /**
         * 在小屏状态
         */
        private const val STATE_SHOW = 0x01

        /**
         * 关闭视频
         */
        private const val STATE_CLOSE_VIDEO = 0x02

        /**
         * 退出主房间
         */
        private const val STATE_EXIT = 0x03

        /**
         * 选择状态
         */
        private const val STATE_SELECTED = 0x04

        /**
         * 从界面中移除
         */
        private const val STATE_REMOVE = 0x05
    }
}
