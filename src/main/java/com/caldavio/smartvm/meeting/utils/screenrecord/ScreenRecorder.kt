/*
 * Records the screen to an mp4 through one MediaRecorder fed by a virtual display of the
 * MediaProjection; start sets it up, quit tears it down, and both report through the Callback. A
 * failure anywhere in start releases everything and reports onStop with the error. Releasing also
 * stops the projection, so the projection ends with the recording.
 */
package com.caldavio.smartvm.meeting.utils.screenrecord

import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection

/**
 * 录屏：MediaProjection 的虚拟屏幕画面与麦克风声音经 MediaRecorder 写入 mp4 文件
 */
class ScreenRecorder(
    private val width: Int,
    private val height: Int,
    private val dpi: Int,
    private val mediaProjection: MediaProjection?,
    private val dstPath: String
) {

    interface Callback {
        fun onStart()
        fun onStop(error: Throwable?)
        fun onRecording(presentationTimeUs: Long)
    }

    private var callback: Callback? = null
    private var mediaRecorder: MediaRecorder? = null
    private var virtualDisplay: VirtualDisplay? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun start() {
        try {
            val recorder = MediaRecorder()
            mediaRecorder = recorder
            // Sources come before the output format, and the format before file, encoders and
            // size, as MediaRecorder requires.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setOutputFile(dstPath)
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setVideoSize(width, height)
            recorder.setVideoFrameRate(15)
            // Two bits per pixel each second: 1280x720 gives 1,843,200 bit/s.
            recorder.setVideoEncodingBitRate(width * height * 2)
            recorder.prepare()
            // The recorder's input surface exists only after prepare, so the virtual display is
            // made here, before start.
            virtualDisplay = mediaProjection?.createVirtualDisplay(
                "ScreenRecorder-display", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, recorder.surface, null, null
            )
            recorder.start()
            callback?.onStart()
        } catch (e: Exception) {
            release()
            callback?.onStop(e)
        }
    }

    /**
     * Stops recording; the callback's onStop(null) follows once the file is closed.
     */
    fun quit() {
        var error: Throwable? = null
        try {
            // stop throws when no data was recorded; everything is still released and that error
            // goes to onStop instead of null.
            mediaRecorder?.stop()
        } catch (e: RuntimeException) {
            error = e
        }
        release()
        callback?.onStop(error)
    }

    private fun release() {
        mediaRecorder?.release()
        mediaRecorder = null
        virtualDisplay?.release()
        virtualDisplay = null
        mediaProjection?.stop()
    }
}
