/*
 * Keeps one shared camera with its id, preview surface and last display rotation. startPreview
 * opens it on first use and attaches whatever surface is set; a surface created later is attached
 * by setPreviewHolder. A rotation given before opening is applied once the camera opens.
 * releaseCamera frees the device, and the next startPreview reopens it.
 */
package com.caldavio.smartvm.meeting.utils.camera

import android.hardware.Camera
import android.view.SurfaceHolder
import com.caldavio.smartvm.meeting.bean.event.CameraErrorCallbackEvent
import org.greenrobot.eventbus.EventBus
import java.io.IOException

/**
 * 本地摄像头预览（共享屏幕时的小窗）：前置摄像头，预览到 CameraSurfaceView 上。
 * 摄像头打不开（被占用）或出错时发出 CameraErrorCallbackEvent。
 */
@Suppress("DEPRECATION")
object CameraUtils {

    private var camera: Camera? = null
    private var cameraId = 0
    private var holder: SurfaceHolder? = null
    private var rotation = 0

    /** 按屏幕旋转（Display.getRotation()）设置预览方向；摄像头未打开时在打开后设置 */
    fun calculateCameraPreviewOrientation(rotation: Int) {
        this.rotation = rotation
        val info = cameraInfo() ?: return
        // Rotation is a Surface.ROTATION_ value 0 to 3; a front camera at orientation 270 with
        // rotation 1 gives (360 - 360 % 360) % 360 = 0, a back camera at 90 with rotation 0 gives
        // 90.
        val degrees = rotation * 90
        val orientation = if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
        camera?.setDisplayOrientation(orientation)
    }

    fun startPreview() {
        val camera = openCamera() ?: return
        try {
            // With no surface yet the preview starts without one; setPreviewHolder attaches it
            // once created.
            holder?.let { camera.setPreviewDisplay(it) }
            camera.startPreview()
        } catch (e: IOException) {
            EventBus.getDefault().post(CameraErrorCallbackEvent(Camera.CAMERA_ERROR_UNKNOWN))
        }
    }

    fun releaseCamera() {
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    /** The preview surface (CameraSurfaceView); null when it is gone. */
    internal fun setPreviewHolder(holder: SurfaceHolder?) {
        this.holder = holder
        val camera = camera ?: return
        try {
            camera.setPreviewDisplay(holder)
        } catch (e: IOException) {
            EventBus.getDefault().post(CameraErrorCallbackEvent(Camera.CAMERA_ERROR_UNKNOWN))
        }
    }

    private fun openCamera(): Camera? {
        if (camera == null) {
            val info = Camera.CameraInfo()
            // The first front-facing camera, or id 0 when none faces front.
            cameraId = (0 until Camera.getNumberOfCameras()).firstOrNull {
                Camera.getCameraInfo(it, info)
                info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
            } ?: 0
            try {
                // open throws RuntimeException when the camera is busy or missing; the error is
                // posted as an event instead.
                camera = Camera.open(cameraId)
                camera!!.setErrorCallback { error, _ -> EventBus.getDefault().post(CameraErrorCallbackEvent(error)) }
                calculateCameraPreviewOrientation(rotation)
            } catch (e: RuntimeException) {
                camera = null
                EventBus.getDefault().post(CameraErrorCallbackEvent(Camera.CAMERA_ERROR_UNKNOWN))
            }
        }
        return camera
    }

    private fun cameraInfo(): Camera.CameraInfo? {
        // With no cameras at all, cameraId 0 is out of range, so there is no info.
        if (cameraId >= Camera.getNumberOfCameras()) return null
        return Camera.CameraInfo().also { Camera.getCameraInfo(cameraId, it) }
    }
}
