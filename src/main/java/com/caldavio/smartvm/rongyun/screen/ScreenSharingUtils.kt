/*
 * Captures the device screen into a video stream, and later stops the capture and unpublishes the
 * stream from the engine's current room. startScreenShare creates a 720x1280 stream at 10 fps with
 * rate bounds of 600 and 1300. It builds a screen cast helper over that stream and the passed
 * Intent, starts the helper, and returns the stream. cancelScreenCast runs only when both the
 * stream and the helper are set. It stops the helper, clears it, and unpublishes the stored
 * stream; if that fails, it tries once more.
 */
package com.caldavio.smartvm.rongyun.screen

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.annotation.RequiresApi

import cn.rongcloud.rtc.api.RCRTCEngine
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig
import cn.rongcloud.rtc.base.RCRTCParamsType
import cn.rongcloud.rtc.base.RTCErrorCode

class ScreenSharingUtils {

    /**
     * Set by startScreenShare and kept after cancelScreenCast, which clears only the helper.
     */
    private var screenOutputStream: RCRTCVideoOutputStream? = null
    private var screenCastHelper: RongRTCScreenCastHelper? = null

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun cancelScreenCast() {
        // 停止本地屏幕采集
        if (screenOutputStream != null && screenCastHelper != null) {
            screenCastHelper!!.stop()
            // Clearing the helper makes a second cancel call do nothing, while screenOutputStream
            // stays set for the unpublish calls below.
            screenCastHelper = null
            //结束共享  取消发布流
            val engine = RCRTCEngine.getInstance()
            val room = engine.getRoom()
            room.getLocalUser().unpublishStream(screenOutputStream, object : IRCRTCResultCallback() {
                override fun onFailed(errorCode: RTCErrorCode) {
                    Log.e("屏幕共享结束", "onFailed: " + errorCode.getValue())
                    val engine = RCRTCEngine.getInstance()
                    val room = engine.getRoom()
                    // The retry passes no callback, so the outcome of a second failure is not
                    // observed.
                    room.getLocalUser().unpublishStream(screenOutputStream, null)
                }

                override fun onSuccess() {
                    Log.e("屏幕共享结束", "onSuccess")
                }
            })
        }
    }

    //开始屏幕共享
    fun startScreenShare(context: Context, data: Intent): RCRTCVideoOutputStream? {
        val build: RCRTCVideoStreamConfig.Builder =
            RCRTCVideoStreamConfig.Builder.create()
        build.setVideoResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_720_1280)
        build.setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_10)
        build.setMaxRate(1300)
        build.setMinRate(600)
        screenOutputStream = RCRTCEngine
            .getInstance()
            .createVideoStream("RongRTCScreenShare", build.build())
        // Each call replaces both fields, so cancelScreenCast acts only on the stream and helper
        // from the latest call.
        screenCastHelper = RongRTCScreenCastHelper()
        // Width 720 and height 1280 match the resolution set on the stream config above.
        screenCastHelper!!.init(
            context,
            screenOutputStream,
            data,
            720,
            1280
        )
        screenCastHelper!!.start()
        return screenOutputStream
    }
}
