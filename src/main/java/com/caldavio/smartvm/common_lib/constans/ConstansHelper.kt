/*
 * Keeps mutable session values in one shared instance, created lazily.
 */
package com.caldavio.smartvm.common_lib.constans

class ConstansHelper {
    var boxId = ""
    var localVideoId = ""
    var localResourceId = ""
    var liveStatus = ""

    //视频开关 默认为true
    var isEnableVideo = true

    companion object {
        /**
         * SYNCHRONIZED builds the instance once even under concurrent first access; the fields
         * themselves are not locked.
         */
        val instance: ConstansHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ConstansHelper()
        }
    }
}
