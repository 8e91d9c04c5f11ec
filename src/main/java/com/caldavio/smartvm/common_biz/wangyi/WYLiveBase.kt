/*
 * Chooses the role state when a channel starts: init configures the NERtc engine from the type and
 * role. It then publishes the chosen state to SmartVmLive.instance.curStatus, and each call
 * overwrites it.
 */
package com.caldavio.smartvm.common_biz.wangyi

import android.content.Context
import com.netease.lava.nertc.sdk.NERtcEx
import com.caldavio.smartvm.common_biz.LiveBase
import com.caldavio.smartvm.common_biz.SmartVmLive
import com.caldavio.smartvm.common_biz.status.IStatus

class WYLiveBase : LiveBase() {
    private val TAG = "WYLiveBase : "
    /**
     * lateinit, so it is only set once init has run.
     */
    private lateinit var curStatus: IStatus
    private var userRole: String = ""

    companion object {
        val instance: WYLiveBase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WYLiveBase()
        }
    }

    override fun init(context: Context, role: String, type: String) {
        userRole = role

        //视频会议 设置频道类型（默认communication）
        if ("4" == type) {
            NERtcEx.getInstance().setChannelProfile(1)
        }

        //设置角色
        if ("2" != userRole) {
            curStatus = WYAnchorBase.instance
            WYAnchorBase.instance.setMeetingType(type)
            if ("4" == type) {
                NERtcEx.getInstance().setClientRole(0)
            }
        } else {
            curStatus = WYAudienceBase.instance
            NERtcEx.getInstance().setClientRole(1)
        }

        SmartVmLive.instance.curStatus = curStatus
    }
}
