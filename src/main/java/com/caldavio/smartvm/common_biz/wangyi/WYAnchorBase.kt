/*
 * Acts as the anchor-side role state: it forwards UI and stream events to the anchor listener held
 * on BaseStatus.instance and drives the WYLiveAnchor singleton for recording and for mix or single
 * layouts. WYLiveBase.init selects its shared instance for any role other than "2" and stores the
 * meeting type here. Each override first calls the empty BaseStatus method and then acts.
 * Forwarding does nothing while no anchor listener is registered.
 */
package com.caldavio.smartvm.common_biz.wangyi

import android.content.Context
import android.widget.RelativeLayout
import com.caldavio.smartvm.common_biz.status.BaseStatus
import com.caldavio.smartvm.common_lib.utils.CommonTextHelper
import com.caldavio.smartvm.wangyi.liveroom.WYLiveAnchor

open class WYAnchorBase : BaseStatus() {

    private val TAG = "AnchorBase : "

    private var meetingType: String = ""


    companion object {
        val instance: WYAnchorBase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WYAnchorBase()
        }
    }

    fun setMeetingType(meetingType: String) {
        this.meetingType = meetingType
    }

    override fun attach(context: Context) {
        super.attach(context)
        // The listener is read from BaseStatus.instance, not from this object, so listeners set on
        // WYAnchorBase.instance itself are never called here.
        if (BaseStatus.instance.anchorListener != null) {
            BaseStatus.instance.anchorListener?.anchorAttach()
        }
    }

    override fun detach() {
        super.detach()
        // Detaching also releases the WYLiveAnchor singleton that mixLayout and singleLayout use.
        WYLiveAnchor.getInstance().release()
    }


    override fun isAnchor(): Boolean {
        return true
    }

    override fun changeUi() {
        super.changeUi()
        if (BaseStatus.instance.anchorListener != null) {
            BaseStatus.instance.anchorListener?.anchorChangeUi()
        }
    }

    override fun pcScreenShare() {
        super.pcScreenShare()
        if (BaseStatus.instance.anchorListener != null) {
            BaseStatus.instance.anchorListener?.pcScreenShare()
        }
    }

    //录制设置
    fun setLiveRecorder(pushUrl: String?,anchorUid : String, channelId: String, liveStatus : String?) {
        WYLiveAnchor.getInstance().setLiveRecorder(pushUrl,anchorUid, channelId, liveStatus)
    }

    override fun mixLayout(liveUrl : String?, channelId : String, liveStatus: String?) {
        super.mixLayout(liveUrl, channelId, liveStatus)
        // The recorder is set up with the local user id as the anchor uid before the mix layout is
        // applied; a local id of 1001 is passed as "1001".
        setLiveRecorder(liveUrl, CommonTextHelper.localVideoUserId.toString(), channelId, liveStatus)

        //设置布局
        WYLiveAnchor.getInstance().setMixLayout()
    }

    override fun updateBigVideo() {
        super.updateBigVideo()
        if (BaseStatus.instance.anchorListener != null) {
            BaseStatus.instance.anchorListener?.updateBigVideo()
        }
    }

    override fun singleLayout(userId: String, isShare: Boolean) {
        super.singleLayout(userId, isShare)
        // userId must be a decimal number: "1001" becomes 1001L, while a non-numeric id throws
        // NumberFormatException before the layout changes. The focus user is set before switching
        // to the single layout.
        WYLiveAnchor.getInstance().setFocusUserUid(userId.toLong())
        WYLiveAnchor.getInstance().setSingleLayout()
    }

    override fun exit(offLineUserID: Long) {
        super.exit(offLineUserID)
        if (BaseStatus.instance.anchorListener != null) {
            BaseStatus.instance.anchorListener?.anchorExit(offLineUserID)
        }
    }

    override fun outOfRoom(userId: String) {
        super.outOfRoom(userId)
        if (BaseStatus.instance.anchorListener != null) {
            BaseStatus.instance.anchorListener?.outOfRoom(userId)
        }
    }

    override fun endPcScreenShare() {
        super.endPcScreenShare()
        if (BaseStatus.instance.anchorListener != null) {
            BaseStatus.instance.anchorListener?.endPcScreenShare()
        }
    }

    override fun subscribeAVStream(context: Context, flBigContainer: RelativeLayout?, liveUrl: String) {
        super.subscribeAVStream(context, flBigContainer, liveUrl)
        if (BaseStatus.instance.anchorListener != null) {
            BaseStatus.instance.anchorListener?.subscribeAVStream()
        }
    }

    override fun publishDefaultAVStream() {
        super.publishDefaultAVStream()
        if (BaseStatus.instance.anchorListener != null) {
            BaseStatus.instance.anchorListener?.publishDefaultAVStream()
        }
    }
}
