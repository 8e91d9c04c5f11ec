/*
 * Shows another participant's shared screen full screen during a meeting and closes itself when
 * that share ends. A caller starts it through actionStart with a meeting id, the sharing VideoItem
 * and a host flag. onCreate reads these extras and then runs initViews, which builds the video
 * views through ISmartMeetingHelper, puts them into the gesture-aware container and subscribes to
 * the sharer's stream. Main-thread EventBus subscribers handle meeting close, kick, reconnect,
 * sharer departure and share-status messages, and most of them end in goBack. Registration happens
 * in onCreate and is undone in onDestroy. Orientation is switched by a button or an event, and
 * onConfigurationChanged rebuilds the container at the new screen size.
 */
package com.caldavio.smartvm.meeting.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import cn.rongcloud.rtc.api.stream.RCRTCVideoView
import com.gyf.immersionbar.ImmersionBar
import com.netease.lava.nertc.sdk.video.NERtcVideoView
import com.caldavio.smartvc.common.ISmartMeetingHelper
import com.caldavio.smartvm.R
import com.caldavio.smartvm.common_lib.ContainerLayoutGestureEvents
import com.caldavio.smartvm.common_lib.constans.VideoConstants.VideoEventType
import com.caldavio.smartvm.common_lib.constans.VideoConstants.VideoScalingType
import com.caldavio.smartvm.meeting.base.BaseActivity
import com.caldavio.smartvm.meeting.bean.VideoItem
import com.caldavio.smartvm.meeting.bean.event.ChangeOrientationEvent
import com.caldavio.smartvm.meeting.bean.event.CloseVideoEvent
import com.caldavio.smartvm.meeting.bean.event.ScreenShareMessageEvent
import com.caldavio.smartvm.meeting.bean.event.ShowScreenShareFloatingWindow
import com.caldavio.smartvm.meeting.bean.event.VideoEvent
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingCloseEvent
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingMicOrCameraChangeEvent
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingUserJoinOrOutEvent
import com.caldavio.smartvm.meeting.constant.Constants
import com.caldavio.smartvm.meeting.utils.L
import com.caldavio.smartvm.meeting.utils.MathHelper
import com.caldavio.smartvm.meeting.utils.MyOrientationListener
import com.caldavio.smartvm.meeting.utils.ScreenUtils
import com.caldavio.smartvm.meeting.utils.SmartVCSpanUtils
import com.caldavio.smartvm.meeting.utils.SmartVCToastUtils
import com.caldavio.smartvm.meeting.utils.SysInfoUtil
import com.caldavio.smartvm.meeting.utils.TextHelper
import com.caldavio.smartvm.meeting.view.dialog.NotificationDialog
import com.caldavio.smartvm.meeting.view.scaling.ContainerLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 屏幕共享显示Activity
 */
class ScreenShareActivity : BaseActivity(), View.OnClickListener, ContainerLayoutGestureEvents {

    private var flContainer: ContainerLayout? = null
    private var flSmallContainer: FrameLayout? = null
    private var tvShareInfo: TextView? = null
    private var tvExit: TextView? = null
    private var tvShareSwitch: TextView? = null
    private var svShare: SurfaceView? = null
    private var mRongYunVideoView: RCRTCVideoView? = null
    private var mWangYiVideoView: NERtcVideoView? = null
    private var flBigDefault: FrameLayout? = null
    private var svSmall: SurfaceView? = null
    /**
     * Whether the overlay controls are currently hidden; only onSingleClick flips it.
     */
    private var isHide = false

    private var meetingId: Int = 0
    private var shareVideoItem: VideoItem? = null
    /**
     * Set when a CAMERA_CONNECT_ERROR arrives while the activity is not resumed, so that onResume
     * can run updateLocalVideo later and clear the flag.
     */
    private var isCameraError = false

    private var exitConfirmDialog: NotificationDialog? = null

    /**
     * Read once when the activity is constructed; handleScreenShareMessageEvent compares it with
     * the shareResourceId in share-status messages.
     */
    private var localUserId: Long = TextHelper.getLocalVideoUserId()

    override fun contentView(): Int {
        return R.layout.activity_screen_share
    }

    override fun initImmersionBar() {
        val barConfig = ImmersionBar.with(this)
        barConfig.statusBarColor(R.color.black)
        barConfig.autoStatusBarDarkModeEnable(true, 0.2f)
        barConfig.fitsSystemWindows(true)
        barConfig.init()
    }

