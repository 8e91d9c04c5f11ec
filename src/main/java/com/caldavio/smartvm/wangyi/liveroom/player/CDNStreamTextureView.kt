/*
 * A TextureView that plays a stream through a PlayerControl and renders it onto itself. The
 * PlayerControl is created lazily and recreated whenever the old one is missing or released. The
 * control reports back through playerNotify: on an error the view resets and then releases the
 * control, and on a size change it picks a scale mode from the screen orientation. The screen-size
 * helpers read the default display's metrics.
 */
package com.caldavio.smartvm.wangyi.liveroom.player

import android.content.Context
import android.graphics.Matrix
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import android.widget.RelativeLayout
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.VideoScaleMode
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.view.AdvanceTextureView
import kotlin.math.max

class CDNStreamTextureView(context: Context) : AdvanceTextureView(context) {

    val TAG = "CDNStreamTextureView : "

    /**
     * Set only through setUp.
     */
    private var canRender = false
    /**
     * Container passed to prepare and stored as given.
     */
    private var flBigContainer: RelativeLayout? =null
    private var playerControl: PlayerControl? = null

    /**
     * Reuses the stored control unless it is null or released; otherwise it builds one bound to
     * playerNotify and stores it.
     */
    fun getPlayerControl(): PlayerControl {
        return if (playerControl != null && !playerControl!!.isReleased) {
            playerControl!!
        } else {
            val control = PlayerControl(playerNotify)
            this.playerControl = control
            control
        }
    }

    private val playerNotify: PlayerControl.PlayerNotify = object : PlayerControl.PlayerNotify {
        override fun onPreparing() {
        }

        override fun onPlaying() {
        }

        override fun onError() {
            // reset goes through getPlayerControl, so it works on a live control; release then
            // frees that control and clears the field.
            reset()
            release()
        }

        override fun onVideoSizeChanged(width: Int, height: Int, sarNum: Int, sarDen: Int) {
            //当视频尺寸变化时，设置窗口大小

            Log.d(TAG, "onVideoSizeChanged: $width $height")
            // A 1920x1080 screen selects FILL; a 1080x1920 or a square screen selects FIT.
            val scaleMode = if (getScreenWidth(context) > getScreenHeight(context))
                VideoScaleMode.FILL
            else
                VideoScaleMode.FIT
            setVideoSize(width, height, sarNum, sarDen, scaleMode)
        }

    }

    /**
     * Shrinks the mask by 10 px in each dimension and centres it with a 5 px offset. It then
     * scales the mask down, and the uniform max scale enlarges it again about the centre. For a
     * 110x210 view: mask 100x200, scale = max(1.1, 1.05) = 1.1. The postScale by 1 leaves the
     * matrix unchanged.
     */
    private fun adjustForNormal(viewWidth: Float, viewHeight: Float){
        Log.d(TAG, "adjustForNormal: $viewWidth  $viewHeight")
        val maskVideoWidth = viewWidth - 10
        val maskVideoHeight = viewHeight - 10
        val basic = Matrix()
        basic.preTranslate((viewWidth - maskVideoWidth) / 2, (viewHeight - maskVideoHeight) / 2)
        basic.preScale(maskVideoWidth/viewWidth, maskVideoHeight/viewHeight)
        basic.postScale(1f, 1f,  viewWidth/2, viewHeight/2)
        //基于适配比例,调整画面居中拉伸,画面不被拉伸
        val scale = max(viewWidth / maskVideoWidth, viewHeight / maskVideoHeight)
        basic.postScale(scale, scale, viewWidth / 2, viewHeight / 2)

        setTransform(basic)
        postInvalidate()
    }
    private fun adjustForLandscape(viewWidth: Float, viewHeight: Float){
        Log.d(TAG, "adjustForNormal: $viewWidth  $viewHeight")

        val screenWidth = getScreenWidth(context)
        val screenHeight = getScreenHeight(context)
    }

    /**
     * If there is no default display, the metrics are never filled and the method returns 0;
     * getScreenWidth behaves the same way.
     */
    fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        val display = wm.defaultDisplay
        display?.getMetrics(dm)
        return dm.heightPixels
    }

    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        val display = wm.defaultDisplay
        display?.getMetrics(dm)
        return dm.widthPixels
    }

    /**
     * 准备播放拉流地址, 画面渲染到当前视图
     */
    fun prepare(rtmpPullUrl: String, flBigContainer: RelativeLayout?) {
        this.flBigContainer = flBigContainer
        // Creates a new control if needed, then prepares it to play the URL on this view.
        getPlayerControl().prepareToPlay(rtmpPullUrl, this)
    }

    /**
     * 释放播放器资源
     */
    fun release() {
        // Does nothing when no control exists; clearing the field makes the next getPlayerControl
        // build a new one.
        if (playerControl != null) {
            playerControl!!.release()
            playerControl = null
        }
    }

    fun reset() {
        // Creates a new control first if there is none or it has been released.
        getPlayerControl().reset()
    }

    fun setUp(canRender: Boolean) {
        this.canRender = canRender
    }

}
