/*
 * Formats a log event into a localized report string and posts it both to logcat and to the
 * DingTalk robot. Every channel method builds the same report through appendMessage, logs it under
 * its own prefix and passes it to DingDingUtil.sendText, so the channels differ only in their
 * logcat label. Building the report reads device, SDK and user state. The context held by
 * VMContextProperty must therefore be set before any channel is called.
 */
package com.caldavio.smartvm.business.log.impl

import android.util.Log

import com.caldavio.smartvm.R
import com.caldavio.smartvm.business.VMConfigProperty
import com.caldavio.smartvm.business.VMContextProperty
import com.caldavio.smartvm.business.engine.VMRTCEngine
import com.caldavio.smartvm.business.enums.DingLogEventEnum
import com.caldavio.smartvm.business.log.DingDingUtil
import com.caldavio.smartvm.business.log.DingLogTraceListener
import com.caldavio.smartvm.business.utils.DeviceUtils

import java.util.Date

/**
 * Open, so subclasses may override individual channels.
 */
open class DingLogTraceListenerImpl : DingLogTraceListener {

    private val TAG = "LogTraceListenerImpl : "

    private fun appendMessage(event: DingLogEventEnum, errorCode: Int, eventMsg: String): String {

        // The format reuses the one Date argument for year, month, day and 24-hour
        // hours:minutes:seconds.
        val currentTime = String.format("%1\$tY-%1\$tm-%1\$td %1\$tT", Date())
        // context!! throws NullPointerException when no context is set. A null channel or function
        // yields the text "null" in the SDK field rather than failing. For code 500 and message
        // "timeout", the last template field becomes "500+timeout".
        val template = VMContextProperty.getInstance().context!!
            .getString(
                R.string.logTemplate,
                currentTime,
                event.code.toString() + "",
                DeviceUtils.getDeviceBrand() + " " + DeviceUtils.getSystemModel(),
                "Android " + DeviceUtils.getSystemVersion(),
                DeviceUtils.getPackageName(VMContextProperty.getInstance().context!!.applicationContext),
                VMRTCEngine.getInstance().channel?.name + " + " + VMRTCEngine.getInstance().function?.checkSDKVersion(),
                VMConfigProperty.getInstance().userId,
                VMConfigProperty.getInstance().hyId,
                event.value,
                "${errorCode}+${eventMsg}"
            )
        return template
    }

    override fun businessLog(eventName: DingLogEventEnum, eventCode: Int, eventMsg: String) {

        val message = appendMessage(eventName, eventCode, eventMsg)
        Log.d(TAG, "businessLog: $message")
        DingDingUtil.getInstance().sendText(message)
    }

    override fun mqttLog(eventName: DingLogEventEnum, eventCode: Int, eventMsg: String) {
        val message = appendMessage(eventName, eventCode, eventMsg)
        Log.d(TAG, "mqttLog: $message")
        DingDingUtil.getInstance().sendText(message)

    }

    override fun thirdPartyLog(eventName: DingLogEventEnum, eventCode: Int, eventMsg: String) {
        val message = appendMessage(eventName, eventCode, eventMsg)
        Log.d(TAG, "thirdPartyLog: $message")
        DingDingUtil.getInstance().sendText(message)

    }

    override fun crashLog(eventName: DingLogEventEnum, eventCode: Int, eventMsg: String) {
        val message = appendMessage(eventName, eventCode, eventMsg)
        Log.d(TAG, "crashLog: $message")
        DingDingUtil.getInstance().sendText(message)

    }

    override fun portLog(eventName: DingLogEventEnum, eventCode: Int, eventMsg: String) {
        val message = appendMessage(eventName, eventCode, eventMsg)
        Log.d(TAG, "portLog: $message")
        DingDingUtil.getInstance().sendText(message)

    }

}
