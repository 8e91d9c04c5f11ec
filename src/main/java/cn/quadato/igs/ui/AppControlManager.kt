package cn.quadato.igs.ui

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** The app's share sheet and the share data that web pages register. */
class AppControlManager private constructor() {
    companion object {
        private val instance = AppControlManager()

        @JvmStatic
        fun getInstance(): AppControlManager = instance
    }

    /** The share sheet's entries. */
    enum class FunctionControl(val label: String) {
        FORWARD("转发"),
        WEI_XIN_FRIEND("微信好友"),
        WEI_XIN_CIRCLE("朋友圈"),
        DOWNLOAD("保存"),
        COLLECTION("收藏"),
        OTHER_APP("其他应用打开")
    }

    private val webJsControls = HashMap<String, WebJsControl>()

    fun putWebJsControl(url: String, control: WebJsControl) {
        webJsControls[url] = control
    }

    fun getWebJsControl(url: String): WebJsControl? = webJsControls[url]

    /** A sheet titled title with the screen's share row, then its more row; a tap hands the entry on. */
    fun showShareDialog(activity: Activity, title: String, control: ItemClickForShareControl) {
        val functions = control.shareFunctions() + control.moreFunctions()
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setItems(functions.map { it.label }.toTypedArray()) { _, which ->
                control.trackEvent("share_click", mapOf("share_type" to functions[which].name))
                control.onShareClick(functions[which])
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /** A menu titled title (or the control's share title) with its default entries less the excluded ones. */
    fun showMenu(activity: Activity, title: String, control: ItemClickForShareControl) {
        val functions = control.getDefaultShareTypes() - control.getExcludedShareTypes()
        AlertDialog.Builder(activity)
            .setTitle(control.getShareTitle() ?: title)
            .setItems(functions.map { it.label }.toTypedArray()) { _, which ->
                control.onAction("share_click", mapOf("share_type" to functions[which].name) + control.getShareExtras().orEmpty())
                control.onShareTypeClick(functions[which])
            }
            .setNegativeButton("取消", null)
            .show()
    }
}
