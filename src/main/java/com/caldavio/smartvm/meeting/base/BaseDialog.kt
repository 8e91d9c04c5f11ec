/*
 * Base for dialogs. Construction inflates the subclass layout once through a lazy value. The
 * setContentView override then sizes the window and makes the dialog non-cancelable, and show does
 * nothing once the owning activity is finishing.
 */
package com.caldavio.smartvm.meeting.base

import android.app.Activity
import android.app.Dialog
import android.util.DisplayMetrics
import com.caldavio.smartvm.R

abstract class BaseDialog(var activity: Activity, themeResId: Int) :
    Dialog(activity, themeResId) {

    private lateinit var mActivity: Activity

    private val setContentViewLazy = lazy {
        setContentView(contentView())
    }

    constructor(activity: Activity) : this(activity, R.style.BaseDialogStyle)

    init {
        mActivity = activity
        // contentView is called from this base initializer, before subclass properties are
        // initialized, so it must not read them.
        setContentViewLazy.value
    }


    abstract fun contentView(): Int

    override fun show() {
        if (!activity.isFinishing) {
            super.show()
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        window?.apply {
            val dm = DisplayMetrics()
              windowManager?.defaultDisplay?.getMetrics(dm)
            val width = dm.widthPixels
            // Width is 90% of the screen, capped at 900 px. For example, a 1080 px screen gives
            // 972, which becomes 900, and a 720 px screen gives 648.
            attributes?.width = minOf((width * 0.9).toInt(), 900)
            setCancelable(false)
        }

    }

}
