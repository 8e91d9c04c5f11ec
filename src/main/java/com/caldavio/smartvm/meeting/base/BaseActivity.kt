/*
 * Base for activities. onCreate inflates the layout id from contentView and then sets up the
 * immersion status bar, unless a subclass turns it off. isResume is set by onResumeFragments and
 * cleared by onPause, and the loading dialog helpers pass it to show. getResources returns
 * resources built from a Configuration reset with setToDefaults, so fields it defines, such as
 * font scale, take their default values.
 */
package com.caldavio.smartvm.meeting.base

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.caldavio.smartvm.R
import com.caldavio.smartvm.meeting.view.dialog.LoadingDialog

abstract class BaseActivity : AppCompatActivity() {

    protected var isResume: Boolean = false
    protected var context: Context? = null
    private var loadingDialog: LoadingDialog? = null


    /**
     * Layout resource id that onCreate passes to setContentView before init runs.
     */
    protected abstract fun contentView(): Int

    private fun init() {
        context = this
        initStatusBar()
    }

    private fun initStatusBar() {
        if (isImmersionBarEnabled()) {
            initImmersionBar()
        }
    }

    /**
     * The instance is kept after dismissing, so later show calls reuse the same dialog.
     */
    fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        val newConfig = Configuration()
        newConfig.setToDefaults()

        // From API 25 a new configuration context supplies the resources. Below that, the
        // activity's own Resources are updated in place on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val context = createConfigurationContext(newConfig)
            return context.resources
        }
        resources.updateConfiguration(newConfig, resources.displayMetrics)
        return resources
    }


    open fun isImmersionBarEnabled(): Boolean {
        return true
    }

    /**
     * Subclasses may override this to change the status bar color (R.color.bg_appbar here) or the
     * keyboard and system-window fitting.
     */
    open fun initImmersionBar() { //在BaseActivity里初始化
        val impl =  ImmersionBar.with(this)
        impl.statusBarColor(R.color.bg_appbar)
        impl.keyboardEnable(true)
        impl.fitsSystemWindows(true)
        impl.init()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finish runs after the default handling, so the activity closes even when that handling
        // only popped a fragment.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentView())
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        isResume = false
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Set only after fragments have resumed, which makes this the point where a dialog
        // transaction can be committed.
        isResume = true
    }

    fun showLoadingDialog() {
        // The dialog is created once and shared by both show methods. A message given to
        // showMsgLoadingDialog is only used by newInstance when it creates the dialog.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance()
        }

        // If the dialog is already showing, the text is not updated, so a new message is ignored
        // until it is dismissed.
        if (loadingDialog!!.isShowing) {
            return
        }
        loadingDialog!!.setLoadingText("加载中")
        loadingDialog!!.show(supportFragmentManager, isResume)
    }

    fun showMsgLoadingDialog(message: String) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance(message)
        }

        if (loadingDialog!!.isShowing) {
            return
        }
        loadingDialog?.setLoadingText(message)
        loadingDialog!!.show(supportFragmentManager, isResume)
    }



}
