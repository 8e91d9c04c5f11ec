/*
 * Shows a loading dialog that the user cannot cancel; its message comes from the arguments Bundle
 * or from a later setLoadingText call. The text is kept in loadingText, so a call made before
 * onCreateView still shows once the view exists. show adds the dialog only while the caller is
 * resumed and the dialog is not yet added, and dismiss acts only while it is added.
 */
package com.caldavio.smartvm.meeting.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.caldavio.smartvm.R

/**
 * 加载中弹框（BaseActivity 的 showLoadingDialog / showMsgLoadingDialog）
 */
class LoadingDialog : DialogFragment() {

    private var loadingText: String = "加载中"
    private var tvLoading: TextView? = null

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    companion object {
        private const val KEY_MSG = "msg"

        fun newInstance(): LoadingDialog = LoadingDialog()

        fun newInstance(msg: String): LoadingDialog = LoadingDialog().apply {
            arguments = Bundle().apply { putString(KEY_MSG, msg) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a "msg" argument the default text stays; keeping the message in arguments lets
        // it come back when the fragment is recreated.
        arguments?.getString(KEY_MSG)?.let { loadingText = it }
        // Back presses and outside taps do not close it, so only dismiss removes it.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_loading, container, false)
        tvLoading = view.findViewById(R.id.tv_loading)
        tvLoading?.text = loadingText
        return view
    }

    fun setLoadingText(text: String) {
        loadingText = text
        tvLoading?.text = text
    }

    /**
     * Shown only while the activity is resumed; otherwise the state could already be saved.
     */
    fun show(manager: FragmentManager, isResume: Boolean) {
        // Also skips a second add while the dialog is already added.
        if (!isResume || isAdded) return
        show(manager, "LoadingDialog")
    }

    override fun dismiss() {
        // dismissAllowingStateLoss lets it close even after the activity's state was saved.
        if (isAdded) dismissAllowingStateLoss()
    }
}
