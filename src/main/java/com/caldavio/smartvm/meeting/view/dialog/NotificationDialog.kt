/*
 * Builds a title, content, confirm and cancel prompt on BaseDialog, with text set through the
 * setters after construction. The four views are looked up while the object is built. Each button
 * first dismisses the dialog and then tells the optional callback which button was pressed. With
 * no callback set, a press only dismisses.
 */
package com.caldavio.smartvm.meeting.view.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.caldavio.smartvm.R
import com.caldavio.smartvm.meeting.base.BaseDialog

/**
 * 提示弹框：标题、内容、确定、取消
 */
class NotificationDialog(activity: Activity) : BaseDialog(activity) {

    interface CallBackDialog {
        fun completedConfirm()
        fun completedCancel()
    }

    private val tvTitle: TextView = findViewById(R.id.tv_dialog_title)
    private val tvContent: TextView = findViewById(R.id.tv_dialog_content)
    private val tvConfirm: TextView = findViewById(R.id.tv_dialog_confirm)
    private val tvCancel: TextView = findViewById(R.id.tv_dialog_cancel)
    /**
     * Null until setCallback is called, and a later setCallback replaces the earlier one.
     */
    private var callback: CallBackDialog? = null

    init {
        tvConfirm.setOnClickListener {
            dismiss()
            callback?.completedConfirm()
        }
        tvCancel.setOnClickListener {
            dismiss()
            callback?.completedCancel()
        }
    }

    override fun contentView(): Int = R.layout.dialog_notification

    /**
     * GONE also removes the title's space from the layout, not just its text.
     */
    fun disableTitle() {
        tvTitle.visibility = View.GONE
    }

    /**
     * GONE leaves confirm as the only action, so completedCancel can no longer be reached by a
     * press.
     */
    fun disableCancel() {
        tvCancel.visibility = View.GONE
    }

    fun setDialogTitle(title: String) {
        tvTitle.text = title
    }

    fun setDialogTitle(@StringRes title: Int) {
        tvTitle.setText(title)
    }

    fun setContent(content: CharSequence) {
        tvContent.text = content
    }

    fun setContent(@StringRes content: Int) {
        tvContent.setText(content)
    }

    fun setConfirmText(text: String) {
        tvConfirm.text = text
    }

    fun setCancelText(text: String) {
        tvCancel.text = text
    }

    fun setCallback(callback: CallBackDialog) {
        this.callback = callback
    }
}
