/*
 * Shows one meeting member's video inside a FrameLayout tile, driven by the VideoItem that
 * initData binds. The tile holds an RCRTCVideoView and an NERtcVideoView, and every call on them
 * goes through ISmartMeetingHelper.instance. initSurfaceView obtains the views, setupSurfaceView
 * binds them to the local feed or subscribes to a remote id, and showSurfaceView attaches them to
 * flContainer. The public methods (join, exit, closeVideo, openVideo, select, unSelect, update)
 * change flags on the shared VideoItem and pick an overlay through showVideoViews. initData has to
 * run first, because several methods dereference mVideoItem with !! and throw NullPointerException
 * without it.
 */
package com.caldavio.smartvm.meeting.utils.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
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
import com.caldavio.smartvm.meeting.bean.event.ExchangeUserIdEvent
import com.caldavio.smartvm.meeting.ui.VideoMeetingActivity
import com.caldavio.smartvm.meeting.utils.L
import com.caldavio.smartvm.meeting.utils.MathHelper
import com.caldavio.smartvm.meeting.utils.SmartVCToastUtils
import com.caldavio.smartvm.meeting.utils.TextHelper
import org.greenrobot.eventbus.EventBus

/**
 * 视频会议各个成员的视频窗口
 * 区分本地流与远端流
 */
