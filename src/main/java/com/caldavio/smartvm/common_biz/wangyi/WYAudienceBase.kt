/*
 * Acts as the audience-side role state, chosen by WYLiveBase.init for role "2". It plays a live
 * URL through the WYLiveAudience singleton and forwards UI and player events to the audience
 * listener kept on BaseStatus.instance.
 */
package com.caldavio.smartvm.common_biz.wangyi

import android.content.Context
import com.caldavio.smartvm.common_biz.status.BaseStatus
import com.caldavio.smartvm.wangyi.liveroom.WYLiveAudience
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.view.AdvanceTextureView

open class WYAudienceBase : BaseStatus() {

    private var liveUrl: String = ""

    companion object {
        val instance: WYAudienceBase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WYAudienceBase()
        }
    }

    override fun attach(context: Context) {
        super.attach(context)
        // Each attach installs a fresh callback, so first-frame and error events from the player
        // reach the audience listener.
        WYLiveAudience.instance.setLiveCallback(WYLiveInterfaceImpl())
        if (BaseStatus.instance.audienceListener != null) {
            BaseStatus.instance.audienceListener?.audienceAttach()
        }
    }

    override fun isAnchor(): Boolean {
        return false
    }

    override fun changeUi() {
        super.changeUi()
        if (BaseStatus.instance.audienceListener != null) {
            BaseStatus.instance.audienceListener?.audienceChangeUi()
        }
    }

    override fun getLiveUrlRequest() {
        super.getLiveUrlRequest()
        if (BaseStatus.instance.audienceListener != null) {
            BaseStatus.instance.audienceListener?.getLiveUrlRequest()
        }
    }

    override fun setupRenderView(scalingType: Int) {
        // Skips the empty super call and passes the scaling type straight to the player.
        WYLiveAudience.instance.setupRenderView(scalingType)
    }

    override fun subscribeAudienceAVStream(context: Context, liveTexture: AdvanceTextureView?, liveUrl: String) {
        // The player is attached to the context before subscribing, and each call caches the URL
        // on this shared instance.
        WYLiveAudience.instance.attach(context)
        this.liveUrl = liveUrl
        WYLiveAudience.instance.subscribeAudienceAVStream(liveTexture, liveUrl)
    }

    override fun unSubscribeStream() {
        super.unSubscribeStream()
        WYLiveAudience.instance.unSubscribeStream()
    }
}
