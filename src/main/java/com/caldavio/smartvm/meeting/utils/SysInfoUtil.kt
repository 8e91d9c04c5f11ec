/*
 * Reports whether the app may show windows over other apps (API 23+).
 */
package com.caldavio.smartvm.meeting.utils

import android.content.Context
import android.provider.Settings

object SysInfoUtil {

    /** 是否有悬浮窗权限（在其他应用上层显示） */
    fun checkFloatPermission(context: Context): Boolean = Settings.canDrawOverlays(context)
}
