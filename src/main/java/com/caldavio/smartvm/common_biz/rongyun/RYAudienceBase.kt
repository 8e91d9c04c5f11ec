/*
 * Audience-side status that hands playback to RYLiveAudience and forwards UI, attach and URL
 * events to the audience listener on the shared BaseStatus instance. The URL of the last
 * subscription is kept so that unsubscribing targets the same stream, which means
 * subscribeAVStream must run before unSubscribeStream does anything meaningful.
 */
package com.caldavio.smartvm.common_biz.rongyun

import android.content.Context
import android.widget.RelativeLayout
import com.caldavio.smartvm.common_biz.status.BaseStatus
import com.caldavio.smartvm.rongyun.liveroom.RYLiveAudience
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

open class RYAudienceBase : BaseStatus() {
    companion object {
        val instance: RYAudienceBase by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RYAudienceBase()
        }
    }

    private var liveUrl = ""



    override fun isAnchor(): Boolean {
        return false
    }


    override fun attach(context: Context) {
        super.attach(context)

        // A fresh callback is installed on every attach, so the first-frame notice reaches the
        // audience listener.
        RYLiveAudience.instance.setLiveCallback(RYLiveInterfaceImpl())

        if (BaseStatus.instance.audienceListener != null) {
            BaseStatus.instance.audienceListener?.audienceAttach()
        }
    }

    override fun config(context: Context) {
        super.config(context)
        RYLiveAudience.instance.config(context)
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

    override fun subscribeAVStream(
        context: Context,
        flBigContainer: RelativeLayout?,
        liveUrl: String
    ) {
        // Kept for unSubscribeStream, which takes no URL parameter.
        this.liveUrl = liveUrl
        RYLiveAudience.instance.subscribeAVStream(context, flBigContainer, liveUrl)
    }

    override fun unSubscribeStream() {
        super.unSubscribeStream()
        RYLiveAudience.instance.unSubscribeStream(liveUrl)
    }
}
