/*
 * Starts a channel by logging the request and passing role and type, in that order, to the shared
 * RYLiveBase, which picks the anchor or audience status.
 */
package com.caldavio.smartvm.common_biz.rongyun

import android.content.Context
import android.util.Log
import com.caldavio.smartvm.common_biz.interface_.ChannelInterface

open class RYChannelImpl : ChannelInterface {

    private val TAG = "WYChannelImpl : "

    override fun channel(context: Context, type: String, role: String) {
        Log.d(TAG, "channel--2: " +type + " "+  role)
        RYLiveBase.instance.init(context, role, type)
    }
}
