package com.caldavio.smartvm.meeting.helper.presenter

import android.content.Context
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

import com.caldavio.smartvm.meeting.view.scaling.ContainerLayout

/**
 * Audience-side presenter. View work is posted through the main-thread handler that
 * LiveBasePresenter creates.
 */
class LiveAudiencePresenter(val context: Context?) :
    LiveBasePresenter(context) {
    private val TAG = "LiveAudiencePresenter : "

     /**
      * Builds a config with two flags set to true, then calls unInit() on the engine before init().
      * unSubscribeStream also calls unInit() first, so keep this order when changing setup.
      */
     fun config(context:Context?){
        val liveConfig = RCRTCConfig.Builder.create()
        liveConfig.enableHardwareDecoder(true)
        liveConfig.enableHardwareEncoder(true)
        RCRTCEngine.getInstance().unInit()

        RCRTCEngine.getInstance().init(context, liveConfig.build())
    }

     fun subscribeAVStream(
        flBigContainer: RelativeLayout?,
        liveUrl: String,
        flContainer: ContainerLayout?
    ) {
        // Failure is only logged. The containers are left untouched and nothing is retried.
        RCRTCEngine.getInstance().subscribeLiveStream(
            liveUrl,
            RCRTCRoomType.LIVE_AUDIO_VIDEO,
            object : IRCRTCResultDataCallback<List<RCRTCInputStream>?> {
                override fun onFailed(errorCode: RTCErrorCode?) {
                    Log.i(TAG, "onFailed: $errorCode")
                }

                override fun onSuccess(inputStreamList: List<RCRTCInputStream>?) {
                    // The SDK answers on its own thread, so the view work is posted to the main
                    // thread. Clearing first leaves exactly one video view after repeated
                    // successes. If flBigContainer is null, the view is still created and bound
                    // but never shown.
                    mainHandler?.post {
                        flBigContainer?.removeAllViews()
                        val videoView = RCRTCVideoView(context)
                        flBigContainer?.addView(videoView)
                        subscribeStream(inputStreamList, videoView)
                    }
                }
            })
    }

    /**
     * Binds every VIDEO stream in the list to the same view with the NORMAL stream type. Audio and
     * other types are skipped. A null list throws at the !! below.
     */
    private fun subscribeStream(
        userStreams: List<RCRTCInputStream>?,
        videoView: RCRTCVideoView
    ) {
        Log.i(TAG, "subscribeStream:")
        val inputStreams: MutableList<RCRTCInputStream> = ArrayList()
        for (stream in userStreams!!) {
            if (stream.getMediaType() == RCRTCMediaType.VIDEO) {
                inputStreams.add(stream)
                val resources = RCRTCStreamType.NORMAL
                (stream as RCRTCVideoInputStream).setStreamType(resources)
                // If the handler is null, the stream type is still set but the stream is never
                // attached to the view.
                val mHandler = mainHandler
                if (mHandler != null) {
                    // Attach the video view to the stream on the main thread
                    mHandler.post(object : Runnable {
                        // Scaling is set before the view is handed to the stream. ASPECT_FIT keeps
                        // the whole frame visible and letterboxes when the aspect ratios differ.
                        override fun run() {
                            videoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
                            stream.setVideoView(videoView)
                        }
                    })
                }
            }
        }
    }

     fun unSubscribeStream(liveUrl: String) {
        // This is the same unInit() call that config makes, issued before unsubscribeLiveStream()
        // with the live URL. Both outcomes are only logged, so callers get no completion signal.
        RCRTCEngine.getInstance().unInit()
        RCRTCEngine.getInstance().unsubscribeLiveStream(liveUrl, object : IRCRTCResultCallback {
            override fun onSuccess() {
                Log.i(TAG, "onSuccess: ")
            }

            override fun onFailed(errorCode: RTCErrorCode?) {
                Log.i(TAG, "onFailed: ")
            }
        })
    }

    /**
     * Room and subscription events. Every argument is nullable, so implementers must handle null
     * rooms, users and lists.
     */
    interface LiveCallback {

        /**
         * 加入房间成功
         *
         * @param rcrtcRoom 房间
         */
        fun onJoinRoomSuccess(rcrtcRoom: RCRTCRoom?)

        /**
         * 加入房间失败
         *
         * @param errorCode 错误码
         */
        fun onJoinRoomFailed(errorCode: RTCErrorCode?)

        /**
         * 房间内用户发布资源 Default
         * @param remoteUser 远端用户
         * @param inputStreamList  当前远端用户输出流（当前默认资源）
         */
        fun onRemoteUserPublishResource(
            remoteUser: RCRTCRemoteUser?,
            inputStreamList: List<RCRTCInputStream?>?
        )

        /**
         * 房间内的用户发布其它 Live 资源，用户开始订阅时回调
         *
         * @param remoteUser 例如共享桌面等
         */
        fun onPublishLiveStreams(remoteUser: List<RCRTCInputStream?>?)

        /**
         * 订阅成功回调
         *
         * @param inputStreamList 当前远端用户输出流（当前默认资源）
         */
        fun onSubscribeSuccess(inputStreamList: List<RCRTCInputStream?>?)

        /**
         * 订阅失败回调
         */
        fun onSubscribeFailed()

        /**
         * 当前房间内其他用户退出
         *
         * @param remoteUser 退出用户
         */
        fun onUserLeft(remoteUser: RCRTCRemoteUser?)

        /**
         * 当前房间内其他用户加入
         *
         * @param remoteUser 加入用户
         */
        fun onUserJoined(remoteUser: RCRTCRemoteUser?)
    }
}
