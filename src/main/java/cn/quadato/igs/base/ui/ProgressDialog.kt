/*
 * Shares one non-cancelable MaterialDialog with a custom progress layout among overlapping callers
 * by keeping a count of open requests. Each show or showMessage raises the count and restarts a
 * timer that makes the dialog cancelable once the timeout in seconds has passed. release lowers
 * the count and dismisses only at zero or below, while forceDismiss and the dismiss listener reset
 * the count to zero. The timer is bound to scopeProvider through AutoDispose, so it also ends with
 * that scope.
 */
package cn.quadato.igs.base.ui

import android.content.Context
import android.widget.TextView
import cn.quadato.igs.base.R
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class ProgressDialog constructor(context: Context, val scopeProvider: ScopeProvider) {

    private val dialog: MaterialDialog?
    private var timeoutDisposable: Disposable? = null

    private val messageView: TextView?

    private val showCount = AtomicInteger(0)

    init {
        val dialog = MaterialDialog(context).apply {
            cancelable(false)
            // Runs on every dismissal, including a user cancel after the timeout, so later release
            // calls count from zero again.
            setOnDismissListener {
                showCount.set(0)
            }
            customView(R.layout.base_dialog_progress)
        }
        // Stays null if the layout lacks this id, in which case showMessage shows the dialog
        // without setting any text.
        messageView = dialog.getCustomView()?.findViewById(R.id.base_tv_dialog_progress)
        this.dialog = dialog
    }

    fun showMessage(text: String, timeout: Long = 10) {
        dialog!!.setCancelable(false)
        messageView?.text = text
        dialog.show()
        showCount.getAndIncrement()
        startTimeout(timeout)
    }

    // After the timeout the dialog becomes cancelable again
    private fun startTimeout(timeout: Long) {
        // Only the newest timer survives: show at t=0 and again at t=8 with the default 10 makes
        // the dialog cancelable at t=18, not t=10.
        if (timeoutDisposable != null && !(timeoutDisposable?.isDisposed)!!) {
            timeoutDisposable!!.dispose()
        }
        timeoutDisposable = Flowable.just("timeout")
            .delay(timeout, TimeUnit.SECONDS)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { dialog?.let {
                if(it.isShowing) it.setCancelable(true)
            }}
    }

    fun release() {
        // Two shows give a count of 2; the first release leaves 1 and keeps the dialog, and the
        // second reaches 0 and dismisses. Resetting to 0 keeps an extra release from carrying a
        // negative count into the next show.
        if (showCount.decrementAndGet() <= 0) {
            dialog!!.dismiss()
            showCount.set(0)
        }
    }

    fun forceDismiss() {
        dialog!!.dismiss()
        showCount.set(0)
    }

    fun show() {
        dialog!!.show()
        showCount.getAndIncrement()
        startTimeout(10)
    }
}
