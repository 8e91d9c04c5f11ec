/*
 * Starts a channel by logging the type and role and passing them to WYLiveBase, which picks the
 * role state.
 */
package com.caldavio.smartvm.common_biz.wangyi

import android.content.Context
import android.util.Log
import com.caldavio.smartvm.common_biz.interface_.ChannelInterface

open class WYChannelImpl : ChannelInterface {
    private val TAG = "WYChannelImpl : "
    override fun channel(context: Context, type: String, role: String) {
        Log.d(TAG, "channel--2: $type $role")

        //初始化
        WYLiveBase.instance.init(context, role, type)
    }
}
