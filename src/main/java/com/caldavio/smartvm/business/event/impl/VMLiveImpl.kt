/*
 * Turns each live-room callback of VMLiveListener into its own XYLiveEventEnum constant and posts
 * it on the default EventBus. Code that subscribes to that enum type therefore receives live-room
 * state changes without holding this listener. Only anchorAttach and anchorChangeUi also write a
 * debug log line before posting.
 */
package com.caldavio.smartvm.business.event.impl

import android.util.Log

import com.caldavio.smartvm.business.channel.enums.XYLiveEventEnum
import com.caldavio.smartvm.business.event.listener.VMLiveListener

import org.greenrobot.eventbus.EventBus

class VMLiveImpl : VMLiveListener {

    /**
     * Prefix for the two debug log lines below.
     */
    private val TAG = "LiveEventImpl : "

    override fun outOfRoom() {
        sendEvent(XYLiveEventEnum.OUTOF_ROOM)
    }

    /**
     * Every override funnels through here. Delivery goes to the default bus's subscribers for
     * XYLiveEventEnum, and the thread each subscriber runs on follows that subscriber's own
     * ThreadMode, not this class.
     */
    private fun sendEvent(event: XYLiveEventEnum) {
        EventBus.getDefault().post(event)
    }

    override fun anchorAttach() {
        Log.d(TAG, "anchorAttach: ")
        sendEvent(XYLiveEventEnum.ANCHOR_ATTACH)
    }

    override fun anchorChangeUi() {
        Log.d(TAG, "anchorChangeUi: ")
        sendEvent(XYLiveEventEnum.ANCHOR_CHANGEUI)
    }

    override fun anchorExit() {
        sendEvent(XYLiveEventEnum.ANCHOR_EXIT)
    }

    override fun audienceAttach() {
        sendEvent(XYLiveEventEnum.AUDIENCE_ATTACH)
    }

    override fun audienceNetChangeUi() {
        sendEvent(XYLiveEventEnum.AUDIENCE_NET_CHANGEUI)
    }

    override fun audienceRongChangeUi() {
        sendEvent(XYLiveEventEnum.AUDIENCE_RONG_CHANGEUI)
    }

    override fun endPcScreenShare() {
        sendEvent(XYLiveEventEnum.END_PC_SCREEN_SHARE)
    }

    override fun getLiveUrlRequest() {
        sendEvent(XYLiveEventEnum.GET_LIVE_URL_REQUEST)
    }

    override fun liveAudienceSubAVStream() {
        sendEvent(XYLiveEventEnum.LIVE_AUDIENCE_SUB_AVSTREAM)
    }

    /**
     * Carries no error details, so subscribers learn only that ON_ERROR happened.
     */
    override fun onError() {
        sendEvent(XYLiveEventEnum.ON_ERROR)
    }

    override fun onFirstVideoRendered() {
        sendEvent(XYLiveEventEnum.ON_FIRST_VIDEO_RENDERED)
    }

    override fun pcScreenShare() {
        sendEvent(XYLiveEventEnum.PC_SCREEN_SHARE)
    }

    override fun subscribeAVStream() {
        sendEvent(XYLiveEventEnum.SUBSCRIBE_AV_STREAM)
    }

    override fun updateBigVideo() {
        sendEvent(XYLiveEventEnum.UPDATE_BIG_VIDEO)
    }

    override fun uploadLiveUrlRequest() {
        sendEvent(XYLiveEventEnum.UPLOAD_LIVE_URL_REQUEST)
    }

}
