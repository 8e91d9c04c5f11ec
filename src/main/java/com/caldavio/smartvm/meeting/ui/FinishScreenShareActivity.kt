/*
 * Runs the screen shown while the local user shares their screen. It lets the user stop sharing
 * and show or resize a small floating camera preview. onCreate registers for EventBus and for
 * configuration-change broadcasts, builds the preview view and starts the camera, then builds the
 * floating windows or first asks for overlay permission. The stop button and several meeting
 * events lead to goBack, either directly, through the presenter's success callback or through the
 * exit dialog. goBack tells the SDK handler, stops the camera, posts CloseScreenShare, returns
 * RESULT_OK and finishes. onDestroy undoes what onCreate registered.
 */
package com.caldavio.smartvm.meeting.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.RequiresApi

import com.gyf.immersionbar.ImmersionBar
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.caldavio.smartvc.common.ISmartMeetingHelper
import com.caldavio.smartvm.R
import com.caldavio.smartvm.common_lib.constans.VideoConstants.VideoEventType
import com.caldavio.smartvm.floatwindow.FloatWindow
import com.caldavio.smartvm.floatwindow.PermissionListener
import com.caldavio.smartvm.meeting.bean.event.CameraErrorCallbackEvent
import com.caldavio.smartvm.meeting.bean.event.CloseScreenShare
import com.caldavio.smartvm.meeting.bean.event.ScreenShareMessageEvent
import com.caldavio.smartvm.meeting.bean.event.VideoEvent
import com.caldavio.smartvm.meeting.bean.event.VideoMeetingCloseEvent
import com.caldavio.smartvm.meeting.constant.Constants
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.mvp.MvpActivity
import com.caldavio.smartvm.meeting.ui.mvp.FinishScreenSharePresenter
import com.caldavio.smartvm.meeting.ui.mvp.FinishScreenShareView
import com.caldavio.smartvm.meeting.utils.FloatWindowHelper
import com.caldavio.smartvm.meeting.utils.ScreenUtils
import com.caldavio.smartvm.meeting.utils.SmartVCToastUtils
import com.caldavio.smartvm.meeting.utils.SysInfoUtil
import com.caldavio.smartvm.meeting.utils.TextHelper
import com.caldavio.smartvm.meeting.utils.camera.CameraSurfaceView
import com.caldavio.smartvm.meeting.utils.camera.CameraUtils
import com.caldavio.smartvm.meeting.view.dialog.NotificationDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  结束共享界面
 */
class FinishScreenShareActivity : MvpActivity<FinishScreenShareView, FinishScreenSharePresenter>(), FinishScreenShareView, View.OnClickListener {

    companion object {
        val TAG = ScreenShareActivity::class.java.simpleName
        private const val KEY_MEETING_ID = "meeting_id"
        private const val SCREEN_NORMALLY_ON = "screen_normally_on"

        /**
         * Starts this screen for a result under STOP_SHARE, so the caller gets the RESULT_OK that
         * goBack sets.
         */
        fun actionStart(activity: Activity,meetingId:Int) {
            val intent = Intent(activity, FinishScreenShareActivity::class.java)
            intent.putExtra(KEY_MEETING_ID, meetingId)
            activity.startActivityForResult(intent,Constants.RequestCode.STOP_SHARE)
        }
    }

    /**
     * Stays 0 when the extra is missing; it is sent in every presenter request and matched against
     * VideoMeetingCloseEvent.hyId.
     */
    private var meetingId: Int = 0
    /**
     * Read once when the activity is built, and compared with the sharer id in screen-share
     * messages.
     */
    private var localUserId: Long = TextHelper.getLocalVideoUserId()
    private var exitConfirmDialog: NotificationDialog? = null
    private var cameraSurfaceView: SurfaceView? = null
    private var flSmallContainer: FrameLayout? = null
    /**
     * Set when a camera error arrives while the screen is not resumed, so that onResume can handle
     * it later.
     */
    private var isCameraError = false
    /**
     * Inflated small-camera layout whose container holds the surface view; FloatWindowHelper shows
     * it as the floating preview.
     */
    private var viewSmall: View? = null
    private var mScreenNormallyOnView:View? = null

    // 浮窗模式相关
    private var btnOperateCamera: Button? = null

    // 浮窗权限监听器
    private var mFloatPermissionListener: PermissionListener = object : PermissionListener {
        override fun onSuccess() {
            btnOperateCamera?.text = "关闭浮窗"
        }

        override fun onFail() {
            btnOperateCamera?.text = "开启浮窗"
        }
    }


    override fun contentView(): Int {
        return R.layout.activity_finish_screen_share
    }

