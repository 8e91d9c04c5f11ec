/*
 * Small Activity and Context helpers: short toasts, hiding the soft keyboard, and running a block
 * after a runtime permission request.
 */
package cn.quadato.igs.base.extensions

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.yanzhenjie.permission.AndPermission

fun Context.showToast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun Activity.hideKeyboard() {
    // Falls back to the window's decor view when nothing has focus, so a window token is still
    // available.
    val view = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}
fun toast(context: Context, text: String) = context.showToast(text)

/** Runs onGranted once all permissions are granted, else onDenied. */
fun runWithPermissions(activity: Activity, permissions: Array<String>, onGranted: () -> Unit, onDenied: () -> Unit) {
    AndPermission.with(activity).runtime().permission(permissions).onGranted { onGranted() }.onDenied { onDenied() }.start()
}
