package com.caldavio.smartvm.meeting.utils

import android.util.Log
import com.caldavio.smartvm.meeting.helper.SmartVMSDK

/** The SDK's log; each line also goes to the host's log handler (SmartVMInterface.setSmartVMLogHandler). */
object L {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
        SmartVMSDK.instance.mSmartVMLogHandler?.log(tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
        SmartVMSDK.instance.mSmartVMLogHandler?.log(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
        SmartVMSDK.instance.mSmartVMLogHandler?.log(tag, msg)
    }
}
