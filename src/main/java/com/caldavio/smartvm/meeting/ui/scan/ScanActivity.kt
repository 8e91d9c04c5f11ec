/*
 * Scans QR codes and turns a PC screen-share code into a presenter request tied to the caller's
 * meeting id. Decoded text reaches onScanQRCodeSuccess, which parses the JSON after ?msg= into
 * ScanResult. ScanPresenter then reports back through ScanView: success finishes the activity, and
 * failure opens the error dialog. The camera opens in onStart and stops in onStop.
 */
package com.caldavio.smartvm.meeting.ui.scan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import com.gyf.immersionbar.ImmersionBar
import com.caldavio.smartvm.R
import com.caldavio.smartvm.common_lib.utils.GsonUtils
import com.caldavio.smartvm.meeting.constant.Constants
import com.caldavio.smartvm.meeting.mvp.MvpActivity
import com.caldavio.smartvm.meeting.ui.scan.mvp.ScanPresenter
import com.caldavio.smartvm.meeting.ui.scan.mvp.ScanView
import com.caldavio.smartvm.meeting.utils.L
import com.caldavio.smartvm.meeting.utils.SmartVCToastUtils
import com.caldavio.smartvm.meeting.view.dialog.NotificationDialog

class ScanActivity : MvpActivity<ScanView, ScanPresenter>(), ScanView, QRCodeView.Delegate, View.OnClickListener {

    companion object {
        private val TAG = ScanActivity::class.java.simpleName

        /**
         * Intent extra carrying the meeting id; when it is absent the id reads as 0, which the
         * scan handler treats as no meeting.
         */
        private const val KEY_PC_SHARE_MEETING_ID = "pc_share_hyid"

        fun actionStart(activity: Activity) {
            val intent = Intent(activity, ScanActivity::class.java)
            activity.startActivity(intent)
        }

        fun actionStart(activity: Activity, meetingId: Int) {
            val intent = Intent(activity, ScanActivity::class.java)
            intent.putExtra(KEY_PC_SHARE_MEETING_ID, meetingId)
            activity.startActivityForResult(intent, Constants.RequestCode.SCAN_RESULT)
        }
    }

    private var zXingView: ZXingView? = null
    private var mMeetingID: Int = 0
    private var boxId: String? = null
    private var errConfirmDialog: NotificationDialog? = null

    override fun contentView(): Int {
        return R.layout.activity_scan
    }

    override fun createPresenter(): ScanPresenter {
        return ScanPresenter(this)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.black)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            init()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance closes at once; finishing in onCreate goes straight to onDestroy,
        // where zXingView is still null, so its null-safe call does nothing.
        if (savedInstanceState != null) {
            finish()
            return
        }
        mMeetingID = intent.getIntExtra(KEY_PC_SHARE_MEETING_ID, 0)
        initViews()
    }

    /**
     * Runs on every start, so the camera stopped in onStop is reopened when the user returns.
     */
    override fun onStart() {
        super.onStart()
        checkCameraPermission()
    }

    override fun onDestroy() {
        zXingView?.onDestroy()
        super.onDestroy()
    }

    override fun onStop() {
        zXingView?.stopCamera()
        super.onStop()
    }

    private fun initViews() {
        zXingView = findViewById(R.id.zxv)
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        zXingView?.setDelegate(this)
    }

    /**
     * 请求相机权限
     */
    private fun checkCameraPermission() {
        // Only checks the permission and never requests it: without a grant the screen warns and
        // closes.
        val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            showWarningToast("相机权限请求失败")
            finish()
        } else {
            zXingView?.setVisibility(View.VISIBLE)
            zXingView?.startSpotAndShowRect()
        }
    }

    private fun restartSpot() {
        zXingView?.startSpot()
    }

    override fun onScanQRCodeOpenCameraError() {
        SmartVCToastUtils.showErrorShort("打开相机出错")
    }

    override fun onScanQRCodeSuccess(result: String) {
        L.d(TAG, "result=$result")
        val index = result.indexOf("?msg=")
        // Rejects text without the ?msg= marker; the length test also rejects anything under six
        // characters, such as the bare five-character marker.
        if (result.length < 6 || index < 0) {
            showErrorConfirmDialog("二维码格式有误，请重新扫码")
            return
        }
        // Everything after the marker is taken as JSON: for abc?msg={...}, index is 3 and the
        // payload starts at offset 8.
        val resultStr = result.substring(index + ("?msg=").length)
        val scanResult = GsonUtils.fromJson(resultStr, ScanResult::class.java)
        // A null parse result or a missing type both end in the format error dialog.
        if (scanResult?.type == null) {
            showErrorConfirmDialog("二维码格式有误，请重新扫码")
            return
        }
        val uuid = scanResult.uuid
        val type = scanResult.type
        // Only the PC share type is acted on; other types leave the screen as it is.
        if (type == Constants.ScanType.PC_SHARE) {
            // PC共享二维码
            if (TextUtils.isEmpty(uuid)) {
                showErrorConfirmDialog("二维码格式有误，请重新扫码")
                return
            }
            // A zero id means no meeting was supplied, so no request is built and the user is told
            // instead.
            if (mMeetingID != 0) {
                mvpPresenter?.scanQrCodeToPcShare(mMeetingID, uuid)
            } else {
                val content = getString(R.string.pc_share_other_scan)
                showErrorConfirmDialog(content)
            }
        }
    }

    override fun handleError(errText: String) {
        showErrorConfirmDialog(errText)
    }

    override fun handleScanQrCodeToPcShareSuccess() {
        finish()
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    /**
     * Builds one dialog lazily and reuses it; its confirm callback calls restartSpot so detection
     * resumes after the user dismisses the error.
     */
    private fun showErrorConfirmDialog(message: String) {
        if (errConfirmDialog == null) {
            errConfirmDialog = NotificationDialog(this)
            errConfirmDialog!!.disableTitle()
            errConfirmDialog!!.setConfirmText("确定")
            errConfirmDialog!!.disableCancel()
            errConfirmDialog!!.setCallback(object : NotificationDialog.CallBackDialog {
                override fun completedConfirm() {
                    restartSpot()
                }

                override fun completedCancel() {

                }
            })
        }
        // While the dialog is open a new message is dropped, keeping the first error on screen.
        if (errConfirmDialog!!.isShowing) {
            return
        }
        errConfirmDialog!!.setContent(message)
        errConfirmDialog!!.show()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) {
            finish()
        }
    }

}
