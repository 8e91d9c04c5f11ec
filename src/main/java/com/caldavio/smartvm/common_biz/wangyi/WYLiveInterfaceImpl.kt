/*
 * Passes player callbacks from WYLiveAudience to the audience listener on BaseStatus.instance;
 * WYAudienceBase.attach installs it, and each event is dropped when no listener is set.
 */
package com.caldavio.smartvm.common_biz.wangyi

import android.util.Log
import com.caldavio.smartvm.common_biz.status.BaseStatus
import com.caldavio.smartvm.wangyi.liveroom.listener.WYLiveInterface

class WYLiveInterfaceImpl : WYLiveInterface {
    private val TAG = "WYLiveInterfaceImpl ： "

    override fun onFirstVideoRendered() {
        Log.d(TAG,"onFirstVideoRendered: 视频第一帧已解析")
        if (BaseStatus.instance.audienceListener != null) {
            BaseStatus.instance.audienceListener?.onFirstVideoRendered()
        }
    }

    override fun onError() {
        if (BaseStatus.instance.audienceListener != null) {
            BaseStatus.instance.audienceListener?.onError()
        }
    }
}
