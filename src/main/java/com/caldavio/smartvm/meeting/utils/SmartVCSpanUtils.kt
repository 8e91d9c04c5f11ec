/*
 * Builds styled SpannableStringBuilder texts for meeting notices: host delegation, refusal,
 * pending confirmation, screen sharing, selection and operation logs. Each method chains SpanUtils
 * calls in which every style call follows the segment it styles, so a name and the fixed Chinese
 * wording can get different weight or color. Colors are looked up through the application context
 * from Utils.getApp(), so these methods depend on that context being available.
 */
package com.caldavio.smartvm.meeting.utils

import android.text.SpannableStringBuilder

import androidx.core.content.ContextCompat

import com.caldavio.smartvm.R

object SmartVCSpanUtils {
    /**
     * The name is bold, followed by plain text saying the named person asks you to become this
     * meeting's host.
     */
    fun getHostInform(name: String): SpannableStringBuilder {
        return SpanUtils().append(name).setBold()
            .append("  委托您成为该会议的主持人")
            .create()
    }

    /**
     * The name uses the login text color, and " has declined" is shown in red.
     */
    fun getHostNameText(name: String): SpannableStringBuilder {
        return SpanUtils().append(name)
            .setForegroundColor(
                ContextCompat.getColor(
                    Utils.getApp(),
                    R.color.text_color_login
                )
            )
            .append(" 已拒绝")
            .setForegroundColor(ContextCompat.getColor(Utils.getApp(), R.color.text_color_red))
            .create()
    }

    /**
     * The bold name is followed by " is sharing".
     */
    fun getScreenShareInfoText(name: String): SpannableStringBuilder {
        return SpanUtils().append(name).setBold().append(" 正在共享")
            .create()
    }

    /**
     * The sentence says all participants will watch the named person's phone screen after sharing.
     * Only the name is blue; the text before and after it uses the same dark text color.
     */
    fun getScreenShareConfirmText(name: String): SpannableStringBuilder {
        return SpanUtils().append("共享后所有参会方将观看 ")
            .setForegroundColor(ContextCompat.getColor(Utils.getApp(), R.color.color_text_333c4f))
            .append(name)
            .setForegroundColor(ContextCompat.getColor(Utils.getApp(), R.color.color_blue_1A6FFF))
            .append(" 的手机屏幕")
            .setForegroundColor(ContextCompat.getColor(Utils.getApp(), R.color.color_text_333c4f))
            .create()
    }


    /**
     * The "selected" prefix uses the name color, and the appended name uses blue.
     */
    fun getSelectNameText(name: String): SpannableStringBuilder {
        return SpanUtils().append("已选择")
            .setForegroundColor(
                ContextCompat.getColor(
                    Utils.getApp(),
                    R.color.text_color_name
                )
            ).append(name)
            .setForegroundColor(ContextCompat.getColor(Utils.getApp(), R.color.text_color_blue))
            .create()
    }

    /**
     * The operator name is bold and operateText is appended as it is, so the caller supplies any
     * spacing or wording.
     */
    fun getMeetingLogText(name: String, operateText: String): SpannableStringBuilder {
        return SpanUtils().append(name).setBold().append(operateText).create()
    }

    /**
     * Only nameB is rendered, in the login color, followed by " pending confirmation" in blue.
     */
    fun getHostNameText(nameA: String, nameB: String): SpannableStringBuilder {
        return SpanUtils().append(nameB)
            .setForegroundColor(
                ContextCompat.getColor(
                    Utils.getApp(),
                    R.color.text_color_login
                )
            )
            .append(" 待确认")
            .setForegroundColor(ContextCompat.getColor(Utils.getApp(), R.color.color_text_1A6FFF))
            .create()
    }
}
