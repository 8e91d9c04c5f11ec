package cn.quadato.igs.ui.extensions

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.ScopeProvider
import java.util.concurrent.TimeUnit

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/** The view's clicks, at most one a second, until the scope ends. */
fun View.throttleClicks(scopeProvider: ScopeProvider): ObservableSubscribeProxy<Unit> =
    clicks().throttleFirst(1, TimeUnit.SECONDS).`as`(AutoDispose.autoDisposable(scopeProvider))

fun View.setVisible(visible: Boolean) {
    if (visible) show() else hide()
}

/** The view's clicks until the scope ends. */
fun View.scopedClicks(scopeProvider: ScopeProvider): ObservableSubscribeProxy<Unit> =
    clicks().`as`(AutoDispose.autoDisposable(scopeProvider))

