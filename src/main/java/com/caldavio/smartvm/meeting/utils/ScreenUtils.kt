/*
 * Screen size in pixels and dp-to-pixel conversion, all from the context's display metrics.
 */
package com.caldavio.smartvm.meeting.utils

import android.content.Context

object ScreenUtils {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * Adding 0.5 before truncating rounds: 10dp at density 2.75 gives 28.
     */
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
