/*
 * A SurfaceView that lends its surface to CameraUtils from creation to destruction, so the camera
 * preview draws onto it.
 */
package com.caldavio.smartvm.meeting.utils.camera

import android.content.Context
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * 本地摄像头预览的画面（CameraUtils 预览到这里）
 */
class CameraSurfaceView(context: Context) : SurfaceView(context), SurfaceHolder.Callback {

    init {
        holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        CameraUtils.setPreviewHolder(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Cleared so the open camera stops drawing to a surface being released.
        CameraUtils.setPreviewHolder(null)
    }
}
