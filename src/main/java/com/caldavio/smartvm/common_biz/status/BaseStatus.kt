/*
 * Supplies a default IStatus in which every call does nothing and isAnchor reports true, and holds
 * the two listeners that the anchor and audience role states forward their events to. Those
 * subclasses read the listeners from the shared BaseStatus.instance rather than from themselves.
 * So setAnchorEventListener must be called on BaseStatus.instance before events can reach the UI;
 * until then both listeners stay null and events are dropped.
 */
package com.caldavio.smartvm.common_biz.status

import android.content.Context
import android.widget.RelativeLayout
import com.caldavio.smartvm.common_biz.interface_.AnchorEventInterface
import com.caldavio.smartvm.common_biz.interface_.AudienceEventInterface
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.view.AdvanceTextureView

open class BaseStatus : IStatus {

    companion object {
        /**
         * Created once on first access, under a lock; it is a separate object from the instance
         * properties of the subclasses, which each build their own object.
         */
        val instance: BaseStatus by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BaseStatus()
        }
    }

    var anchorListener : AnchorEventInterface?=null

    var audienceListener : AudienceEventInterface? = null

    /**
     * Both listeners are replaced together, so there is no way to set just one, and a new call
     * drops the previous pair.
     */
    fun setAnchorEventListener(anchorListener: AnchorEventInterface, audienceListener : AudienceEventInterface) {
        this.anchorListener = anchorListener
        this.audienceListener = audienceListener
    }

    override fun attach(context: Context) {
    }

    override fun detach() {
    }

    override fun isAnchor(): Boolean {
        return true
    }

    override fun changeUi() {
    }

    override fun setupRenderView(scalingType : Int) {
    }

    override fun joinRoom(roomId: String?) {
    }

    override fun publishDefaultAVStream() {
    }

    override fun registerRoomListener() {
    }

    override fun pcScreenShare() {
    }

    override fun config(context: Context) {
    }

    override fun mixLayout(liveUrl: String?, channelId: String, liveStatus: String?) {
    }

    override fun unpublishCustomStream() {
    }

    override fun updateBigVideo() {
    }

    override fun singleLayout(userId: String, isShare: Boolean) {
    }

    override fun audienceVideoItemList() {
    }

    override fun outOfRoom(userId: String) {
    }

    override fun publishCustomStream(filePath: String?) {
    }

    override fun exit(offLineUserID: Long) {
    }

    override fun leaveRoom() {
    }

    override fun unSubscribeStream() {
    }

    override fun endPcScreenShare() {
    }

    override fun liveScreenShare() {
    }

    override fun subscribeAVStream(context: Context,
                                   flBigContainer : RelativeLayout?,
                                   liveUrl: String) {
    }

    override fun subscribeAudienceAVStream(context: Context,
                                   liveTexture : AdvanceTextureView?,
                                   liveUrl: String) {
    }

    override fun requestSpeak() {
    }

    override fun downSpeak() {
    }

    override fun getLiveUrlRequest() {
    }
}
