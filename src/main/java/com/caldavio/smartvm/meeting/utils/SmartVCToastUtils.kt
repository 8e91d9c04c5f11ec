/*
 * Shows short or long toasts on the application set by Utils.init, which must run first; the
 * success and error calls differ only in name.
 */
package com.caldavio.smartvm.meeting.utils

import android.widget.Toast
import androidx.annotation.StringRes

/** Toasts of the meeting screens, on the SDK's application. */
object SmartVCToastUtils {
    fun showSuccessShort(msg: String) = show(msg, Toast.LENGTH_SHORT)

    fun showSuccessShort(@StringRes resId: Int) = show(Utils.getApp().getString(resId), Toast.LENGTH_SHORT)

    fun showSuccessLong(msg: String) = show(msg, Toast.LENGTH_LONG)

    fun showErrorShort(msg: String) = show(msg, Toast.LENGTH_SHORT)

    fun showErrorShort(@StringRes resId: Int) = show(Utils.getApp().getString(resId), Toast.LENGTH_SHORT)

    /**
     * Toast.makeText needs a thread with a Looper, so call these from the main thread.
     */
    private fun show(msg: String, duration: Int) {
        Toast.makeText(Utils.getApp(), msg, duration).show()
    }
}