    /**
     * Taken from the canOperate argument of actionStart; only a host triggers the floating-window
     * event or the overlay permission request.
     */
    private var mIsHost = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Registration comes before the early returns below, and onDestroy unregisters, so a
        // screen that exits early still balances the pair.
        EventBus.getDefault().register(this)

        meetingId = intent.getIntExtra(KEY_MEETING_ID, 0)
        shareVideoItem = intent.getParcelableExtra(KEY_SHARE_VIDEO_ITEM)
        mIsHost = intent.getBooleanExtra(KEY_SHARE_VIDEO_HOST, false)
        // With overlay permission the floating-window event is posted at once. Without it, the
        // system overlay settings page for this package opens, and onActivityResult posts the same
        // event when the user returns.
        if (mIsHost) {
            if (SysInfoUtil.checkFloatPermission(this)) {
                // 有悬浮窗权限
                EventBus.getDefault().post(ShowScreenShareFloatingWindow())
            } else {
                // 没有悬浮窗权限,去开启悬浮窗权限
                val intent = Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                intent.data = Uri.parse("package:" + getPackageName())
                startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION_SHARES)
            }
        }

        // With no VideoItem there is nothing to subscribe to, so the screen finishes at once
        // through goBack.
        if (shareVideoItem == null) {
            goBack()
            return
        }

        // When the user config is not valid, only the exit dialog is shown. initViews never runs,
        // so the container stays empty until the user confirms and goBack runs.
        if (!TextHelper.validateUserConfig()) {
            showExitConfirmDialog(getString(R.string.ttt_error_network_disconnected))
            return
        }

        initViews()
        SmartVCToastUtils.showSuccessLong("正在共享 ${shareVideoItem!!.sourceName} 的屏幕")
    }

    override fun onResume() {
        super.onResume()
        // The auto-rotate setting is read again on every resume, so a change made in system
        // settings takes effect on return. An absent setting counts as off.
        initOrientationListener()

        // Replays a camera error that arrived while the activity was paused.
        if (isCameraError) {
            updateLocalVideo()
            isCameraError = false
        }
    }

    override fun onDestroy() {
        orientationListener?.disable()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun initViews() {
        initLayoutViews()

        // Each helper call receives the current field, which is null on the first call, and stores
        // the result back. Either result may be null, and svShare takes the first view that is not
        // null for later use by updateBigVideo.
        mRongYunVideoView =
            ISmartMeetingHelper.instance.initRYVideoView(this, mRongYunVideoView)
        mWangYiVideoView =
            ISmartMeetingHelper.instance.initWYVideoView(this, mWangYiVideoView)
        svShare = mRongYunVideoView ?: mWangYiVideoView
        ISmartMeetingHelper.instance.setScalingType(
            mRongYunVideoView,
            mWangYiVideoView,
            VideoScalingType.TYPE_FIT
        )
        // A container that already has children means setup has already run. Returning here skips
        // adding the views, setting up gestures, subscribing and setting the share text.
        if (flContainer!!.childCount > 0) {
            return
        }

        // When both views exist, both are added, each sized to the screen width and height
        // measured at this moment.
        if (mRongYunVideoView != null && flContainer != null) {
            flContainer!!.addView(
                mRongYunVideoView,
                ScreenUtils.getScreenWidth(this),
                ScreenUtils.getScreenHeight(this)
            )
        }

        if (mWangYiVideoView != null && flContainer != null) {
            flContainer!!.addView(
                mWangYiVideoView,
                ScreenUtils.getScreenWidth(this),
                ScreenUtils.getScreenHeight(this)
            )
        }

        // Makes this activity the receiver of the container's taps (onSingleClick and
        // onDoubleClick) and resets any gesture state.
        flContainer?.setGestureEvents(this)
        flContainer?.resetGestureView()

        //订阅远端用户视频流
        val sharingImUserId = MathHelper.getImIdPassQyUserId(shareVideoItem!!.userId)
        L.e(TAG, "sharingImUserId:$sharingImUserId")
        var subscribeUserId: String
        // A non-zero virtual user id takes priority over the IM id mapped from userId. For
        // example, virtualUserId 0 uses sharingImUserId, while virtualUserId 123 subscribes as
        // "123".
        if (shareVideoItem?.virtualUserId != 0L) {
            //虚拟成员
            subscribeUserId = shareVideoItem?.virtualUserId.toString()
        } else {
            //非虚拟成员
            subscribeUserId = sharingImUserId
        }
        // A chosen id of "0" means there is no one to subscribe to, so the views stay without a
        // stream.
        if (subscribeUserId != "0") {
            ISmartMeetingHelper.instance.subscribeShareRemoteUser(
                subscribeUserId, mRongYunVideoView, mWangYiVideoView, this
            )
        }

        // The label uses the sharer's name after getLimitNameString has shortened it.
        tvShareInfo?.text =
            SmartVCSpanUtils.getScreenShareInfoText(TextHelper.getLimitNameString(shareVideoItem!!.sourceName))
    }

    private fun initLayoutViews() {
        flBigDefault = findViewById(R.id.fl_big_default)
        flContainer = findViewById(R.id.fl_container)
        flSmallContainer = findViewById(R.id.fl_small_video_container)
        tvShareInfo = findViewById(R.id.tv_share_info)
        tvExit = findViewById(R.id.tv_exit)
        tvShareSwitch = findViewById(R.id.tv_share_switsh)

        tvExit!!.setOnClickListener(this)
        tvShareSwitch!!.setOnClickListener(this)
    }


    private fun initSurfaceView() {
        L.d(TAG, "initSurfaceView")
    }

    private fun initLocalSurfaceView() {
        L.d(TAG, "initSurfaceView")
    }


    private fun setupLocalSurfaceView() {
        L.d(TAG, "setupLocalSurfaceView")
    }


    /**
     * Empties both containers before finishing. The caller, which started this activity for a
     * result with Constants.RequestCode.SCREEN_SHARE, receives RESULT_OK on every exit path that
     * goes through here.
     */
    private fun goBack() {
        flSmallContainer?.removeAllViews()
        flContainer?.removeAllViews()

        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The back key leaves through the same path as the exit button.
     */
    override fun onBackPressed() {
        goBack()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCloseVideoEvent(event: CloseVideoEvent) {
        // Close events for other meetings are ignored.
        if (event.hyId != meetingId) {
            return
        }
        goBack()
    }

    /**************************************** 视频处理 ****************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoEvent(videoEvent: VideoEvent) {
        // Dispatches on the engine event type carried in jniObjs; types not listed below do
        // nothing.
        val jniObjs = videoEvent.jniObjs

        when (jniObjs.jniType) {
            //连接丢失
            VideoEventType.CONNECT_LOST -> {
                // No reconnect loading dialog is shown while the activity is already finishing.
                if (isFinishing) {
                    return
                }
                showMsgLoadingDialog("网络连接丢失，正在重连...")
            }

            //视频引擎错误
            VideoEventType.USER_KICK -> {
                // Shows the text for the event's errorType in the exit dialog; confirming it
                // leaves the screen.
                showExitConfirmDialog(TextHelper.getRongErrorText(this, jniObjs.errorType))
            }

            //重连成功
            VideoEventType.RECONNECT_SUCCESS -> {
                dismissLoadingDialog()
                SmartVCToastUtils.showSuccessShort("重连成功")
            }

            //关闭摄像头异常(屏幕共享异常)
            VideoEventType.CAMERA_CONNECT_ERROR -> {
                // When isResume is set, the small view is refreshed now; otherwise the refresh is
                // deferred to onResume through isCameraError.
                if (isResume) {
                    updateLocalVideo()
                } else {
                    isCameraError = true
                }
            }

            //网络断开
            VideoEventType.RECONNECT_FAILED -> {
                showExitConfirmDialog(getString(R.string.ttt_error_network_disconnected))
            }

            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoMeetingMicOrCameraChangeEvent(event: VideoMeetingMicOrCameraChangeEvent) {
        // Events that carry no camera state are ignored.
        if (event.isCameraEnabled == null) {
            return
        }

        val userId = event.userId
        if (shareVideoItem == null || userId != shareVideoItem!!.userId) {
            return
        }

        if (shareVideoItem != null) {
            // Stores the inverse of the reported state, then updateBigVideo rebuilds the large
            // view.
            shareVideoItem!!.isCameraDisabled = !event.isCameraEnabled!!
        }

        updateBigVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoMeetingUserJoinOrOutEvent(event: VideoMeetingUserJoinOrOutEvent) {
        // Joins are ignored; only the sharing member leaving the meeting closes the screen.
        if (event.isUserIn) {
            return
        }

        val userId = event.userId
        if (shareVideoItem == null || userId != shareVideoItem!!.userId) {
            return
        }

        //如果退出会议成员就是正在共享的成员，则关闭当前活动页面
        goBack()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoMeetingCloseEvent(event: VideoMeetingCloseEvent) {
        if (event.hyId != meetingId) {
            return
        }

        // Unlike goBack, this finishes without emptying the containers or setting a result.
        finish()
    }

    /**
     * The dialog is built once and reused. It has no title and no cancel button, and its single
     * confirm button calls goBack.
     */
    private fun showExitConfirmDialog(msg: String) {
        if (exitConfirmDialog == null) {
            exitConfirmDialog = NotificationDialog(this)
            exitConfirmDialog!!.disableTitle()
            exitConfirmDialog!!.setConfirmText("确定")
            exitConfirmDialog!!.disableCancel()
            exitConfirmDialog!!.setCallback(object : NotificationDialog.CallBackDialog {
                override fun completedConfirm() {
                    goBack()
                }

                override fun completedCancel() {
                }
            })
        }

        // While the dialog is showing, later messages are dropped, so the first message stays on
        // screen.
        if (exitConfirmDialog!!.isShowing) {
            return
        }

        exitConfirmDialog!!.setContent(msg)
        exitConfirmDialog!!.show()
    }

    @SuppressLint("InflateParams")
    private fun updateBigVideo() {
        // Rebuilds the large area. Without a share item the default placeholder is shown;
        // otherwise the placeholder is hidden and svShare is added back with default layout
        // params.
        if (flContainer != null) {
            flContainer!!.removeAllViews()
        }

        if (shareVideoItem == null) {
            if (flBigDefault != null) {
                flBigDefault!!.visibility = View.VISIBLE
            }
            return
        }

        if (flBigDefault != null) {
            flBigDefault!!.visibility = View.GONE
        }
        if (flContainer != null) {
            flContainer?.addView(svShare)
        }
    }

    /**
     * Each tap toggles the exit button, share info and orientation switch together, and isHide
     * records the new state.
     */
    override fun onSingleClick() {
        if (!isHide) {
            tvExit?.visibility = View.GONE
            tvShareInfo?.visibility = View.GONE
            tvShareSwitch?.visibility = View.GONE
        } else {
            tvExit?.visibility = View.VISIBLE
            tvShareInfo?.visibility = View.VISIBLE
            tvShareSwitch?.visibility = View.VISIBLE
        }
        isHide = !isHide
    }

    override fun onDoubleClick() {
    }

    /**
     * Empties the small container and adds svSmall back only when it is not null.
     */
    private fun updateLocalVideo() {
        flSmallContainer?.removeAllViews()
        svSmall?.let { flSmallContainer?.addView(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleScreenShareMessageEvent(event: ScreenShareMessageEvent) {
        // All three fields arrive as strings. If any is missing or fails to parse, the message is
        // ignored.
        var screenShareMessage = event.data

        val shareResourceId = screenShareMessage.shareResourceId?.toLongOrNull()
        val shareResourceName = screenShareMessage.shareResourceName
        val screenShareStatus = screenShareMessage.screenShareStatus?.toIntOrNull()

        if (shareResourceId != null && shareResourceName != null && screenShareStatus != null) {
            // Status 0 closes the screen at once, but only when the resource id equals
            // localUserId. Any other status closes it after 500 ms whatever the id is. For
            // example, status "1" leads to goBack after 500 ms, and status "0" with id "42" and
            // localUserId 42 leads to goBack immediately.
            if (screenShareStatus == 0) {
                if (shareResourceId == localUserId) {
                    goBack()
                }
            } else {
                //延迟关闭当前页面
                Handler().postDelayed({
                    goBack()
                }, 500)
            }
        }
    }

    //切换横竖屏显示最新的share
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleChangeOrientationEvent(event: ChangeOrientationEvent) {
        // Uses the same toggle as the orientation button.
        changeOrientation()
    }

    /**************************************** 方向监听器 ****************************************/

    private var orientationListener: MyOrientationListener? = null

    /**
     * Reads the system auto-rotate setting with a default of 0. The listener is created once and
     * reused; it is enabled only when the setting is 1 and the device can detect orientation, and
     * disabled otherwise.
     */
    private fun initOrientationListener() {
        val autoRotateOn = Settings.System.getInt(
            contentResolver,
            Settings.System.ACCELEROMETER_ROTATION, 0
        )

        if (orientationListener == null) {
            orientationListener = MyOrientationListener(this)
        }

        L.d(VideoMeetingActivity.TAG, "autoRotate=${autoRotateOn == 1}")

        //系统开启的是否自动旋转，根据返回值调用方向监听器enable()和disable()
        if (autoRotateOn == 1) {
            //开始监听方向
            if (orientationListener!!.canDetectOrientation()) {
                orientationListener!!.enable()
            }
        } else {
            if (orientationListener != null) {
                orientationListener!!.disable()
            }
        }
    }

    /**
     * The toggle is based on the orientation field, which onConfigurationChanged updates, not on
     * requestedOrientation. For example, starting from PORTRAIT this requests LANDSCAPE; after the
     * change arrives orientation is LANDSCAPE, so the next toggle requests PORTRAIT. The listener
     * also receives the requested value as its manualOrientation.
     */
    private fun changeOrientation() {
        requestedOrientation =
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        if (orientationListener != null) {
            orientationListener!!.manualOrientation = requestedOrientation
        }
    }

    //初始化屋里设备为竖屏
    private var orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    /**
     * Runs when the activity handles the configuration change itself instead of being recreated.
     * It updates the local orientation and the listener's state, then rebuilds the video
     * container.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Updated here so that the next changeOrientation call toggles from the orientation now in
        // effect.
        orientation = requestedOrientation

        //横竖版切换设置监听器当前方向为requestedOrientation
        if (orientationListener != null) {
            orientationListener!!.screenOrientation = requestedOrientation
        }

        if (orientationListener != null) {
            // Tells the listener that the rotation has completed.
            orientationListener!!.isChanging = false
        }

        if (flContainer != null) {
            // Clears any zoom or pan left over from the previous orientation before the views are
            // added again.
            flContainer!!.resetGestureView()
        }

        // The views are removed and added again so that each is sized to the screen width and
        // height measured after the change.
        if (flContainer != null) {
            flContainer!!.removeAllViews()
        }
        if (mRongYunVideoView != null && flContainer != null) {
            flContainer!!.addView(
                mRongYunVideoView,
                ScreenUtils.getScreenWidth(this),
                ScreenUtils.getScreenHeight(this)
            )
        }

        if (mWangYiVideoView != null && flContainer != null) {
            flContainer!!.addView(
                mWangYiVideoView,
                ScreenUtils.getScreenWidth(this),
                ScreenUtils.getScreenHeight(this)
            )
        }
    }

    /**
     * The exit button leaves through goBack, and the switch button toggles orientation.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_exit -> {
                goBack()
            }

            R.id.tv_share_switsh -> {
                changeOrientation()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The floating-window event is posted whatever resultCode is returned and whether or not
        // permission was actually granted.
        if (requestCode == REQUEST_OVERLAY_PERMISSION_SHARES) {
            EventBus.getDefault().post(ShowScreenShareFloatingWindow())
        }
    }

    companion object {
        val TAG: String = ScreenShareActivity::class.java.simpleName

        private const val KEY_MEETING_ID = "meeting_id"
        private const val KEY_SHARE_VIDEO_ITEM = "share_video_item"
        private const val KEY_SHARE_VIDEO_HOST = "key_share_video_host"

        /**
         * Identifies the return from the overlay settings page in onActivityResult.
         */
        private const val REQUEST_OVERLAY_PERMISSION_SHARES = 1122

        /**
         * Packs the meeting id, the sharing VideoItem and canOperate, which is stored as the host
         * flag, into the intent. The activity is started for a result, so the caller gets
         * RESULT_OK back under Constants.RequestCode.SCREEN_SHARE.
         */
        fun actionStart(activity: Activity, meetingId: Int, shareVideoItem: VideoItem, canOperate: Boolean) {
            val intent = Intent(activity, ScreenShareActivity::class.java)
            intent.putExtra(KEY_MEETING_ID, meetingId)
            intent.putExtra(KEY_SHARE_VIDEO_ITEM, shareVideoItem)
            intent.putExtra(KEY_SHARE_VIDEO_HOST, canOperate)
            activity.startActivityForResult(intent, Constants.RequestCode.SCREEN_SHARE)
        }
    }
}
