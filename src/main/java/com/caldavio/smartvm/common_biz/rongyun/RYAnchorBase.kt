/*
 * Anchor-side status that runs the base behaviour for each lifecycle step and then forwards the
 * event to the anchor listener held on the shared BaseStatus instance. Layout changes go to
 * RYLiveAnchor instead, using the live info stored on SmartVmLive, so they do nothing beyond the
 * base step until that info is set. One lazily created instance is shared, and RYLiveBase installs
 * it as the current status for any role other than "2".
 */
package com.caldavio.smartvm.common_biz.rongyun

import android.content.Context
import android.widget.RelativeLayout
import com.caldavio.smartvm.common_biz.SmartVmLive
import com.caldavio.smartvm.common_biz.status.BaseStatus
import com.caldavio.smartvm.rongyun.liveroom.RYLiveAnchor
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

open class RYAnchorBase : BaseStatus() {

    private val TAG = "AnchorBase : "

    companion object {
        val instance: RYAnchorBase by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RYAnchorBase()
        }
    }


    override fun attach(context: Context) {
        super.attach(context)

        // The listener is read from BaseStatus.instance, not from this object, so whoever
        // registered it there gets this singleton's events; with none registered, only the base
        // step runs.
        if (BaseStatus.instance.anchorListener != null) {
            BaseStatus.instance.anchorListener?.anchorAttach()
        }

    }


    /**
     * Fixed to true so that shared code can tell this status from the audience one, which returns
     * false.
     */
    override fun isAnchor(): Boolean {
        return true
    }

    override fun changeUi() {
        super.changeUi()

        if (BaseStatus.instance.anchorListener != null) {
            BaseStatus.instance.anchorListener?.anchorChangeUi()
        }
    }

    override fun exit(offLineUserID: Long) {
        super.exit(offLineUserID)

        if (BaseStatus.instance.anchorListener != null) {
            BaseStatus.instance.anchorListener?.anchorExit(offLineUserID)
        }
    }

    override fun pcScreenShare() {
        super.pcScreenShare()
        if (BaseStatus.instance.anchorListener != null) {
            BaseStatus.instance.anchorListener?.pcScreenShare()
        }
    }

    override fun endPcScreenShare() {
        super.endPcScreenShare()
        if (BaseStatus.instance.anchorListener != null) {
            BaseStatus.instance.anchorListener?.endPcScreenShare()
        }
    }

    override fun mixLayout(liveUrl: String?, channelId: String, liveStatus: String?) {
        super.mixLayout(liveUrl, channelId, liveStatus)

        // Without live info there is nothing to lay out, so the call ends after the base step.
        if (SmartVmLive.instance.liveInfo == null){
            return
        }
        RYLiveAnchor.instance.setMixLayout(SmartVmLive.instance.liveInfo!!)
    }

    override fun singleLayout(userId: String, isShare: Boolean) {
        super.singleLayout(userId, isShare)
        // Uses the same guard as mixLayout: with no live info, no layout request is sent.
        if (SmartVmLive.instance.liveInfo == null){
            return
        }
        RYLiveAnchor.instance.setSingleLayout(SmartVmLive.instance.liveInfo!!,userId,isShare)
    }

    override fun outOfRoom(userId: String) {
        super.outOfRoom(userId)
        if (BaseStatus.instance.anchorListener != null) {
            BaseStatus.instance.anchorListener?.outOfRoom(userId)
        }
    }

    override fun publishDefaultAVStream() {
        super.publishDefaultAVStream()

        if (BaseStatus.instance.anchorListener != null) {
            BaseStatus.instance.anchorListener?.publishDefaultAVStream()
        }
    }

    /**
     * The container and URL go only to the base step; the listener callback carries no arguments.
     */
    override fun subscribeAVStream(
        context: Context,
        flBigContainer: RelativeLayout?,
        liveUrl: String
    ) {
        super.subscribeAVStream(context, flBigContainer, liveUrl)

        if (BaseStatus.instance.anchorListener != null) {
            BaseStatus.instance.anchorListener?.subscribeAVStream()
        }
    }


    override fun updateBigVideo() {
        super.updateBigVideo()

        if (BaseStatus.instance.anchorListener != null) {
            BaseStatus.instance.anchorListener?.updateBigVideo()
        }

    }
}
