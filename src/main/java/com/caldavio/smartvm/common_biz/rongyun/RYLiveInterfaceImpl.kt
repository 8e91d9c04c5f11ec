/*
 * Bridges the audience playback callback to the audience listener, reporting any subscribe result
 * as the first rendered video without inspecting the code value.
 */
package com.caldavio.smartvm.common_biz.rongyun

import com.caldavio.smartvm.common_biz.status.BaseStatus
import com.caldavio.smartvm.rongyun.liveroom.listener.RYLiveInterface

class RYLiveInterfaceImpl : RYLiveInterface {

    override fun onSubscribeLiveStream(code: Int) {
      if (BaseStatus.instance.audienceListener!= null) {
          BaseStatus.instance.audienceListener?.onFirstVideoRendered()
      }

    }
}
