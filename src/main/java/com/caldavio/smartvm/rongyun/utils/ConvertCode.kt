/*
 * Maps the RongCloud join-room failure codes onto the shared JoinRoomError codes with one
 * stateless when-lookup.
 */
package com.caldavio.smartvm.rongyun.utils

import com.caldavio.smartvm.common_lib.constans.VideoConstants.JoinRoomError
import com.caldavio.smartvm.common_lib.constans.VideoConstants.RongJoinRoomError

object ConvertCode {
    /**
     * Both timeouts (IM and RTC) map to ERROR_TIMEOUT, and any unlisted code becomes
     * ERROR_NETWORK_ERROR.
     */
    fun getConvertCode(code: Int): Int {
        // Kotlin checks the branches in order, so if two listed constants share a value, that code
        // takes the first matching branch.
        return when(code) {
            RongJoinRoomError.RONG_INIT_FAIL -> JoinRoomError.ERROR_INIT_FAIL
            RongJoinRoomError.RONG_IM_FAIL -> JoinRoomError.ERROR_CONNECT_FAIL
            RongJoinRoomError.RONG_IM_KICKED_OFFLINE_BY_OTHER_CLIENT -> JoinRoomError.ERROR_KICKED_OFFLINE_BY_OTHER_CLIENT
            RongJoinRoomError.RONG_IM_TIMEOUT -> JoinRoomError.ERROR_TIMEOUT
            RongJoinRoomError.RONG_TIMEOUT -> JoinRoomError.ERROR_TIMEOUT
            RongJoinRoomError.RONG_REPETITION_JOIN -> JoinRoomError.ERROR_REPETITION_JOIN
            else -> JoinRoomError.ERROR_NETWORK_ERROR
        }
    }
}
