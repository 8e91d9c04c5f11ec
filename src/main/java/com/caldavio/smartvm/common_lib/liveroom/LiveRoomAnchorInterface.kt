package com.caldavio.smartvm.common_lib.liveroom

/**
 * 是否主播接口
 */

interface LiveRoomAnchorInterface {
    /**
     * 作为主播观看
     *
     * @return 主播端实例
     */
    fun isAnchor() : AnchorBaseLive
}
