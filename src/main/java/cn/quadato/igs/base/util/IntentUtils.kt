package cn.quadato.igs.base.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.yanzhenjie.permission.AndPermission

object IntentUtils {
    /** Opens the dialler with the number. */
    fun dial(context: Context, number: String) {
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Asks for permissions; result gets 1 when all are granted, else 2 with the denied ones. */
    fun requestPermissions(activity: Activity, permissions: Array<String>, result: (code: Int, denied: List<String>) -> Unit) {
        AndPermission.with(activity).runtime().permission(permissions)
            .onGranted { result(1, emptyList()) }
            .onDenied { result(2, it) }
            .start()
    }
}
