package cn.quadato.igs.base.util

import android.Manifest
import android.app.Activity
import cn.quadato.igs.base.extensions.runWithPermissions

/** Asks for permissions and answers whether all were granted. */
class PermissionUtils private constructor() {
    /** requestCode names the request to its caller; the answer comes to callback. */
    fun requestPermissions(activity: Activity, requestCode: Int, callback: (Boolean) -> Unit, vararg permissions: String) =
        runWithPermissions(activity, arrayOf(*permissions), { callback(true) }, { callback(false) })

    fun requestStoragePermissions(activity: Activity, callback: (Boolean) -> Unit) = requestPermissions(
        activity, 0, callback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    companion object {
        private val instance = PermissionUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}