    override fun initImmersionBar() {
        with(ImmersionBar.with(this)) {
            statusBarColor(R.color.color_bg_1A202B)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            init()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the display awake for as long as this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Registration here is paired with unregistering in onDestroy; the receiver reads
        // cameraSurfaceView, which initViews sets a few lines later.
        EventBus.getDefault().register(this)
        registerScreenRotateReceiver()

        meetingId = intent.getIntExtra(KEY_MEETING_ID, 0)

        initViews()

        // With overlay permission both floating windows are built now; without it the system
        // settings screen opens, and onActivityResult builds them once the permission is granted.
        if (SysInfoUtil.checkFloatPermission(this)) {
            updateScreenShareSmallHead();
            updateScreenNormallyOnView()
        } else {
            requestOverlayPermission()
        }

        /**
         * 用户配置无效时弹出提示
         */
        if (!TextHelper.validateUserConfig()) {
            val tips = getString(R.string.ttt_error_network_disconnected)
            showExitConfirmDialog(tips)
        } else {
            // The start event goes out only for a valid user config; a null handler skips it.
            SmartVMSDK.instance.mSmartVMEventHandler?.onScreenShareStartedEvent()
        }

    }

    /**
     * Tears down in order: floating windows, camera, rotation receiver, then EventBus, before the
     * superclass is destroyed.
     */
    override fun onDestroy() {
        FloatWindowHelper.destroy(FloatWindowHelper.TAG_LOCAL_VIDEO)
        FloatWindowHelper.destroy(SCREEN_NORMALLY_ON)
        CameraUtils.releaseCamera()
        unregisterReceiver(mScreenRotateReceiver)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // 屏蔽返回键
    override fun onBackPressed() {
    }
    /**
     * Shared exit path, used by the presenter's success callback, the confirm button of the exit
     * dialog and screen-share messages.
     */
    private fun goBack() {
        SmartVMSDK.instance.mSmartVMEventHandler?.onScreenShareStoppedEvent()
        ISmartMeetingHelper.instance.stopLocalCamera()
        EventBus.getDefault().post(CloseScreenShare())
        flSmallContainer?.removeAllViews()
        setResult(RESULT_OK)
        finish()
    }

    /**
     * isOpen is not read; any successful status update closes the screen.
     */
    override fun handleUpdateScreenShareSuccessResult(isOpen:Boolean) {
        goBack()
    }
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_operate_camera -> {
                if (SysInfoUtil.checkFloatPermission(this)) {
                    toggleCameraFloatWindow()
                } else {
                    requestOverlayPermission()
                }
            }

            R.id.btn_stop_share->{
                // The floating windows are removed before the request, so they are gone even while
                // the presenter is still working.
                FloatWindowHelper.destroy(FloatWindowHelper.TAG_LOCAL_VIDEO)
                FloatWindowHelper.destroy(SCREEN_NORMALLY_ON)
                mvpPresenter?.initUpdateScreenSharingStatusRequest(meetingId,false)
            }
        }
        // The click is reported to the analytics helper after either branch has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    /**
     * initLayoutViews must run first, because the posted request below needs btnOperateCamera to
     * be set.
     */
    private fun initViews() {
        initLayoutViews()
        viewSmall = LinearLayout.inflate(this, R.layout.layout_camera_small, null)
        flSmallContainer = viewSmall?.findViewById(R.id.fl_small_camera)
        cameraSurfaceView = CameraSurfaceView(this)
        flSmallContainer?.addView(cameraSurfaceView)
        // Arguments are height then width in dp, so the preview starts 151 dp tall and 91 dp wide,
        // a portrait shape.
        setSurfaceParams(151f, 91f)

        // Assumes rotation 0 at start; the rotation receiver corrects this later.
        CameraUtils.calculateCameraPreviewOrientation(0)
        CameraUtils.startPreview()
        // Posting delays the orientation report (true meaning portrait) until the button's message
        // queue runs, which is after onCreate returns.
        btnOperateCamera?.post {
            mvpPresenter?.initUpdateScreenOrientationRequest(meetingId,true)
        }
    }

    /**
     * When the preview window is showing, the current pixel height picks the action. For example,
     * at a density of 2, 151 dp gives 302 px, which is over 100, so the view shrinks to 1 dp; 1 dp
     * gives 2 px, so the next click restores 151 by 91. When the window is not showing, the
     * preview restarts at the current rotation and the window is shown again.
     */
    private fun toggleCameraFloatWindow() {
        if (FloatWindow.get(FloatWindowHelper.TAG_LOCAL_VIDEO) != null && FloatWindow.get(FloatWindowHelper.TAG_LOCAL_VIDEO).isShowing) {
            val height = cameraSurfaceView!!.height
            if (height > 100) {
                setSurfaceParams(1f, 1f)
                btnOperateCamera?.text = "开启浮窗"
            } else { //展开
                setSurfaceParams(151f, 91f)
                btnOperateCamera?.text = "关闭浮窗"
            }
        } else {
            CameraUtils.calculateCameraPreviewOrientation(windowManager.defaultDisplay.rotation)
            CameraUtils.startPreview()
            updateScreenShareSmallHead();
            FloatWindow.get(FloatWindowHelper.TAG_LOCAL_VIDEO).show();
            btnOperateCamera?.text = "关闭浮窗"
        }
    }

    /**
     * Needs initViews to have run first, since viewSmall is dereferenced with !!.
     */
    private fun updateScreenShareSmallHead() {
        FloatWindowHelper.showScreenShareSmallHead(viewSmall!!, this, mFloatPermissionListener)
    }

    /**
     * A visible window with the same tag is destroyed first so the new build does not clash with
     * it; a fresh view is inflated each time and placed at the origin.
     */
    private fun updateScreenNormallyOnView() {
        if (FloatWindow.get(SCREEN_NORMALLY_ON) != null) {
            if (FloatWindow.get(SCREEN_NORMALLY_ON).isShowing) {
                FloatWindow.destroy(SCREEN_NORMALLY_ON)
            }
        }
        mScreenNormallyOnView = LinearLayout.inflate(this, R.layout.layout_normally_on, null)
        FloatWindow
            .with(applicationContext)
            .setView(mScreenNormallyOnView!!)
            .setX(0)
            .setY(0)
            .setMoveType(2)
            .setDesktopShow(true)
            .setTag(SCREEN_NORMALLY_ON)
            .build()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoEvent(event: VideoEvent) {
        // EventBus delivers these on the main thread, so the dialog and toast calls below may
        // touch views directly.
        val jniObjs = event.jniObjs
        when (jniObjs.jniType) {
            VideoEventType.USER_KICK -> showExitConfirmDialog(TextHelper.getRongErrorText(this, jniObjs.errorType))
            VideoEventType.CONNECT_LOST -> {
                // No loading dialog is shown while the activity is finishing.
                if (isFinishing) {
                    return
                }
                showMsgLoadingDialog("网络连接丢失，正在重连...")
            }

            VideoEventType.RECONNECT_SUCCESS -> {
                dismissLoadingDialog()
                SmartVCToastUtils.showSuccessShort("重连成功")
            }

            VideoEventType.RECONNECT_FAILED -> {
                val tips = getString(R.string.ttt_error_network_disconnected)
                showExitConfirmDialog(tips)
            }

            // When resumed, the error is handled at once; otherwise the flag defers it to
            // onResume.
            VideoEventType.CAMERA_CONNECT_ERROR -> if (isResume) {
                updateLocalVideo()
            } else {
                isCameraError = true
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCameraErrorCallbackEvent(event: CameraErrorCallbackEvent) {
        // The camera and the floating preview are dropped only if the window is visible. The
        // toast, which says the camera is in use and to return to the app to reopen it, always
        // shows.
        if (FloatWindow.get(FloatWindowHelper.TAG_LOCAL_VIDEO) != null) {
            if (FloatWindow.get(FloatWindowHelper.TAG_LOCAL_VIDEO).isShowing) {
                CameraUtils.releaseCamera()
                FloatWindow.destroy(FloatWindowHelper.TAG_LOCAL_VIDEO)
                btnOperateCamera?.text = "开启浮窗"
            }
        }
        SmartVCToastUtils.showSuccessShort("相机资源被占用，请回应用重新打开")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleScreenShareMessageEvent(event: ScreenShareMessageEvent) {
        val data = event.data
        // Null or non-numeric fields turn into null, and then the message is ignored.
        val shareResourceId = data.shareResourceId?.toLongOrNull()
        val screenShareStatus = data.screenShareStatus?.toIntOrNull()

        if (shareResourceId != null && screenShareStatus != null) {
            when (screenShareStatus) {
                // Status 0 closes the screen only when someone else is sharing; status 0 with the
                // local user's id does nothing. Any other status, such as 1, shows the host-ended
                // toast and exits.
                0 -> if (shareResourceId != localUserId) {
                    // 共享者不是本人，关闭共享界面
                    goBack()
                }

                else -> {
                    // 提示用户并退出界面
                    SmartVCToastUtils.showSuccessLong("主持人已结束您的共享")
                    goBack()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoMeetingCloseEvent(event: VideoMeetingCloseEvent) {
        val hyId = event.hyId
        // Events for other meetings are ignored. For this meeting, finish runs without goBack, so
        // no result is set and no CloseScreenShare is posted.
        if (hyId != meetingId) {
            return
        }
        finish()
    }

    override fun onResume() {
        super.onResume()

        // Handles a camera error deferred by handleVideoEvent, then clears the flag so it runs
        // only once.
        if (isCameraError) {
            updateLocalVideo()
            isCameraError = false
        }
    }

    override fun createPresenter(): FinishScreenSharePresenter {
        return FinishScreenSharePresenter(this);
    }

    private fun initLayoutViews() {
        btnOperateCamera = findViewById(R.id.btn_operate_camera)
        findViewById<View>(R.id.btn_operate_camera).setOnClickListener(this)
        findViewById<View>(R.id.btn_stop_share).setOnClickListener(this)
    }

    private fun requestOverlayPermission() {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        intent.data = Uri.parse("package:$packageName")
        startActivityForResult(intent, Constants.PermissionRequestCode.OVERLAY)
    }

    /**
     * Converts dp to px for height, then width; if the view or its layout params are missing,
     * nothing is applied.
     */
    private fun setSurfaceParams(viewHeight: Float, viewWidth: Float) {
        val params = cameraSurfaceView?.layoutParams
        params?.height = ScreenUtils.dip2px(this, viewHeight)
        params?.width = ScreenUtils.dip2px(this, viewWidth)
        if (params!=null&&cameraSurfaceView!=null){
            cameraSurfaceView!!.layoutParams = params
        }
    }


    /**
     * 处理旋转屏幕的广播
     */
    private fun registerScreenRotateReceiver() {
        // A configuration-change broadcast is the signal used here to catch screen rotation.
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED)
        registerReceiver(mScreenRotateReceiver, filter)
    }

    private val mScreenRotateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            var params: ViewGroup.LayoutParams? = null
            val display = windowManager.defaultDisplay
            // Display rotation constants 0 to 3 become degrees, for example ROTATION_270 (3) gives
            // 270.
            val screenRotationAngle = display.rotation * 90
            CameraUtils.calculateCameraPreviewOrientation(display.rotation)
            // Landscape gives a 91 dp tall, 151 dp wide preview and reports false to the
            // presenter; portrait swaps the sizes and reports true.
            if ((screenRotationAngle == 90) || (screenRotationAngle == 270)) {
                params = cameraSurfaceView?.layoutParams
                if (params != null) {
                    params.height = ScreenUtils.dip2px(this@FinishScreenShareActivity, 91f)
                }
                if (params != null) {
                    params.width = ScreenUtils.dip2px(this@FinishScreenShareActivity, 151f)
                }
                if (cameraSurfaceView != null)
                    cameraSurfaceView?.layoutParams = params
                mvpPresenter?.initUpdateScreenOrientationRequest(meetingId,false)
            } else {
                params = cameraSurfaceView?.layoutParams
                if (params != null) {
                    params.height = ScreenUtils.dip2px(this@FinishScreenShareActivity, 151f)
                }
                if (params != null) {
                    params.width = ScreenUtils.dip2px(this@FinishScreenShareActivity, 91f)
                }
                if (cameraSurfaceView != null)
                    cameraSurfaceView?.layoutParams = params
                mvpPresenter?.initUpdateScreenOrientationRequest(meetingId,true)
            }
            // The floating window gets the angle and a landscape flag that follows the same 90/270
            // rule.
            FloatWindowHelper.setAngle(FloatWindowHelper.TAG_LOCAL_VIDEO, screenRotationAngle)
            FloatWindowHelper.updateLocalVideoFloatWindow(viewSmall!!, screenRotationAngle == 90 || screenRotationAngle == 270, this@FinishScreenShareActivity)
        }
    }

    private fun showExitConfirmDialog(content: String) {
        // The dialog is created once with no title and no cancel button, and is reused after that.
        if (exitConfirmDialog == null) {
            exitConfirmDialog = NotificationDialog(this)
            exitConfirmDialog?.disableTitle()
            exitConfirmDialog?.setConfirmText("确定")
            exitConfirmDialog?.disableCancel()
            exitConfirmDialog?.setCallback(object : NotificationDialog.CallBackDialog {
                override fun completedConfirm() {
                    goBack()
                }

                override fun completedCancel() {}
            })
        }
        // While it is showing, new text is dropped, so the first message stays on screen.
        if (exitConfirmDialog?.isShowing == true) {
            return
        }
        exitConfirmDialog?.setContent(content)
        exitConfirmDialog?.show()
    }


    private fun updateLocalVideo() {

    }

    /**
     * 权限监听
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the overlay request is handled; the permission itself is checked again rather than
        // resultCode, and when it is granted the label and both floating windows are set up as in
        // onCreate.
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            Constants.PermissionRequestCode.OVERLAY -> {
                // 检测权限已授予，打开浮窗
                if (Settings.canDrawOverlays(this)) {
                    btnOperateCamera?.text = "关闭浮窗"
                    updateScreenShareSmallHead()
                    updateScreenNormallyOnView()
                } else {
                    SmartVCToastUtils.showSuccessShort("权限开启失败")
                    btnOperateCamera?.text = "开启浮窗"
                }
            }
        }
    }

}
