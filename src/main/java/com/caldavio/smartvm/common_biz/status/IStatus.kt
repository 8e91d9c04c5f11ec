/*
 * Lists the live-room operations that the current role state must answer, so callers can drive
 * anchor and audience sessions through one type. BaseStatus gives empty defaults, and the anchor
 * and audience subclasses override only the calls that matter to their role.
 */
package com.caldavio.smartvm.common_biz.status

import android.content.Context
import android.widget.RelativeLayout
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.view.AdvanceTextureView

interface IStatus {

    fun attach(context: Context)
    fun detach()
    /**
     * Anchor states answer true and audience states answer false; BaseStatus defaults to true.
     */
    fun isAnchor() : Boolean
    fun changeUi()
    fun setupRenderView(scalingType : Int)
    fun joinRoom(roomId : String?)
    fun publishDefaultAVStream()
    fun subscribeAudienceAVStream(context: Context, liveTexture : AdvanceTextureView?, liveUrl : String)
    fun subscribeAVStream(context: Context, flBigContainer: RelativeLayout?, liveUrl: String)
    fun registerRoomListener()
    fun pcScreenShare()
    fun config(context: Context)
    fun mixLayout(liveUrl : String?, channelId : String, liveStatus : String?)
    fun unpublishCustomStream()
    fun updateBigVideo()
    fun singleLayout(userId : String, isShare : Boolean)
    fun audienceVideoItemList()
    fun outOfRoom(userId : String)
    fun publishCustomStream(filePath : String?)
    fun exit(offLineUserID: Long)
    fun leaveRoom()
    fun unSubscribeStream()
    fun endPcScreenShare()
    fun liveScreenShare()
    fun requestSpeak()
    fun downSpeak()
    fun getLiveUrlRequest()
}
