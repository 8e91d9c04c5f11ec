package com.caldavio.smartvm.rongyun.screen

import android.content.Context
import android.content.Intent

import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream

/**
 * Feeds the screen into the screen-share stream (ScreenSharingUtils). For now it only keeps what
 * it was given and whether it runs: capturing the screen through MediaProjection into the stream
 * is not written yet.
 */
class RongRTCScreenCastHelper {
    private var outputStream: RCRTCVideoOutputStream? = null
    private var projectionData: Intent? = null
    private var width = 0
    private var height = 0
    private var running = false

    fun init(context: Context, outputStream: RCRTCVideoOutputStream?, projectionData: Intent, width: Int, height: Int) {
        this.outputStream = outputStream
        this.projectionData = projectionData
        this.width = width
        this.height = height
    }

    fun start() {
        running = true
    }

    fun stop() {
        running = false
    }
}
