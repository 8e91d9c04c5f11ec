/*
 * Shows a permission-explanation AlertDialog after a delay and lets callers withdraw it before or
 * after it appears. showDialogDelayed posts a task on a main-looper Handler, and that task builds
 * the dialog, pins it full width to the top of the window 50dp down, and stores it. cancel and
 * onPermissionResult both clear every pending post, drop the handler and dismiss the stored
 * dialog. If either runs before the delay ends, the dialog never appears.
 */
package cn.quadato.igs.base.util

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.WindowManager
import timber.log.Timber

/**
 * 用于管理延迟显示和取消的权限说明弹窗。
 */
class PermissionDialogHelper(private val context: Context) {

    private var dialog: AlertDialog? = null
    private var handler: Handler? = null

    private fun dpToPx(dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel: 50dp at density 2.75 gives 137.5 + 0.5,
        // truncated to 138.
        return (dp * density + 0.5f).toInt()
    }

    /**
     * 取消延迟显示，并关闭已显示的弹窗。
     */
    fun cancel() {
        // A null token removes every pending callback and message on this handler, so all queued
        // dialogs are dropped.
        handler?.removeCallbacksAndMessages(null)
        // Clearing the handler makes the next showDialogDelayed create a fresh one.
        handler = null
        dialog?.dismiss()
        dialog = null
    }

    /**
     * 在权限请求结果返回时调用。
     * 这会取消任何待显示的弹窗和已打开的弹窗。
     */
    fun onPermissionResult() {
        Timber.d( "permission onResult")
        // This repeats the same teardown as cancel, adding only the log line.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        dialog?.dismiss()
        dialog = null
    }

    /**
     * 计划显示权限说明弹窗。
     * @param message 要显示的消息。
     * @param time 延迟时间（毫秒）。
     */
    fun showDialogDelayed(message: String, time: Long) {
        // Every call posts on the same handler, so cancel and onPermissionResult reach them all.
        handler = handler ?: Handler(context.mainLooper)
        // If several delayed posts fire, each builds its own dialog and this.dialog keeps only the
        // last one, so later dismiss calls reach only that dialog.
        handler?.postDelayed({
            Timber.d( "permission showPermissionDialog")
            val alertDialog = AlertDialog.Builder(context)
                .setTitle("权限使用说明")
                .setMessage(message)
                .setCancelable(true) // 允许点击外部取消
                .create()

            val window = alertDialog.window
            window?.let {
                // 获得窗口已有的布局参数
                val layoutParams = it.attributes
                // 将重心设置为顶部
                layoutParams.gravity = Gravity.TOP
                // 宽度充满屏幕
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                // 设置y轴的偏移量，这里是50dp
                layoutParams.y = dpToPx(50f)
                // 应用这些布局参数到窗口
                it.attributes = layoutParams
            }

            alertDialog.show()
            // The dialog is stored only once it is shown, so before the delay ends the dialog
            // field stays null and there is nothing to dismiss.
            this.dialog = alertDialog
        }, time)
    }
}
