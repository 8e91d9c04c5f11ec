/*
 * Builds RongCloud RTC mix configurations for a live broadcast and hands them to an RCRTCLiveInfo.
 * setMixLayout gathers the local default video stream and every remote video stream.
 * createCustomMixConfig gives each stream a tile from one of the per-count layout methods, and
 * setMixConfig submits the result. setSingleLayout instead picks one stream, local or a given
 * remote user's, and makes it fill the whole canvas. Every builder first runs canvasConfiguration,
 * so output size, frame rate and all tile coordinates come from the engine's default video stream
 * resolution at the moment of the call.
 */
package com.caldavio.smartvm.rongyun.liveroom

import android.util.Log

import cn.rongcloud.rtc.api.RCRTCEngine
import cn.rongcloud.rtc.api.RCRTCMixConfig
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo
import cn.rongcloud.rtc.base.RCRTCMediaType
import cn.rongcloud.rtc.base.RCRTCStream
import cn.rongcloud.rtc.base.RTCErrorCode

import com.caldavio.smartvm.common_lib.utils.CommonTextHelper
import com.caldavio.smartvm.common_lib.utils.GsonUtils

/**
 * Both fields are constants, so calls do not affect each other through this object; each call
 * reads engine and room state afresh.
 */
class RYLiveAnchor {

