/*
 * Chooses and starts the status object for a role: the choice is stored here and on SmartVmLive,
 * then attached with the given context.
 */
package com.caldavio.smartvm.common_biz.rongyun

import android.content.Context
import com.caldavio.smartvm.common_biz.LiveBase
import com.caldavio.smartvm.common_biz.SmartVmLive
import com.caldavio.smartvm.common_biz.status.IStatus
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class RYLiveBase : LiveBase() {

    private val TAG = "WYLiveBase : "


    private var curStatus: IStatus? = null

    private var userRole = ""

    companion object {
        val instance: RYLiveBase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RYLiveBase()
        }
    }

    override fun init(
        context: Context,
        role: String,
        type: String
    ) {

        userRole = role

        // Role "2" selects the audience side; any other role acts as anchor
        if ("2" != role) {
            curStatus = RYAnchorBase.instance
        } else {
            curStatus = RYAudienceBase.instance
        }


        // Calling init again replaces the shared status, so the last role passed wins; for
        // example, "2" then "1" leaves the anchor status active.
        SmartVmLive.instance.curStatus = curStatus
        curStatus?.attach(context)
    }
}
