/*
 * Singleton runnable that shows a short toast warning that echo was detected.
 */
package com.caldavio.smartvm.meeting.ui

import com.caldavio.smartvm.meeting.utils.SmartVCToastUtils

/**
 * 检测到回声时的提示
 */
object HowlingWarningRunnable : Runnable {
    override fun run() {
        SmartVCToastUtils.showSuccessShort("检测到当前环境存在回声，建议您断开音频或远离其他音频设备！")
    }
}
