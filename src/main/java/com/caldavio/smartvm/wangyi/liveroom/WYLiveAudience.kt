/*
 * Plays one pulled live stream into a texture view through a single shared instance built on the
 * NetEase live player SDK. attach must run first, because it initialises the SDK and stores the
 * Context that building the player later needs. subscribeAudienceAVStream builds a low-latency,
 * software-decoding player with two automatic retries, registers the observer, starts playback and
 * then binds the view. unSubscribeStream undoes this in reverse order. The observer passes the
 * first rendered frame and every error to the callback set with setLiveCallback.
 */
package com.caldavio.smartvm.wangyi.liveroom

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.netease.neliveplayer.sdk.NELivePlayer
import com.netease.neliveplayer.sdk.model.NESDKConfig
import com.caldavio.smartvm.wangyi.liveroom.listener.WYLiveInterface
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.LivePlayer
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.LivePlayerObserver
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.PlayerManager
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.AutoRetryConfig
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.MediaInfo
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.StateInfo
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.VideoBufferStrategy
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.VideoOptions
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.VideoScaleMode
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.view.AdvanceTextureView
import kotlin.LazyThreadSafetyMode

open class WYLiveAudience {

    private val TAG = "WYLiveAudience ： "

    /**
     * Stays null until setLiveCallback is called, so the observer checks it before forwarding
     * onError or onFirstVideoRendered.
     */
    private var mLiveCallback: WYLiveInterface? = null

    /**
     * Set only by attach and passed to buildLivePlayer, so a subscribe before attach builds the
     * player with a null context.
     */
    private var mContext: Context? = null