    companion object {
        /**
         * Created on first access under a lock (SYNCHRONIZED mode), so concurrent first calls
         * still yield one shared instance.
         */
        val instance: RYLiveAnchor by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            RYLiveAnchor()
        }
    }


    /**
     * Tag for most log lines here; createSingleRemoteConfig also logs some lines under a second
     * tag.
     */
    private val TAG = "LiveAnchorPresenter"
    // 画面填充模式：true 裁剪填充，false 完整显示
    private val isCrop = true


    /**
     * 画布配置
     */
    private fun canvasConfiguration(config: RCRTCMixConfig) : RCRTCMixConfig {
        val mediaConfig = RCRTCMixConfig.MediaConfig()
        config.setMediaConfig (mediaConfig)
        //video
        val videoConfig = RCRTCMixConfig.MediaConfig.VideoConfig()
        mediaConfig.setVideoConfig (videoConfig)
        //video 配置全局通用属性
        val videoLayout = RCRTCMixConfig.MediaConfig.VideoConfig.VideoLayout()
        videoConfig.setVideoLayout(videoLayout)
        //使用 sdk 内置设置的分辨率和帧率进行混流演示
        val engine = RCRTCEngine.getInstance ()
        // Output canvas width, height and frame rate copy the engine's default video stream, so
        // changing that stream's resolution before calling a builder changes both the canvas and,
        // through the same width and height, every tile.
        val stream = engine.getDefaultVideoStream ()
        val defaultVideoConfig = stream.getVideoConfig ()
        val videoFps = defaultVideoConfig.getVideoFps ().getFps ()
        val width = defaultVideoConfig.getVideoResolution ().getWidth ()
        val height = defaultVideoConfig.getVideoResolution ().getHeight ()
        // 设置混流输出视频宽度
        videoLayout.setWidth(width)
        // 设置混流输出视频高度
        videoLayout.setHeight(height)
        // 设置混流输出视频帧率
        videoLayout.setFps(videoFps)
        Log.d (TAG, "canvasConfiguration: $width $height")
        // 设置视频流填充模式
        val videoExtend: RCRTCMixConfig.MediaConfig.VideoConfig.VideoExtend
        // isCrop is a constant true, so CROP is always chosen here; WHOLE is reached only if that
        // field changes.
        videoExtend = RCRTCMixConfig.MediaConfig.VideoConfig.VideoExtend(if (isCrop) RCRTCMixConfig.VideoRenderMode.CROP else RCRTCMixConfig.VideoRenderMode.WHOLE)
        videoConfig.setExtend (videoExtend)
        // Returns the same config it was given; every caller ignores the return value and relies
        // on the mutation.
        return config
    }

    /**
     * 创建混流配置
     */
    private fun createCustomMixConfig(rtcStreams: List<RCRTCStream>): RCRTCMixConfig {
        // Custom layout mode goes with the explicit x, y, width and height rectangles set on each
        // CustomLayout below.
        val config = RCRTCMixConfig()
        //混流布局
        config.setLayoutMode (RCRTCMixConfig.MixLayoutMode.CUSTOM)
        // The local default video stream is set as host whichever streams are in the list.
        config.setHostVideoStream (RCRTCEngine.getInstance ().getDefaultVideoStream ())
        //画布配置
        canvasConfiguration (config)
        val customInputStreams = ArrayList <RCRTCMixConfig.CustomLayoutList.CustomLayout> ()
        val streamCount = rtcStreams.size
        // Tiles are sized from the same resolution as the canvas, so each tile is a fraction of
        // the output frame. Example: at 640x360 with three streams, each tile is 213x360.
        val defaultVideoConfig = RCRTCEngine.getInstance ().getDefaultVideoStream ().getVideoConfig ()
        val width = defaultVideoConfig.getVideoResolution ().getWidth ()
        val height = defaultVideoConfig.getVideoResolution ().getHeight ()
        Log.d(TAG, "createCustomMixConfig: $width $height $streamCount")
        for (i in 0 until streamCount) {
            val stream = rtcStreams[i]
            val customLayout = RCRTCMixConfig.CustomLayoutList.CustomLayout()
            customLayout.setVideoStream (stream)
            // The stream count picks the grid and the index picks the cell. A count above nine
            // matches no branch, so those layouts get a stream but no position or size; a count of
            // zero skips the loop and leaves the list empty.
            when(streamCount) {
                1 -> {
                    single(customLayout, i, width, height)
                }
                2 -> {
                    twoPeople(customLayout, i, width, height)
                }
                3 -> {
                    threePeople(customLayout, i, width, height)
                }
                4 -> {
                    fourPeople(customLayout, i, width, height)
                }
                5 -> {
                    fivePeople(customLayout, i, width, height)
                }
                6 -> {
                    sixPeople(customLayout, i, width, height)
                }
                7 -> {
                    sevenPeople(customLayout, i, width, height)
                }
                8 -> {
                    eightPeople(customLayout, i, width, height)
                }
                9 -> {
                    ninePeople(customLayout, i, width, height)
                }
            }
            // Added in input order, so list position equals the index used to pick the cell.
            customInputStreams.add(customLayout)
        }
        config.setCustomLayouts (customInputStreams)
        return config
    }

    //创建混流配置
    private fun createSingleLocalConfig(isShare: Boolean): RCRTCMixConfig {
        val config = RCRTCMixConfig()
        //混流布局
        config.setLayoutMode (RCRTCMixConfig.MixLayoutMode.CUSTOM)
        config.setHostVideoStream (RCRTCEngine.getInstance ().getDefaultVideoStream ())
        //画布配置
        canvasConfiguration (config)
        val customInputStreams = ArrayList <RCRTCMixConfig.CustomLayoutList.CustomLayout> ()
        val defaultVideoConfig = RCRTCEngine.getInstance ().getDefaultVideoStream ().getVideoConfig ()
        val width = defaultVideoConfig.getVideoResolution ().getWidth ()
        val height = defaultVideoConfig.getVideoResolution ().getHeight ()
        Log.d(TAG, "createSingleLocalConfig: $width  $height")
        //添加本流
        val layout = RCRTCMixConfig.CustomLayoutList.CustomLayout()
        // For sharing, the local user's streams are scanned for a video stream tagged
        // RongRTCScreenShare. If several match, the last one wins; if none match, this code sets
        // no video stream on the layout.
        if (isShare) {
            val shareStream = RCRTCEngine.getInstance ().getRoom ().getLocalUser ().getStreams ()
            for (stream in shareStream) {
                if (stream.getMediaType() == RCRTCMediaType.VIDEO) {
                    if (stream.getTag() == "RongRTCScreenShare") {
                        layout.setVideoStream(stream)
                    }
                }
            }
        } else {
            // Without sharing, the engine's default video stream fills the canvas.
            layout.setVideoStream (RCRTCEngine.getInstance ().getDefaultVideoStream ())
        }
        // single does not read its index, so 0 only fills the shared signature.
        single (layout, 0, width, height)
        customInputStreams.add (layout)
        config.setCustomLayouts (customInputStreams)
        return config
    }

    //创建混流配置
    private fun createSingleRemoteConfig(userStreams: List<RCRTCStream>): RCRTCMixConfig {
        val config = RCRTCMixConfig()
        //混流布局
        config.setLayoutMode (RCRTCMixConfig.MixLayoutMode.CUSTOM)
        // Unlike the other two builders, config.setHostVideoStream is not called with the engine
        // stream here. It is called below once per user stream instead.
        canvasConfiguration (config)
        val customInputStreams = ArrayList <RCRTCMixConfig.CustomLayoutList.CustomLayout> ()
        // setSingleLayout passes at most one stream, but any list is accepted here.
        val streamCount = userStreams.size
        val defaultVideoConfig = RCRTCEngine.getInstance ().getDefaultVideoStream ().getVideoConfig ()
        val width = defaultVideoConfig.getVideoResolution ().getWidth ()
        val height = defaultVideoConfig.getVideoResolution ().getHeight ()
        Log.d ("RTCMixLayout", "videoResolution  $width $height")
        for (i in 0 until streamCount) {
            val stream = userStreams[i]
            // Each pass replaces the host stream, so with several streams the last one ends up as
            // host; with an empty list this method sets no host stream.
            config.setHostVideoStream (stream)
            Log.d(TAG, "createCustomMixConfig: " + stream.getStreamId())
            val customLayout = RCRTCMixConfig.CustomLayoutList.CustomLayout()
            customLayout.setVideoStream (stream)
            // Only a lone stream gets coordinates; with two or more, their layouts are added
            // without position or size.
            if (streamCount == 1) {
                Log.d("RTCMixLayout", "  ---single")
                single(customLayout, i, width, height)
            }
            customInputStreams.add (customLayout)
        }
        // The layout list is dumped as JSON only when it has at least one entry.
        if (!customInputStreams.isEmpty()) {
            Log.d(TAG, "setMixLayout: " + GsonUtils.toJson(customInputStreams))
        }
        config.setCustomLayouts(customInputStreams)
        return config
    }

    //单屏全屏
    private fun single(
            videoLayout: RCRTCMixConfig.CustomLayoutList.CustomLayout,
            i: Int,
            width: Int,
            height: Int
    ): RCRTCMixConfig.CustomLayoutList.CustomLayout {
        // 布局左上角x轴坐标
        videoLayout.setX (0)
        // 布局左上角y轴坐标
        videoLayout.setY (0)
        // 布局宽度
        videoLayout.setWidth(width)
        // 布局高度
        videoLayout.setHeight(height)
        // One tile covers the whole canvas from (0,0); i is not read.
        return videoLayout
    }

    //双屏上下显示
    private fun twoPeople(
            videoLayout: RCRTCMixConfig.CustomLayoutList.CustomLayout,
            i: Int,
            width: Int,
            height: Int
    ): RCRTCMixConfig.CustomLayoutList.CustomLayout {
        // 布局左上角x轴坐标
        // 布局左上角y轴坐标
        // 布局宽度
        // 布局高度
        when (i) {
            // Two tiles stacked vertically, each full width and half height. Example: 640x360
            // gives (0,0,640,180) and (0,180,640,180); an odd height such as 361 still gives two
            // rows of 180.
            0 -> {
                videoLayout.setX (0)
                videoLayout.setY (0)
                videoLayout.setWidth(width)
                videoLayout.setHeight(height / 2)
            }
            1 -> {
                videoLayout.setX (0)
                videoLayout.setY (height / 2)
                videoLayout.setWidth(width)
                videoLayout.setHeight(height / 2)
            }
        }
        return videoLayout
    }

    //三屏显示
    private fun threePeople(
            videoLayout: RCRTCMixConfig.CustomLayoutList.CustomLayout,
            i: Int,
            width: Int,
            height: Int
    ): RCRTCMixConfig.CustomLayoutList.CustomLayout {
        // 布局左上角x轴坐标
        // 布局左上角y轴坐标
        // 布局宽度
        // 布局高度
        if (i == 0) {
            // Three full-height columns side by side, using truncating integer division: at width
            // 640 each column is 213 wide and starts at x 0, 213 and 426, so the last ends at 639.
            videoLayout.setX (0)
            videoLayout.setY (0)
            videoLayout.setWidth(width / 3)
            videoLayout.setHeight(height)
        } else if (i == 1) {
            videoLayout.setX (width / 3)
            videoLayout.setY (0)
            videoLayout.setWidth(width / 3)
            videoLayout.setHeight(height)
        } else if (i == 2) {
            // width / 3 is taken before multiplying, so the offset is always twice the column
            // width (426 for 640), not (640 * 2) / 3.
            videoLayout.setX (width / 3 * 2)
            videoLayout.setY (0)
            videoLayout.setWidth(width / 3)
            videoLayout.setHeight(height)
        }
        return videoLayout
    }

    //四宫格显示
    private fun fourPeople(
            videoLayout: RCRTCMixConfig.CustomLayoutList.CustomLayout,
            i: Int,
            width: Int,
            height: Int
    ): RCRTCMixConfig.CustomLayoutList.CustomLayout {
        // 布局左上角x轴坐标
        // 布局左上角y轴坐标
        // 布局宽度
        // 布局高度
        when (i) {
            // A 2x2 grid in reading order: indices 0 and 1 on the top row, 2 and 3 on the bottom.
            // At 640x360 each cell is 320x180.
            0 -> {
                videoLayout.setX (0)
                videoLayout.setY (0)
                videoLayout.setWidth(width / 2)
                videoLayout.setHeight(height / 2)
            }
            1 -> {
                videoLayout.setX (width / 2)
                videoLayout.setY (0)
                videoLayout.setWidth(width / 2)
                videoLayout.setHeight(height / 2)
            }
            2 -> {
                videoLayout.setX (0)
                videoLayout.setY (height / 2)
                videoLayout.setWidth(width / 2)
                videoLayout.setHeight(height / 2)
            }
            3 -> {
                videoLayout.setX (width / 2)
                videoLayout.setY (height / 2)
                videoLayout.setWidth(width / 2)
                videoLayout.setHeight(height / 2)
            }
        }
        return videoLayout
    }

    //五人显示
    private fun fivePeople(
            videoLayout: RCRTCMixConfig.CustomLayoutList.CustomLayout,
            i: Int,
            width: Int,
            height: Int
    ): RCRTCMixConfig.CustomLayoutList.CustomLayout {
        // 布局左上角x轴坐标
        // 布局左上角y轴坐标
        // 布局宽度
        // 布局高度
        when (i) {
            // The top row holds two half-width cells for indices 0 and 1.
            0 -> {
                videoLayout.setX (0)
                videoLayout.setY (0)
                videoLayout.setWidth(width / 2)
                videoLayout.setHeight(height / 2)
            }
            1 -> {
                videoLayout.setX (width / 2)
                videoLayout.setY (0)
                videoLayout.setWidth(width / 2)
                videoLayout.setHeight(height / 2)
            }
            // The bottom row holds three third-width cells for indices 2 to 4, so bottom tiles are
            // narrower than top ones: at width 640 the top tiles are 320 wide and the bottom ones
            // 213.
            2 -> {
                videoLayout.setX (0)
                videoLayout.setY (height / 2)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 2)
            }
            3 -> {
                videoLayout.setX (width / 3)
                videoLayout.setY (height / 2)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 2)
            }
            4 -> {
                videoLayout.setX (width / 3 * 2)
                videoLayout.setY (height / 2)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 2)
            }
        }
        return videoLayout
    }
    //六宫格
    private fun sixPeople(
            videoLayout: RCRTCMixConfig.CustomLayoutList.CustomLayout,
            i: Int,
            width: Int,
            height: Int
    ): RCRTCMixConfig.CustomLayoutList.CustomLayout {
        // 布局左上角x轴坐标
        // 布局左上角y轴坐标
        // 布局宽度
        // 布局高度
        when (i) {
            // Three columns by two rows in reading order; index 3 starts the bottom row at y =
            // height / 2.
            0 -> {
                videoLayout.setX (0)
                videoLayout.setY (0)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 2)
            }
            1 -> {
                videoLayout.setX (width / 3)
                videoLayout.setY (0)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 2)
            }
            2 -> {
                videoLayout.setX (width / 3 * 2)
                videoLayout.setY (0)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 2)
            }
            3 -> {
                videoLayout.setX (0)
                videoLayout.setY (height / 2)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 2)
            }
            4 -> {
                videoLayout.setX (width / 3)
                videoLayout.setY (height / 2)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 2)
            }
            5 -> {
                videoLayout.setX (width / 3 * 2)
                videoLayout.setY (height / 2)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 2)
            }
        }
        return videoLayout
    }

    //七宫格显示
    private fun sevenPeople(
            videoLayout: RCRTCMixConfig.CustomLayoutList.CustomLayout,
            i: Int,
            width: Int,
            height: Int
    ): RCRTCMixConfig.CustomLayoutList.CustomLayout {
        // 布局左上角x轴坐标
        // 布局左上角y轴坐标
        // 布局宽度
        // 布局高度
        when (i) {
            // Index 0 spans the full width of the top third; indices 1 to 6 fill two rows of three
            // beneath it.
            0 -> {
                videoLayout.setX (0)
                videoLayout.setY (0)
                videoLayout.setWidth(width)
                videoLayout.setHeight(height / 3)
            }
            // The row offsets are height / 3 and height / 3 * 2; at height 360 these are 120 and
            // 240.
            1 -> {
                videoLayout.setX (0)
                videoLayout.setY (height / 3)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 3)
            }
            2 -> {
                videoLayout.setX (width / 3)
                videoLayout.setY (height / 3)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 3)
            }
            3 -> {
                videoLayout.setX (width / 3 * 2)
                videoLayout.setY (height / 3)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 3)
            }
            4 -> {
                videoLayout.setX (0)
                videoLayout.setY (height / 3 * 2)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 3)
            }
            5 -> {
                videoLayout.setX (width / 3)
                videoLayout.setY (height / 3 * 2)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 3)
            }
            6 -> {
                videoLayout.setX (width / 3 * 2)
                videoLayout.setY (height / 3 * 2)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 3)
            }
        }
        return videoLayout
    }

    //八宫格
    private fun eightPeople(
            videoLayout: RCRTCMixConfig.CustomLayoutList.CustomLayout,
            i: Int,
            width: Int,
            height: Int
    ): RCRTCMixConfig.CustomLayoutList.CustomLayout {
        // 布局左上角x轴坐标
        // 布局宽度
        // 布局高度
        when (i) {
            // Four columns by two rows: indices 0 to 3 on top, 4 to 7 below. At width 640 the
            // columns start at 0, 160, 320 and 480.
            0 -> {
                videoLayout.setX (0)
                videoLayout.setY (0)
                videoLayout.setWidth(width / 4)
                videoLayout.setHeight(height / 2)
            }
            1 -> {
                videoLayout.setX (width / 4)
                videoLayout.setY (0)
                videoLayout.setWidth(width / 4)
                videoLayout.setHeight(height / 2)
            }
            2 -> {
                videoLayout.setX (width / 4 * 2)
                videoLayout.setY (0)
                videoLayout.setWidth(width / 4)
                videoLayout.setHeight(height / 2)
            }
            3 -> {
                videoLayout.setX (width / 4 * 3)
                videoLayout.setY (0)
                videoLayout.setWidth(width / 4)
                videoLayout.setHeight(height / 2)
            }
            4 -> {
                videoLayout.setX (0)
                videoLayout.setY (height / 2)
                videoLayout.setWidth(width / 4)
                videoLayout.setHeight(height / 2)
            }
            5 -> {
                videoLayout.setX (width / 4)
                videoLayout.setY (height / 2)
                videoLayout.setWidth(width / 4)
                videoLayout.setHeight(height / 2)
            }
            6 -> {
                videoLayout.setX (width / 4 * 2)
                videoLayout.setY (height / 2)
                videoLayout.setWidth(width / 4)
                videoLayout.setHeight(height / 2)
            }
            7 -> {
                videoLayout.setX (width / 4 * 3)
                videoLayout.setY (height / 2)
                videoLayout.setWidth(width / 4)
                videoLayout.setHeight(height / 2)
            }
        }
        return videoLayout
    }

    //九宫格
    private fun ninePeople(
            videoLayout: RCRTCMixConfig.CustomLayoutList.CustomLayout,
            i: Int,
            width: Int,
            height: Int
    ): RCRTCMixConfig.CustomLayoutList.CustomLayout {
        // 布局左上角x轴坐标
        // 布局宽度
        // 布局高度
        when (i) {
            // Three by three grid in reading order, so index = row * 3 + column. For example,
            // index 5 is row 1, column 2, at (width / 3 * 2, height / 3).
            0 -> {
                videoLayout.setX (0)
                videoLayout.setY (0)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 3)
            }
            1 -> {
                videoLayout.setX (width / 3)
                videoLayout.setY (0)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 3)
            }
            2 -> {
                videoLayout.setX (width / 3 * 2)
                videoLayout.setY (0)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 3)
            }
            3 -> {
                videoLayout.setX (0)
                videoLayout.setY (height / 3)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 3)
            }
            4 -> {
                videoLayout.setX (width / 3)
                videoLayout.setY (height / 3)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 3)
            }
            5 -> {
                videoLayout.setX (width / 3 * 2)
                videoLayout.setY (height / 3)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 3)
            }
            6 -> {
                videoLayout.setX (0)
                videoLayout.setY (height / 3 * 2)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 3)
            }
            7 -> {
                videoLayout.setX (width / 3)
                videoLayout.setY (height / 3 * 2)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 3)
            }
            8 -> {
                videoLayout.setX (width / 3 * 2)
                videoLayout.setY (height / 3 * 2)
                videoLayout.setWidth(width / 3)
                videoLayout.setHeight(height / 3)
            }
        }
        return videoLayout
    }

    /**
     * Mixes every participant into one grid and submits it. It does not wait for or return the
     * outcome, which is only logged in setMixConfig's callback.
     */
    fun setMixLayout(
            liveInfo: RCRTCLiveInfo
    ) {
        Log.d(TAG, "setMixLayout: " + liveInfo.getLiveUrl() + " ")
        val streams: MutableList<RCRTCStream> = ArrayList()
        // The local default stream is always added first, so it takes index 0, the top-left or top
        // tile in every grid; !! throws if the engine returns no default video stream.
        streams.add (RCRTCEngine.getInstance ().getDefaultVideoStream ()!!)
        val room = RCRTCEngine.getInstance ().getRoom ()
        val remoteUsers = room.getRemoteUsers ()
        Log.d(TAG, "remoteUsers: " + remoteUsers.size + " ")
        // Only VIDEO streams are kept, so audio streams take no tiles. A user with several video
        // streams takes one tile per stream, and a total above nine leaves the extra layouts
        // without positions.
        for (remoteUser in remoteUsers) {
            val remoteStreams = remoteUser.getStreams ()
            for (stream in remoteStreams) {
                if (stream.getMediaType() == RCRTCMediaType.VIDEO) {
                    streams.add (stream)
                }
            }
        }
        Log.d(TAG, "streams: " + streams.size)
        // The list is local first, then remote users in the order room.getRemoteUsers() returns
        // them, with each user's video streams in their own order.
        setMixConfig(liveInfo, createCustomMixConfig(streams))
    }

    /**
     * The result arrives through the callback; both outcomes are only logged, so callers learn
     * nothing about whether the mix was applied.
     */
    private fun setMixConfig(
            liveInfo: RCRTCLiveInfo,
            config: RCRTCMixConfig
    ) {
        liveInfo.setMixConfig (
                config,
                object : IRCRTCResultCallback() {
                    override fun onSuccess() {
                        Log.d(TAG, "setMixConfig onSuccess: ")
                    }

                    override fun onFailed(rtcErrorCode: RTCErrorCode) {
                        // Only the error code's value is logged on failure.
                        Log.d(TAG, "setMixConfig onFailed: " + rtcErrorCode.getValue())
                    }
                })
    }

    //设置单视频混流
    fun setSingleLayout(liveInfo: RCRTCLiveInfo, userId: String, isShare: Boolean) {
        Log.d(TAG, "setSingleLayout: " + liveInfo.getLiveUrl() + " --- " + userId)
        // Holds at most one stream, because each match clears the list before adding.
        val streams: MutableList<RCRTCStream> = ArrayList()
        // The local case is detected by string comparison with
        // CommonTextHelper.mLocalVideoUserId. Any other id is looked up as a remote user.
        if (userId == CommonTextHelper.mLocalVideoUserId.toString()) {
            // In the local case the streams list is not used.
            setMixConfig(liveInfo, createSingleLocalConfig(isShare))
        } else {
            // The safe call tolerates a null room; with no room or no such remote user, nothing is
            // submitted at all.
            val remoteUser = RCRTCEngine.getInstance ().getRoom ()?.getRemoteUser (userId)
            if (remoteUser != null) {
                val remoteStreams = remoteUser.getStreams ()
                for (stream in remoteStreams) {
                    if (stream.getMediaType() == RCRTCMediaType.VIDEO) {
                        // With isShare the last video stream tagged RongRTCScreenShare is kept;
                        // without it, the last video stream with any other tag. If nothing
                        // matches, the list stays empty.
                        if (stream.getTag() == "RongRTCScreenShare" && isShare) {
                            streams.clear()
                            streams.add(stream)
                        } else {
                            if (stream.getMediaType() == RCRTCMediaType.VIDEO) {
                                if (stream.getTag() != "RongRTCScreenShare" && !isShare) {
                                    streams.clear()
                                    streams.add(stream)
                                }
                            }
                        }
                    }
                }
                // Called even with an empty list, which yields a config with no custom layouts and
                // no host stream set by this code.
                setMixConfig(liveInfo, createSingleRemoteConfig(streams))
            }
        }
    }

}
