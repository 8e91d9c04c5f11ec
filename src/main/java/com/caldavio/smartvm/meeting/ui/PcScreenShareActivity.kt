/*
 * Shows the steps for sharing a PC screen into a meeting. The meeting id arrives in the launch
 * intent and is passed on to the scan screen. onCreate calls initData before initViews, so the
 * presenter's share-URL request is sent before the URL view is looked up. The URL only appears if
 * the presenter's callback arrives after initViews has run. Once the scan screen returns under the
 * scan request code, this screen closes.
 */
package com.caldavio.smartvm.meeting.ui

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.caldavio.smartvm.R
import com.caldavio.smartvm.meeting.constant.Constants
import com.caldavio.smartvm.meeting.mvp.MvpActivity
import com.caldavio.smartvm.meeting.ui.mvp.PcScreenSharePresenter
import com.caldavio.smartvm.meeting.ui.mvp.PcScreenShareView
import com.caldavio.smartvm.meeting.ui.scan.ScanActivity
import com.caldavio.smartvm.meeting.utils.CopyUtils
import com.caldavio.smartvm.meeting.utils.SmartVCToastUtils

/**
 *@description：PC共享屏幕
 */
class PcScreenShareActivity : MvpActivity<PcScreenShareView, PcScreenSharePresenter>(), PcScreenShareView,
    View.OnClickListener {
    /**
     * Stays 0 when the launch intent carries no id, and 0 is what gets passed to ScanActivity
     * then.
     */
    private var meetingID = 0
    private var tvTitle: TextView? = null
    private var flTitleBar: FrameLayout? = null
    private var tvPcShareFirstStep: TextView? = null
    private var tvPcShareTwoStep: TextView? = null
    private var tvPcShareThreeStep: TextView? = null
    private var tvPcShareTwoStepUrl: TextView? = null
    private var tvPcShareThreeHint: TextView? = null
    companion object {
        private const val KEY_PC_SHARE_MEETING_ID = "pc_share_hyid"
        /**
         * Puts the id under the same key that onCreate reads it back from.
         */
        fun actionStart(activity: Activity, meetingID: Int) {
            val intent = Intent(activity, PcScreenShareActivity::class.java)
            intent.putExtra(KEY_PC_SHARE_MEETING_ID, meetingID)
            activity.startActivity(intent)
        }
    }

    override fun contentView(): Int {
        return R.layout.activity_pc_screen_share
    }

    override fun createPresenter(): PcScreenSharePresenter = PcScreenSharePresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        meetingID = intent.getIntExtra(KEY_PC_SHARE_MEETING_ID, 0)
        initData()
        initViews()
    }

    /**
     * Only the message is shown; errorCode is not used.
     */
    override fun handleError(errorCode: Int, errMsg: String) {
        SmartVCToastUtils.showErrorShort(errMsg)
    }

    /**
     * Replaces any text the URL view already shows; the copy button copies whatever this view
     * holds.
     */
    override fun handleGetPcScreenShareUrlSuccess(pcScreenShareUrl: String) {
        tvPcShareTwoStepUrl?.text = pcScreenShareUrl
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is checked, so a cancelled scan with any resultCode or null data
        // also finishes this screen.
        when (requestCode) {
            Constants.RequestCode.SCAN_RESULT -> {
                finish()
            }
        }
    }

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_pc_share_copy -> {
                // Copies the URL view's current text. If the view was never found, the nullable
                // toString gives the text "null".
                CopyUtils.copyInvitationCode(
                    this,
                    tvPcShareTwoStepUrl?.text.toString(), getString(R.string.pc_share_start_copy_url)
                )
            }
            R.id.btn_pc_share_start_scan -> {
                ScanActivity.actionStart(this, meetingID)
            }
        }
        // Runs after every click, including ids this listener has no branch for.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun initData() {
        mvpPresenter?.getPcScreenShareUrl()
    }

    private fun initLayoutViews() {
        tvTitle = findViewById<TextView>(R.id.tv_title)
        flTitleBar = findViewById<FrameLayout>(R.id.fl_title_bar)
        tvPcShareFirstStep = findViewById<TextView>(R.id.tv_pc_share_first_step)
        tvPcShareTwoStep = findViewById<TextView>(R.id.tv_pc_share_two_step)
        tvPcShareThreeStep = findViewById<TextView>(R.id.tv_pc_share_three_step)
        tvPcShareTwoStepUrl = findViewById<TextView>(R.id.tv_pc_share_two_step_url)
        tvPcShareThreeHint = findViewById<TextView>(R.id.tv_pc_share_three_hint)
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        findViewById<View>(R.id.tv_pc_share_copy).setOnClickListener(this)
        findViewById<View>(R.id.btn_pc_share_start_scan).setOnClickListener(this)
    }

    private fun initViews() {
        initLayoutViews()
        tvTitle?.text = getString(R.string.pc_share_title)
        tvPcShareTwoStep?.text = getString(R.string.pc_share_two_step)
        // The img src holds a drawable resource id
        val imgGetter = Html.ImageGetter { source ->
            val drawable: Drawable
            // Throws NumberFormatException for a non-numeric src. The only img tags built below
            // put R.mipmap ids there.
            val id = Integer.parseInt(source)
            drawable = resources.getDrawable(id)
            // Without bounds the drawable stays zero-sized and the image does not show inline.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable
        }
        // Appends after the text the layout already gives this view. The built HTML has two icons,
        // each followed by its step string.
        tvPcShareFirstStep?.append(
            Html.fromHtml(
                " <img src=\"" + R.mipmap.ic_360_browser
                    + "\"> " + getString(R.string.pc_share_first_step_two)
                    + " <img src=\"" + R.mipmap.ic_chorme
                    + "\"> " + getString(R.string.pc_share_first_step_three), imgGetter, null
            )
        )
        // Fake bold draws a thicker stroke with the current typeface rather than switching to a
        // bold font.
        tvPcShareFirstStep?.paint?.isFakeBoldText = true
        tvPcShareTwoStepUrl?.paint?.isFakeBoldText = true
        tvPcShareThreeHint?.paint?.isFakeBoldText = true
    }
}
