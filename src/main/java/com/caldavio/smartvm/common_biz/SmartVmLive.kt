/*
 * Process-wide holder, created lazily once under a lock, that keeps the active status object and
 * the current RTC live info for other classes.
 */
package com.caldavio.smartvm.common_biz

import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo
import com.caldavio.smartvm.common_biz.status.IStatus
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class SmartVmLive {
    companion object {
        val instance: SmartVmLive by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SmartVmLive()
        }
    }

    var curStatus: IStatus? = null

    /**
     * Anchor layout calls do nothing beyond their base step while this is null.
     */
    var liveInfo : RCRTCLiveInfo? = null
}