    companion object{
        /**
         * The lock makes concurrent first accesses create a single object, and every later access
         * returns that same object.
         */
        val instance: WYLiveAudience by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            WYLiveAudience()
        }
    }

    fun attach(context: Context) {
        mContext = context
        val config = NESDKConfig()
        config.dataUploadListener = dataUploadListener
        config.thirdUserId = "播放器日志"
        NELivePlayer.init(context, config)
    }

    fun setLiveCallback(callback: WYLiveInterface) {
        mLiveCallback = callback
    }

    /**
     * 设置窗口填充模式: 2 为铺满, 3 为适应
     */
    fun setupRenderView(scalingType: Int) {
        // Does nothing before a subscribe or after releasePlayer, because player is null at those
        // times.
        if (player == null) {
            return
        }
        // Only 2 and 3 are handled; any other value, such as 1, leaves the current scale mode
        // unchanged.
        when (scalingType) {
            2 -> player!!.setVideoScaleMode(VideoScaleMode.FULL)
            3 -> player!!.setVideoScaleMode(VideoScaleMode.FIT)
        }
    }

    /**
     * Kept so that releasePlayer can free its surface after detaching it from the player.
     */
    private var textureView: AdvanceTextureView? = null

    /**
     * Non-null only from initPlayer until releasePlayer; setupRenderView and releasePlayer both
     * check it for null.
     */
    private var player: LivePlayer? = null

    /**
     * Holds the last MediaInfo reported by onPrepared.
     */
    private var mediaInfo: MediaInfo? = null

    /**
     * Both callbacks return true and take no other action with the url, headers or contents they
     * receive.
     */
    private val dataUploadListener = object : NELivePlayer.OnDataUploadListener {
        override fun onDataUpload(url: String, data: String): Boolean {
            return true
        }

        override fun onDocumentUpload(
            key: String,
            headers: MutableMap<String, String>,
            contents: MutableMap<String, String>,
        ): Boolean {
            return true
        }
    }

    private fun initPlayer(liveTexture: AdvanceTextureView?, rtmpPullUrl: String){
        textureView = liveTexture
        val options = VideoOptions()
        options.bufferStrategy = VideoBufferStrategy.LOW_LATENCY
        options.hardwareDecode = false
        options.playbackTimeout = 5
        player = PlayerManager.buildLivePlayer(mContext, rtmpPullUrl, options)
        val config = AutoRetryConfig()
        config.count = 2
        // Two delays, one for each of the two retries set in count.
        config.delayArray = longArrayOf(100, 500)
        player!!.setAutoRetryConfig(config)
        // The observer is registered and playback started before the view is bound, and the view
        // is bound with FIT.
        start()
        player!!.setupRenderView(textureView, VideoScaleMode.FIT)
    }

    /**
     * Requires a built player; calling this before a subscribe throws a NullPointerException at
     * the first !!.
     */
    fun start(){
        player!!.registerPlayerObserver(playerObserver, true)
        player!!.start()
    }

    fun subscribeAudienceAVStream(liveTexture: AdvanceTextureView?, rtmpPullUrl: String){
        // An empty URL returns at once and leaves any current player untouched.
        if (TextUtils.isEmpty(rtmpPullUrl)){
            return
        }
        Log.d(TAG,"subscribeAVStream: $rtmpPullUrl")
        initPlayer(liveTexture, rtmpPullUrl)
    }

    /**
     * 关闭音视频播放
     */
    fun unSubscribeStream(){
        releasePlayer()
    }

    /**
     * 资源回收
     */
    private fun releasePlayer() {
        // Returns early once player is null, so a second call, or a call before any subscribe,
        // does nothing.
        if (player == null) {
            return
        }
        Log.i(TAG, "releasePlayer")

        // Unregisters the observer first, so stopping the player afterwards raises no callbacks in
        // this class.
        player!!.registerPlayerObserver(playerObserver, false)
        // Detaches the view before its surface is released on the next lines.
        player!!.setupRenderView(null, VideoScaleMode.NONE)
        if (textureView != null) {
            textureView!!.releaseSurface()
        }
        textureView = null
        player!!.stop()
        // Clearing player makes setupRenderView a no-op, and the next subscribe builds a fresh
        // player.
        player = null
    }

    /**
     * 播放器订阅
     */
    private val playerObserver = object : LivePlayerObserver {

        // Every error code is forwarded to the callback; -10001 only adds one more log line.
        override fun onError(what: Int, extra: Int) {
            Log.d(TAG, "onError: 播放错误 错误码 $what")
            when (what) {
                -10001 -> {
                    Log.d(TAG, "onError: 视频解析出错")
                }
            }
            if (mLiveCallback != null){
                mLiveCallback?.onError()
            }

        }

        // Only logs; retries follow the AutoRetryConfig set in initPlayer.
        override fun onAutoRetry(what: Int, extra: Int) {
            Log.d(TAG, "onAutoRetry: 开始重试，错误类型：$what，附加信息：$extra")
        }

        override fun onPrepared(info: MediaInfo) {
            this@WYLiveAudience.mediaInfo = info
        }

        override fun onPreparing() {
        }

        override fun onFirstVideoRendered() {
            Log.d(TAG, "onFirstVideoRendered: 视频第一帧已解析")
            if (mLiveCallback != null){
                mLiveCallback?.onFirstVideoRendered()
            }

        }

        override fun onFirstAudioRendered() {
        }

        override fun onBufferingStart() {
        }

        override fun onBufferingEnd() {
        }

        override fun onBuffering(percent: Int) {

            Log.d(TAG, "缓冲中..." + percent + "%")
        }

        override fun onStateChanged(stateInfo: StateInfo?) {
            Log.d(TAG, "onStateChanged: ${stateInfo?.causeCode}")
            // This cause code only produces an extra log line; playback state is left as it is.
            if (stateInfo?.causeCode == -10103){
                Log.d(TAG, "onStateChanged: 网络已断开")
            }
        }

        override fun onHttpResponseInfo(code: Int, header: String) {
            Log.d(TAG, "onHttpResponseInfo,code:$code header:$header")
        }

        override fun onVideoDecoderOpen(value: Int) {
            if (value == 1) { // 1 表示硬件解码
                Log.d(TAG, "onVideoDecoderOpen: 使用解码类型：" + "硬件解码")
            } else {
                Log.d(TAG, "onVideoDecoderOpen: 使用解码类型：" + "软解解码")
            }
        }

    }


}
