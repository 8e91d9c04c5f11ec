package com.caldavio.smartvm.common_lib.liveroom

/**
 * 是否作为观众接口
 */
interface LiveRoomAudienceInterface {
    /**
     * 作为观众观看
     *
     * @return 观众端实例
     */
    fun isAudience(): AudienceBaseLive

}
