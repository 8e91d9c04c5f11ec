/*
 * Holds optional live stream info, copied into a mutable property when constructed.
 */
package com.caldavio.smartvm.rongyun.event

import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo

class RongPublishSuccessEvent(liveInfo: RCRTCLiveInfo?) {
    var liveInfo: RCRTCLiveInfo? = null

    init {
        this.liveInfo = liveInfo
    }
}
