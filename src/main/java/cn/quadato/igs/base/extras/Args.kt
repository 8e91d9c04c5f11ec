package cn.quadato.igs.base.extras

import android.app.Activity

/** The objects an activity was started with, read from its intent's extras by key. */
object Args {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> getObj(activity: Activity, key: String): T = activity.intent.extras?.get(key) as T
}