class TTTRemoteWindow constructor(
    private val mContext: Context,
    attrs: AttributeSet?
) : FrameLayout(
    mContext, attrs
) {
    //融云的流控件
    private var mRongYunVideoView: RCRTCVideoView? = null

    //网易云的流控件
    private var mWangYiVideoView: NERtcVideoView? = null
    private var dualUserId: Long = 0
    private var mVideoItem: VideoItem? = null
    private val tvSourceName: TextView//人名
    private val flContainer: RelativeLayout//视频容器
    private val ivState: ImageView//状态（无视频、关闭视频、.........）
    private val viewSelected: View//选中边框

    private val ivNo: ImageView//机位标识

    private var isOpenDual = false
    private var isLocal = false
    private var isBigScreen = false
    /**
     * Icon resources that showVideoViews puts on ivState; initData assigns them again for each
     * bound item.
     */
    private var bigScreenRes = R.mipmap.ic_me_big_screen
    private var notJoinedRes = R.mipmap.ic_me_not_joined
    private var closeVideoRes = R.mipmap.ic_me_close_video

    private val virtualUserId: Long
        get() = if (mVideoItem == null) 0 else mVideoItem!!.virtualUserId

    init {
        // attachToRoot is true, so the returned view is this tile and the child lookups below
        // search its inflated children.
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_video_remote, this, true)
        tvSourceName = view.findViewById(R.id.tv_source_name)
        flContainer = view.findViewById(R.id.fl_container)
        ivState = view.findViewById(R.id.iv_state)
        viewSelected = view.findViewById(R.id.view_selected)
        ivNo = view.findViewById(R.id.iv_no)

    }

    //初始化视频控件
    private fun initSurfaceView() {
        L.d(TAG, "initSurfaceView===userId=$userId")
        L.d("TTTMG", "initSurfaceView===userId=$userId")
        // The views the tile already holds are handed to the helper, and the views it returns
        // replace both fields.
        val helper = ISmartMeetingHelper.instance
        mRongYunVideoView = helper.initRYVideoView(mContext, mRongYunVideoView)
        mWangYiVideoView = helper.initWYVideoView(mContext, mWangYiVideoView)
        L.d(TAG, "initVideoView - ry : $mRongYunVideoView - wy : $mWangYiVideoView")
    }

    //设置视频流
    private fun setupSurfaceView(
        orientation: Int,
        isSubscribe: Boolean,
        isStopShare: Boolean
    ) {
        L.d(TAG, "setupSurfaceView===qyuserId=$userId")
        val helper = ISmartMeetingHelper.instance
        // Fill scaling is set before the local bind or remote subscribe, so the views already
        // carry it when attached.
        helper.setScalingType(mRongYunVideoView, mWangYiVideoView, VideoScalingType.TYPE_FILL)
        if (isLocal) { //本地视频
            helper.updateLocalVideoView(mRongYunVideoView, mWangYiVideoView)
            // For local video, the helper's local RCRTCVideoView replaces the tile's own when one
            // exists, so the tile displays the instance the helper holds.
            if (helper.getRYLocalVideoView() != null) {
                mRongYunVideoView = helper.getRYLocalVideoView()
            }

        } else { //远端视频
            // The remote id is converted to a string IM id. It is replaced by the activity's
            // sharing virtual id only while a share is active and the item is absent or has a
            // nonzero virtualUserId. An item with virtualUserId 0 keeps its own IM id.
            val imUserId = MathHelper.getImIdPassQyUserId(userId)
            var subscribeUserId = imUserId
            if (VideoMeetingActivity.sharingVirtualUserId != null) {
                if (mVideoItem == null || mVideoItem!!.virtualUserId != 0L) {
                    subscribeUserId = VideoMeetingActivity.sharingVirtualUserId.toString()
                }
            }
            // Sharing is true only when the activity's sharing id equals this tile's raw property
            // userId (this.userId, not the converted imUserId above), and the id to subscribe does
            // not pass TextHelper.checkVideoTypePC.
            var sharing =
                VideoMeetingActivity.sharingUserId != null && !TextHelper.checkVideoTypePC(subscribeUserId) && VideoMeetingActivity.sharingUserId == this.userId
            // Requests media-overlay z-ordering for the NERtcVideoView surface before the remote
            // stream is attached.
            mWangYiVideoView?.setZOrderMediaOverlay(true)
            // join, initData, update and unSelect pass isStopShare as true; only updateShareStop
            // passes false.
            helper.unsubscribeAgainSubscribe(subscribeUserId,
                isStopShare,
                sharing,
                mRongYunVideoView,
                mWangYiVideoView)
        }
    }

    //显示视频控件
    private fun showSurfaceView() {
        L.d(TAG, "showSurfaceView===userId=$userId")
        // The container is cleared first, so repeated calls never leave two video views inside it.
        flContainer.removeAllViews()
        val helper = ISmartMeetingHelper.instance
        if (isLocal) {
            helper.updateLocalVideoView(mRongYunVideoView, mWangYiVideoView)
            if (helper.getRYLocalVideoView() != null) {
                mRongYunVideoView = helper.getRYLocalVideoView()
            }
        }
        L.d(TAG, "showSurfaceView===userId=" + this.userId)
        helper.setScalingType(mRongYunVideoView, mWangYiVideoView, VideoScalingType.TYPE_FILL)
        // Attaching is deferred through the container's message queue. The fields are read when
        // the runnable runs, so a later exit or remove that nulls them changes what gets added.
        flContainer.post(object : Runnable {
            override fun run() {
                ISmartMeetingHelper.instance.addVideoView(flContainer, mRongYunVideoView, mWangYiVideoView, true)
            }
        })
    }

    /**
     * 显示视频流的各种状态
     * @param state 状态 1~5
     */
    private fun showVideoViews(state: Int) {
        // Only the five STATE_ codes are handled; any other value leaves the overlay unchanged.
        when (state) {
            STATE_SHOW -> {
                tvSourceName.visibility = VISIBLE
                ivState.visibility = GONE
            }
            STATE_CLOSE_VIDEO -> {
                tvSourceName.visibility = VISIBLE
                ivState.visibility = VISIBLE
                ivState.setImageResource(closeVideoRes)
            }
            STATE_EXIT -> {
                tvSourceName.visibility = VISIBLE
                ivState.visibility = VISIBLE
                ivState.setImageResource(notJoinedRes)
            }
            STATE_SELECTED -> {
                tvSourceName.visibility = VISIBLE
                ivState.visibility = VISIBLE
                ivState.setImageResource(bigScreenRes)
            }
            STATE_REMOVE -> {
                tvSourceName.visibility = GONE
                ivState.visibility = VISIBLE
                ivState.setImageResource(R.mipmap.ic_no_video)
            }
        }
    }

    /**
     * 关闭视频流
     */
    fun closeVideo() {
        // Does nothing when no item is bound. Otherwise it flags the camera off, shows the
        // closed-video icon and detaches the video.
        if (mVideoItem == null) return
        if (mVideoItem != null) mVideoItem!!.isCameraDisabled = true
        showVideoViews(STATE_CLOSE_VIDEO)
        flContainer.removeAllViews()
    }

    /**
     * 退出视频会议
     */
    fun exit() {
        // Both views are dropped here, so a later join calls initSurfaceView again to get views
        // from the helper.
        if (mVideoItem != null) mVideoItem!!.isIntoVideoMeeting = false
        showVideoViews(STATE_EXIT)
        mRongYunVideoView = null
        mWangYiVideoView = null
        flContainer.removeAllViews()
    }

    /**
     * The view is detached from this tile before it is returned, because a View can have only one
     * parent and the caller may attach it elsewhere.
     */
    fun getRongYunVideoView(): RCRTCVideoView? {
        flContainer.removeAllViews()
        return mRongYunVideoView
    }

    /**
     * 0 means no item is bound; the click handler treats such a tile as empty.
     */
    val userId: Long
        get() = if (mVideoItem == null) 0 else mVideoItem!!.userId

    fun getWangYiVideoView(): NERtcVideoView? {
        flContainer.removeAllViews()
        return mWangYiVideoView
    }


    /**
     * Binds the item, resets the dual and big-screen flags, and marks the tile local when userId
     * equals TextHelper.getLocalVideoUserId(). Streams are set up only for members already in the
     * meeting, and nothing is attached to the container until show or join runs.
     */
    fun initData(
        videoItem: VideoItem,
        orientation: Int
    ) {
        mVideoItem = videoItem
        L.e(
            "TTTMG",
            "initDatavideoItem:" + (if (mVideoItem != null) mVideoItem!!.userId else null) + " userName：" + if (mVideoItem != null) mVideoItem!!.sourceName else null
        )
        tvSourceName.text = mVideoItem!!.sourceName
        isOpenDual = false
        isBigScreen = false
        if (userId == TextHelper.getLocalVideoUserId()) {
            bigScreenRes = R.mipmap.ic_me_big_screen
            notJoinedRes = R.mipmap.ic_me_not_joined
            closeVideoRes = R.mipmap.ic_me_close_video
            isLocal = true
        } else {
            bigScreenRes = R.mipmap.ic_me_big_screen
            notJoinedRes = R.mipmap.ic_me_not_joined
            closeVideoRes = R.mipmap.ic_me_close_video
            isLocal = false
        }
        if (videoItem.isIntoVideoMeeting) {
            initSurfaceView()
            L.e(
                "TTTMG",
                "----------------:" + (if (mVideoItem != null) mVideoItem!!.userId else null) + " userName：" + if (mVideoItem != null) mVideoItem!!.sourceName else null
            )
            setupSurfaceView(orientation, true, true)
        }
    }

    /**
     * 切换到非主屏
     */
    fun initNotBigViews() {
        // The overlay is chosen in priority order. A member not in the meeting gets the exit icon
        // even with the camera on. An in-meeting member with the camera off gets the closed-video
        // icon. Anyone else is shown live.
        isBigScreen = false
        viewSelected.visibility = GONE
        if (!mVideoItem!!.isIntoVideoMeeting) {
            showVideoViews(STATE_EXIT)
            flContainer.removeAllViews()
        } else if (mVideoItem!!.isCameraDisabled) {
            showVideoViews(STATE_CLOSE_VIDEO)
            flContainer.removeAllViews()
        } else {
            L.e("TTTMG", "initNotBigViews:$userId")
            show()
        }
    }

    /**
     * 设置机位号
     * @param position 机位号（0~8）
     */
    fun initPosition(position: Int) {
        // Positions 1 to 8 get numbered badges; 0 and any out-of-range value get the ic_me badge.
        ivNo.setImageResource(when (position) {
            0 -> R.mipmap.ic_me
            1 -> R.mipmap.ic_no_1
            2 -> R.mipmap.ic_no_2
            3 -> R.mipmap.ic_no_3
            4 -> R.mipmap.ic_no_4
            5 -> R.mipmap.ic_no_5
            6 -> R.mipmap.ic_no_6
            7 -> R.mipmap.ic_no_7
            8 -> R.mipmap.ic_no_8
            else -> R.mipmap.ic_me
        })
    }

    /**
     * 加入视频会议
     */
    fun join(orientation: Int) {
        if (mVideoItem != null) mVideoItem!!.isIntoVideoMeeting = true
        initSurfaceView()
        setupSurfaceView(orientation, true, true)
        if (mVideoItem?.isCameraDisabled!!) {
            showVideoViews(STATE_CLOSE_VIDEO)
        } else {
            showVideoViews(STATE_SHOW)
        }
        showSurfaceView()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ivState.setImageResource(R.mipmap.ic_no_video)
        ivState.visibility = View.VISIBLE
        // Taps on an empty tile are ignored, and a member not yet in the meeting gets a toast.
        // Otherwise an ExchangeUserIdEvent carrying the item is posted on the default EventBus.
        setOnClickListener {
            L.d(TAG, "userId=$userId")
            if (userId == 0L) return@setOnClickListener
            if (!mVideoItem!!.isIntoVideoMeeting) {
                SmartVCToastUtils.showSuccessShort("未进入会议室")
                return@setOnClickListener
            }
            EventBus.getDefault().post(ExchangeUserIdEvent(mVideoItem!!))
        }
    }

    /**
     * 打开视频
     */
    fun openVideo(orientation: Int) {
        if (mVideoItem == null) return
        mVideoItem!!.isCameraDisabled = false
        // A big-screen tile only gets the selected icon here. Other tiles rebind when local, then
        // show and attach the video.
        if (isBigScreen) {
            showVideoViews(STATE_SELECTED)
        } else {
            if (isLocal) setupSurfaceView(orientation, true, true)
            showVideoViews(STATE_SHOW)
            showSurfaceView()
        }
    }

    /**
     * 移除成员：清空数据及视频控件
     */
    fun remove() {
        // With the item cleared, userId reads 0, clicks are ignored, and the methods guarded by a
        // null check return early.
        mVideoItem = null
        mRongYunVideoView = null
        showVideoViews(STATE_REMOVE)
        flContainer.removeAllViews()
    }

    /**
     * 将视频控件从容器中移除
     */
    fun removeContainer() {
        flContainer.removeAllViews()
    }

    /**
     * 选中为主屏
     */
    fun select() {
        // The container is cleared even when no item is bound, so a selected tile never keeps
        // drawing video in this slot.
        isBigScreen = true
        viewSelected.visibility = VISIBLE
        flContainer.removeAllViews()
        if (mVideoItem == null) return
        if (mVideoItem!!.isCameraDisabled) { //关闭摄像头
            showVideoViews(STATE_CLOSE_VIDEO)
            return
        }
        // Remote members are switched through switchNormalOrTinyStream with false here; unSelect
        // passes true for the same user.
        if (!isLocal) {
            ISmartMeetingHelper.instance.switchNormalOrTinyStream(userId.toString(), false)
        }
        showVideoViews(STATE_SELECTED) //显示选中状态
    }

    /**
     * 显示用户视频流
     */
    fun show() {
        if (mVideoItem == null) return
        showVideoViews(STATE_SHOW)
        showSurfaceView()
    }

    /**
     * 取消选中
     */
    fun unSelect(orientation: Int) {
        // Follows the same priority order as initNotBigViews. For a live member it also switches a
        // remote stream back and resubscribes with isSubscribe set to false before showing.
        isBigScreen = false
        viewSelected.visibility = GONE
        if (!mVideoItem!!.isIntoVideoMeeting) { //未进入会议
            showVideoViews(STATE_EXIT)
            flContainer.removeAllViews()
        } else if (mVideoItem!!.isCameraDisabled) { //关闭视频
            showVideoViews(STATE_CLOSE_VIDEO)
            flContainer.removeAllViews()
        } else {
            if (!isLocal) {
                ISmartMeetingHelper.instance.switchNormalOrTinyStream(userId.toString(), true)
            }
            setupSurfaceView(orientation, false, true)
            show()
        }
    }

    /**
     * With needSetup the streams are bound again. The video is reattached only for a local tile
     * with the camera on that is not the big screen; remote tiles are not reattached here.
     */
    fun update(orientation: Int, needSetup: Boolean) {
        if (mVideoItem == null) return
        if (needSetup) {
            setupSurfaceView(orientation, true, true)
        }
        if (isLocal && !mVideoItem!!.isCameraDisabled && !isBigScreen) {
            showSurfaceView()
        }


    }

    /**
     * Same as update, except the setup passes isStopShare as false.
     */
    fun updateShareStop(orientation: Int, needSetup: Boolean) {
        if (mVideoItem == null) return
        if (needSetup) {
            setupSurfaceView(orientation, true, false)
        }
        //本地刷新时显示视频
        if (isLocal && !mVideoItem!!.isCameraDisabled && !isBigScreen) {
            showSurfaceView()
        }
    }

    /**
     * Requires a bound item; without one the !! throws NullPointerException.
     */
    fun updateSourceName(sourceName: String) {
        mVideoItem!!.sourceName = sourceName
        tvSourceName.text = sourceName
    }

    /**
     * Codes for showVideoViews; each selects the name visibility and the ivState icon.
     */
    companion object {
        private val TAG = TTTRemoteWindow::class.java.simpleName
        private const val STATE_SHOW = 1 //显示视频画面
        private const val STATE_CLOSE_VIDEO = 2 //关闭视频
        private const val STATE_EXIT = 3 //退出会议
        private const val STATE_SELECTED = 4 //被选中（主屏）
        private const val STATE_REMOVE = 5 //移除会议
    }
}
