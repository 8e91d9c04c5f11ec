/*
 * Lets an audience member watch a live stream by its URL through the RTC engine singleton. config
 * shuts down the engine and starts it again with hardware decoding and encoding turned on.
 * subscribeAVStream subscribes to the URL and reports the status code to the registered
 * RYLiveInterface. On success it then works on the main thread: it replaces the container's views
 * with one new video view and binds each video stream to that view. unSubscribeStream calls unInit
 * on the engine and then asks it to unsubscribe from the URL, logging the result.
 */
package com.caldavio.smartvm.rongyun.liveroom

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.RelativeLayout

import cn.rongcloud.rtc.api.RCRTCConfig
import cn.rongcloud.rtc.api.RCRTCEngine
import cn.rongcloud.rtc.api.RCRTCRemoteUser
import cn.rongcloud.rtc.api.RCRTCRoom
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback
import cn.rongcloud.rtc.api.stream.RCRTCInputStream
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream
import cn.rongcloud.rtc.api.stream.RCRTCVideoView
import cn.rongcloud.rtc.base.RCRTCMediaType
import cn.rongcloud.rtc.base.RCRTCRoomType
import cn.rongcloud.rtc.base.RCRTCStreamType
import cn.rongcloud.rtc.base.RTCErrorCode
import cn.rongcloud.rtc.core.RendererCommon

import com.caldavio.smartvm.common_lib.constans.VideoConstants.StatusCode
import com.caldavio.smartvm.rongyun.liveroom.listener.RYLiveInterface

import java.util.ArrayList

import kotlin.LazyThreadSafetyMode

class RYLiveAudience {
    /**
     * Bound to the main looper, so view work from SDK callbacks runs on the UI thread; both uses
     * guard against null because the field is public and can be reassigned.
     */
    var mainHandler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Stays null until setLiveCallback runs; while null, a success is not reported to anyone and a
     * failure is only logged.
     */
    private var mLiveCallback: RYLiveInterface? = null
    private val TAG = "LiveAudiencePresenter : "

    companion object {
        /**
         * Built on first access under a lock, so every caller shares one handler and one callback.
         */
        val instance: RYLiveAudience by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RYLiveAudience() }
    }

    /**
     * Skips audio streams, switches each video stream to the normal stream type, and binds it to
     * the given view with aspect-fit scaling on the main thread; every video stream in the list is
     * bound to the same view.
     */
    private fun subscribeStream(
        userStreams: List<RCRTCInputStream>,
        videoView: RCRTCVideoView
    ) {
        Log.i(TAG, "subscribeStream:")
        val resultStream = ArrayList<RCRTCInputStream?>()
        for (userStream in userStreams) {
            if (userStream.getMediaType() == RCRTCMediaType.VIDEO) {
                resultStream.add(userStream)
                // The cast holds because only streams whose media type is video reach this line.
                val resultVideoStream = userStream as RCRTCVideoInputStream
                resultVideoStream.setStreamType(RCRTCStreamType.NORMAL)

                // 添加大流画面到视频显示控件
                if (mainHandler != null) {
                    // Even when the caller is already on the main thread, post queues the bind to
                    // run after the current message finishes.
                    mainHandler!!.post {
                        videoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
                        resultVideoStream.setVideoView(videoView)
                    }
                }
            }
        }
    }

    fun config(context: Context?) {
        val builder: RCRTCConfig.Builder = RCRTCConfig.Builder.create()
        builder.enableHardwareDecoder(true)
        builder.enableHardwareEncoder(true)

        // unInit comes first so a repeated config call starts from a newly initialized engine
        // instead of reusing the earlier setup.
        RCRTCEngine.getInstance().unInit()

        // 初始化 RTC 引擎
        RCRTCEngine.getInstance().init(context, builder.build())


    }

    /**
     * Replaces any earlier callback; only the latest one hears subscription results.
     */
    fun setLiveCallback(callback: RYLiveInterface) {
        mLiveCallback = callback
    }

    // 观众订阅视频流
    fun subscribeAVStream(
        context: Context?,
        flBigContainer: RelativeLayout?,
        liveUrl: String
    ) {
        //媒体类型为 音视频
        RCRTCEngine.getInstance().subscribeLiveStream(
            liveUrl, RCRTCRoomType.LIVE_AUDIO_VIDEO,
            object : IRCRTCResultDataCallback<List<RCRTCInputStream?>?>() {
                override fun onSuccess(userStreams: List<RCRTCInputStream?>?) {
                    if (mLiveCallback != null) {
                        // Success is reported before the view work is posted, so the listener can
                        // be called before the video view exists.
                        mLiveCallback!!.onSubscribeLiveStream(StatusCode.STATUS_SUCCESS)
                    }
                    // The SDK answers on its own thread, so the view work is posted to the main
                    // thread. Old views are cleared so only the new view is shown. With a null
                    // container the subscription still runs, but nothing is visible.
                    mainHandler?.post {
                        flBigContainer?.removeAllViews()
                        val videoView = RCRTCVideoView(context)
                        flBigContainer?.addView(videoView)
                        // A null list or a null entry throws here, on the main thread, after
                        // success has already been reported.
                        subscribeStream(userStreams!!.map { it!! }, videoView)
                    }
                }

                override fun onFailed(errorCode: RTCErrorCode?) {
                    Log.i(TAG, "onFailed: $errorCode")
                    // Passes the SDK's numeric error value, so listeners tell success from failure
                    // by comparing against StatusCode.STATUS_SUCCESS.
                    mLiveCallback?.onSubscribeLiveStream(errorCode!!.getValue())
                }
            })
    }

    fun unSubscribeStream(liveUrl: String) {
        RCRTCEngine.getInstance().unInit(
        )
        // The unsubscribe result reaches only the log; the registered listener is not told.
        RCRTCEngine.getInstance().unsubscribeLiveStream(liveUrl, object : IRCRTCResultCallback() {
            override fun onSuccess() {
                Log.i(TAG, "onSuccess: ")
            }

            override fun onFailed(errorCode: RTCErrorCode?) {
                Log.i(TAG, "onFailed: ")
            }

        })
    }

    /**
     * Describes callbacks for joining a room, users joining and leaving, remote publishing and
     * subscribing; every argument is nullable.
     */
    interface LiveCallback {
        fun onJoinRoomSuccess(rcrtcRoom: RCRTCRoom?)
        fun onJoinRoomFailed(rtcErrorCode: RTCErrorCode?)
        fun onUserJoined(rcrtcRemoteUser: RCRTCRemoteUser?)
        fun onUserLeft(rcrtcRemoteUser: RCRTCRemoteUser?)
        fun onRemoteUserPublishResource(
            rcrtcRemoteUser: RCRTCRemoteUser?,
            list: List<RCRTCInputStream?>?
        )

        fun onSubscribeSuccess(list: List<RCRTCInputStream?>?)
        fun onSubscribeFailed()
        fun onPublishLiveStreams(list: List<RCRTCInputStream?>?)
    }
}
