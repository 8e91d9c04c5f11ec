/*
 * Builds the video mix layouts for a live broadcast and sends them to a live session through
 * RCRTCLiveInfo.setMixConfig. Every config first gets its canvas from canvasConfiguration, which
 * copies the fps and resolution of the engine's default video stream. Custom configs then add one
 * CustomLayout per stream, with its position and size worked out by the per-count grid helpers
 * from the stream's index. setMixLayout collects the local camera and every remote video stream
 * into one grid, and setSingleLayout picks one local or remote stream to fill the whole canvas.
 * Both hand the result to setMixConfig, which only logs the asynchronous outcome.
 */
package com.caldavio.smartvm.meeting.helper.presenter

import android.content.Context
import android.util.Log

import cn.rongcloud.rtc.api.RCRTCEngine
import cn.rongcloud.rtc.api.RCRTCMixConfig
import cn.rongcloud.rtc.api.RCRTCMixConfig.CustomLayoutList.CustomLayout
import cn.rongcloud.rtc.api.RCRTCMixConfig.MediaConfig.VideoConfig.VideoLayout
import cn.rongcloud.rtc.api.RCRTCRemoteUser
import cn.rongcloud.rtc.api.RCRTCRoom
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback
import cn.rongcloud.rtc.api.stream.RCRTCInputStream
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream
import cn.rongcloud.rtc.base.RCRTCMediaType
import cn.rongcloud.rtc.base.RCRTCParamsType
import cn.rongcloud.rtc.base.RCRTCStream
import cn.rongcloud.rtc.base.RTCErrorCode

import com.caldavio.smartvm.common_lib.utils.GsonUtils
import com.caldavio.smartvm.meeting.helper.SmartVMSDK

import java.util.ArrayList

/**
 * Anchor-side presenter; the constructor passes the nullable context straight to
 * LiveBasePresenter.
 */
class LiveAnchorPresenter(context: Context?) : LiveBasePresenter(context) {

    private val TAG = "LiveAnchorPresenter"

    /**
     * Success and failure hooks for joining the room, remote users, subscribing, publishing,
     * custom and USB streams, and mix layouts; no method of this class calls them.
     */
    interface LiveCallback {

        fun onJoinRoomSuccess(room: RCRTCRoom?)

        fun onJoinRoomFailed(rtcErrorCode: RTCErrorCode?)

        fun onUserJoined(remoteUser: RCRTCRemoteUser?)

        fun onUserLeft(remoteUser: RCRTCRemoteUser?)

        fun onRemoteUserUnpublishResource(remoteUser: RCRTCRemoteUser?, list: List<RCRTCInputStream>?)

        fun onSubscribeSuccess()

        fun onSubscribeFailed()

        fun onPublishSuccess()

        fun onPublishFailed()

        fun onPublishCustomStreamSuccess(stream: RCRTCVideoOutputStream?)

        fun onPublishCustomStreamFailed(code: RTCErrorCode?)

        fun onUnpublishCustomStreamSuccess()

        fun onUnpublishCustomStreamFailed(code: RTCErrorCode?)

        fun onPublishUsbStreamSuccess(stream: RCRTCVideoOutputStream?)

        fun onPublishUsbStreamFailed(code: RTCErrorCode?)

        fun onUnpublishUsbStreamSuccess()

        fun onUnpublishUsbStreamFailed(code: RTCErrorCode?)

        fun onSetMixLayoutSuccess(message: String?)

        fun onSetMixLayoutFailed(code: RTCErrorCode?)

    }

    /**
     * Fixed at true, so canvasConfiguration always picks CROP; the WHOLE render mode is reached
     * only if this value changes.
     */
    private val isCrop = true


    /**
     * 设置画布的参数信息。
     * @param config
     */
    private fun canvasConfiguration(config: RCRTCMixConfig): RCRTCMixConfig {
        // Builds the chain MediaConfig → VideoConfig → VideoLayout and hangs it on the given
        // config; the layout at the end carries the canvas fps and size.
        val mediaConfig = RCRTCMixConfig.MediaConfig()
        config.setMediaConfig(mediaConfig)

        val videoConfig = RCRTCMixConfig.MediaConfig.VideoConfig()
        mediaConfig.setVideoConfig(videoConfig)

        val videoLayout = VideoLayout()
        videoConfig.setVideoLayout(videoLayout)
        //根据默认视频流配置设置帧率和宽高
        videoLayout.setFps(
            RCRTCEngine.getInstance()
                .getDefaultVideoStream()
                .getVideoConfig()
                .getVideoFps()
                .getFps()
        )
        // The canvas width and height equal the default stream's configured resolution, and the
        // grid helpers divide these same two numbers, so tiles stay inside the canvas whenever
        // that resolution changes.
        videoLayout.width =  RCRTCEngine.getInstance()
            .getDefaultVideoStream()
            .getVideoConfig()
            .getVideoResolution()
            .getWidth()



        videoLayout.height =  RCRTCEngine.getInstance()
            .getDefaultVideoStream()
            .getVideoConfig()
            .getVideoResolution()
            .getHeight()

        Log.d(TAG, "canvasConfiguration: "+videoLayout.width+" "+videoLayout.height)

        // CROP or WHOLE is the render mode the mix applies to the streams inside their tiles, and
        // it is chosen only by isCrop.
        val videoExtend =
            RCRTCMixConfig.MediaConfig.VideoConfig.VideoExtend(if (isCrop) RCRTCMixConfig.VideoRenderMode.CROP else RCRTCMixConfig.VideoRenderMode.WHOLE)
        videoConfig.setExtend(videoExtend)
        // Returns the same instance it was given; every caller here ignores the return value and
        // relies on the config being filled in place.
        return config
    }

    /**
     * 自适应布局模式
     */
    fun createAdaptiveMixConfig(): RCRTCMixConfig {
        // ADAPTIVE mode gets only the canvas settings: no host stream and no custom layouts, so
        // tile placement is left to the mix service.
        val mixConfig = RCRTCMixConfig()
        mixConfig.setLayoutMode(RCRTCMixConfig.MixLayoutMode.ADAPTIVE)
        canvasConfiguration(mixConfig)
        return mixConfig
    }

    /**
     * 自定义布局模式（根据需求自行设置布局画面尺寸）
     *
     * @return 所有流自定义布局参数设置
     */
    private fun createCustomMixConfig(rtcStreams: List<RCRTCStream>): RCRTCMixConfig {
        // Custom grid config for up to nine streams. The list order decides each stream's tile,
        // because index i picks the slot and the list size picks the grid.
        val mixConfig = RCRTCMixConfig()
        //设置合流布局模式
        mixConfig.setLayoutMode(RCRTCMixConfig.MixLayoutMode.CUSTOM)
        //主流
        mixConfig.setHostVideoStream(RCRTCEngine.getInstance().getDefaultVideoStream())
        // 设置合流画布的属性
        canvasConfiguration(mixConfig)
        // The helpers below read this size again rather than using the canvas object, so the tile
        // math and the canvas come from the same default-stream resolution.
        val layoutList: MutableList<CustomLayout> = ArrayList()
        val streamCount: Int = rtcStreams.size
        val videoResolution: RCRTCParamsType.RCRTCVideoResolution =
            RCRTCEngine.getInstance().getDefaultVideoStream().getVideoConfig().getVideoResolution()
        val videoWidth: Int = videoResolution.getWidth()
        val videoHeight: Int = videoResolution.getHeight()
        Log.d(TAG, "createCustomMixConfig: $videoWidth $videoHeight $streamCount")

        // Each stream gets its own CustomLayout, even when no branch matches. An empty list gives
        // an empty layout list. Counts above nine match no branch, so those layouts hold a stream
        // but no position or size set here.
        for (i in 0 until streamCount) {
            val stream: RCRTCStream = rtcStreams[i]
            val videoLayout = CustomLayout()
            videoLayout.setVideoStream(stream)
            // Example: four streams on a 640x480 canvas send index 2 to fourPeople, which places
            // it at (0,240) with size 320x240.
            when (streamCount) {
                1 -> single(videoLayout, i, videoWidth, videoHeight)
                2 -> twoPeople(videoLayout, i, videoWidth, videoHeight)
                3 -> threePeople(videoLayout, i, videoWidth, videoHeight)
                4 -> fourPeople(videoLayout, i, videoWidth, videoHeight)
                5 -> fivePeople(videoLayout, i, videoWidth, videoHeight)
                6 -> sixPeople(videoLayout, i, videoWidth, videoHeight)
                7 -> sevenPeople(videoLayout, i, videoWidth, videoHeight)
                8 -> eightPeople(videoLayout, i, videoWidth, videoHeight)
                9 -> ninePeople(videoLayout, i, videoWidth, videoHeight)
            }
            layoutList.add(videoLayout)

        }

        //设置合流布局列表布局
        mixConfig.setCustomLayouts(layoutList)
        return mixConfig
    }

    /**
     * Two full-width bands, one above the other. Height 480 gives tiles at y=0 and y=240, both 240
     * high. An odd height such as 481 leaves the last pixel row uncovered, because 481/2 = 240.
     */
    private fun twoPeople(videoLayout: CustomLayout, i: Int, videoWidth: Int, videoHeight: Int): CustomLayout {
        val height = videoHeight / 2
        when (i) {
            0 -> {
                videoLayout.setX(0)
                videoLayout.setY(0)
                videoLayout.width = videoWidth
                videoLayout.height = height
            }
            1 -> {
                videoLayout.setX(0)
                videoLayout.setY(height)
                videoLayout.width = videoWidth
                videoLayout.height = height
            }
        }

        return videoLayout;
    }

    /**
     * 三人布局
     *
     * @param videoLayout 布局流装载类
     * @param i           第几个流
     * @param videoWidth  视频总宽高
     * @param videoHeight 视频总宽高
     */
    private fun threePeople(videoLayout: CustomLayout, i: Int, videoWidth: Int, videoHeight: Int): CustomLayout {
        // Three full-height columns. Width 640 gives 640/3 = 213, so x = 0, 213 and 426. The tiles
        // reach x=639, and integer division leaves one pixel column uncovered.
        val width = videoWidth / 3
        when (i) {
            0 -> {
                videoLayout.setX(0)
                videoLayout.setY(0)
                videoLayout.width = width
                videoLayout.height = videoHeight
            }
            1 -> {
                videoLayout.setX(width)
                videoLayout.setY(0)
                videoLayout.width = width
                videoLayout.height = videoHeight
            }
            2 -> {
                videoLayout.setX(2 * width)
                videoLayout.setY(0)
                videoLayout.width = width
                videoLayout.height = videoHeight
            }
        }

        return videoLayout;
    }


    /**
     * 四人布局
     *
     * @param videoLayout 布局流装载类
     * @param i           第几个流
     * @param videoWidth  视频总宽高
     * @param videoHeight 视频总宽高
     */
    private fun fourPeople(videoLayout: CustomLayout, i: Int, videoWidth: Int, videoHeight: Int): CustomLayout {
        // 2x2 grid. Index 0 and 1 form the top row and 2 and 3 the bottom row, each tile half the
        // canvas in each direction.
        val width = videoWidth / 2
        val height = videoHeight / 2
        when (i) {
            0 -> {
                videoLayout.setX(0)
                videoLayout.setY(0)
                videoLayout.width = width
                videoLayout.height = height
            }
            1 -> {
                videoLayout.setX(width)
                videoLayout.setY(0)
                videoLayout.width = width
                videoLayout.height = height
            }
            2 -> {
                videoLayout.setX(0)
                videoLayout.setY(height)
                videoLayout.width = width
                videoLayout.height = height
            }
            3 -> {
                videoLayout.setX(width)
                videoLayout.setY(height)
                videoLayout.width = width
                videoLayout.height = height
            }
        }

        return videoLayout;
    }

    /**
     * 五人布局 前两个人居上，其余居下
     *
     * @param videoLayout 布局流装载类
     * @param i           第几个流
     * @param videoWidth  视频总宽高
     * @param videoHeight 视频总宽高
     */
    private fun fivePeople(videoLayout: CustomLayout, i: Int, videoWidth: Int, videoHeight: Int): CustomLayout {
        // The top row splits the width in halves and the bottom row in thirds, both rows half the
        // height. On 640x480: index 0 and 1 are 320x240 at x 0 and 320; index 2–4 are 213x240 at x
        // 0, 213 and 426 with y=240.
        val width = videoWidth / 3
        val height = videoHeight / 2
        when (i) {
            0 -> {
                videoLayout.setX(0)
                videoLayout.setY(0)
                videoLayout.width = videoWidth / 2
                videoLayout.height = height
            }
            1 -> {
                videoLayout.setX(videoWidth / 2)
                videoLayout.setY(0)
                videoLayout.width = videoWidth / 2
                videoLayout.height = height
            }
            2 -> {
                videoLayout.setX(0)
                videoLayout.setY(height)
                videoLayout.width = width
                videoLayout.height = height
            }
            3 -> {
                videoLayout.setX(width)
                videoLayout.setY(height)
                videoLayout.width = width
                videoLayout.height = height
            }
            4 -> {
                videoLayout.setX(2 * width)
                videoLayout.setY(height)
                videoLayout.width = width
                videoLayout.height = height
            }
        }

        return videoLayout;
    }


    /**
     * 六人布局 两行三列
     *
     * @param videoLayout 布局流装载类
     * @param i           第几个流
     * @param videoWidth  视频总宽高
     * @param videoHeight 视频总宽高
     * @return
     */
    private fun sixPeople(videoLayout: CustomLayout, i: Int, videoWidth: Int, videoHeight: Int): CustomLayout {

        // Two rows of three. Row = i/3 and column = i%3, each tile a third of the width by half
        // the height.
        val width = videoWidth / 3
        val height = videoHeight / 2
        when (i) {
            0 -> {
                videoLayout.setX(0)
                videoLayout.setY(0)
                videoLayout.width = width
                videoLayout.height = height
            }
            1 -> {
                videoLayout.setX(width)
                videoLayout.setY(0)
                videoLayout.width = width
                videoLayout.height = height
            }
            2 -> {
                videoLayout.setX(2 * width)
                videoLayout.setY(0)
                videoLayout.width = width
                videoLayout.height = height
            }
            3 -> {
                videoLayout.setX(0)
                videoLayout.setY(height)
                videoLayout.width = width
                videoLayout.height = height
            }
            4 -> {
                videoLayout.setX(width)
                videoLayout.setY(height)
                videoLayout.width = width
                videoLayout.height = height
            }
            5 -> {
                videoLayout.setX(2 * width)
                videoLayout.setY(height)
                videoLayout.width = width
                videoLayout.height = height
            }
        }

        return videoLayout;
    }


    /**
     * 七人布局 第一个人占据一行，其余两行每行三人摆放
     *
     * @param videoLayout 布局流装载类
     * @param i           第几个流
     * @param videoWidth  视频总宽高
     * @param videoHeight 视频总宽高
     */
    private fun sevenPeople(videoLayout: CustomLayout, i: Int, videoWidth: Int, videoHeight: Int): CustomLayout {
        // Index 0 spans the full width in the top third, and 1–3 and 4–6 fill the middle and
        // bottom rows in thirds. Height 480 gives 160-pixel bands at y = 0, 160 and 320.
        val width = videoWidth / 3
        val height = videoHeight / 3
        when (i) {
            0 -> {
                videoLayout.setX(0)
                videoLayout.setY(0)
                videoLayout.width = videoWidth
                videoLayout.height = height
            }
            1 -> {
                videoLayout.setX(0)
                videoLayout.setY(height)
                videoLayout.width = width
                videoLayout.height = height
            }
            2 -> {
                videoLayout.setX(width)
                videoLayout.setY(height)
                videoLayout.width = width
                videoLayout.height = height
            }
            3 -> {
                videoLayout.setX(2 * width)
                videoLayout.setY(height)
                videoLayout.width = width
                videoLayout.height = height
            }
            4 -> {
                videoLayout.setX(0)
                videoLayout.setY(2 * height)
                videoLayout.width = width
                videoLayout.height = height
            }
            5 -> {
                videoLayout.setX(width)
                videoLayout.setY(2 * height)
                videoLayout.width = width
                videoLayout.height = height
            }
            6 -> {
                videoLayout.setX(2 * width)
                videoLayout.setY(2 * height)
                videoLayout.width = width
                videoLayout.height = height
            }
        }

        return videoLayout;
    }


    /**
     * 八人布局 两行四列满屏展示摆放
     *
     * @param videoLayout 布局流装载类
     * @param i           第几个流
     * @param videoWidth  视频总宽高
     * @param videoHeight 视频总宽高
     */
    private fun eightPeople(videoLayout: CustomLayout, i: Int, videoWidth: Int, videoHeight: Int): CustomLayout {
        // Two rows of four. Index 0–3 go on the top row and 4–7 below it, with x = (i%4)*width.
        // Width 640 gives tiles 160 wide at x 0, 160, 320 and 480.
        val width = videoWidth / 4
        val height = videoHeight / 2

        when (i) {
            0 -> {
                videoLayout.setX(0)
                videoLayout.setY(0)
                videoLayout.width = width
                videoLayout.height = height
            }
            1 -> {
                videoLayout.setX(width)
                videoLayout.setY(0)
                videoLayout.width = width
                videoLayout.height = height
            }
            2 -> {
                videoLayout.setX(2 * width)
                videoLayout.setY(0)
                videoLayout.width = width
                videoLayout.height = height
            }
            3 -> {
                videoLayout.setX(3 * width)
                videoLayout.setY(0)
                videoLayout.width = width
                videoLayout.height = height
            }
            4 -> {
                videoLayout.setX(0)
                videoLayout.setY(height)
                videoLayout.width = width
                videoLayout.height = height
            }
            5 -> {
                videoLayout.setX(width)
                videoLayout.setY(height)
                videoLayout.width = width
                videoLayout.height = height
            }

            6 -> {
                videoLayout.setX(2 * width)
                videoLayout.setY(height)
                videoLayout.width = width
                videoLayout.height = height
            }
            7 -> {
                videoLayout.setX(3 * width)
                videoLayout.setY(height)
                videoLayout.width = width
                videoLayout.height = height
            }
        }

        return videoLayout;
    }


    /**
     * 九人布局
     *
     * @param videoLayout 布局流装载类
     * @param i           第几个流
     * @param videoWidth  视频总宽高
     * @param videoHeight 视频总宽高
     */
    private fun ninePeople(videoLayout: CustomLayout, i: Int, videoWidth: Int, videoHeight: Int): CustomLayout {
        // 3x3 grid filled row by row. Row = i/3 and column = i%3. On 720x720 each tile is 240x240,
        // and index 4 sits at (240,240).
        val width = videoWidth / 3
        val height = videoHeight / 3

        when (i) {
            0 -> {
                videoLayout.setX(0)
                videoLayout.setY(0)
                videoLayout.width = width
                videoLayout.height = height
            }
            1 -> {
                videoLayout.setX(width)
                videoLayout.setY(0)
                videoLayout.width = width
                videoLayout.height = height
            }
            2 -> {
                videoLayout.setX(2 * width)
                videoLayout.setY(0)
                videoLayout.width = width
                videoLayout.height = height
            }
            3 -> {
                videoLayout.setX(0)
                videoLayout.setY(height)
                videoLayout.width = width
                videoLayout.height = height
            }
            4 -> {
                videoLayout.setX(width)
                videoLayout.setY(height)
                videoLayout.width = width
                videoLayout.height = height
            }
            5 -> {
                videoLayout.setX(2 * width)
                videoLayout.setY(height)
                videoLayout.width = width
                videoLayout.height = height
            }

            6 -> {
                videoLayout.setX(0)
                videoLayout.setY(2 * height)
                videoLayout.width = width
                videoLayout.height = height
            }
            7 -> {
                videoLayout.setX(width)
                videoLayout.setY(2 * height)
                videoLayout.width = width
                videoLayout.height = height
            }
            8 -> {
                videoLayout.setX(2 * width)
                videoLayout.setY(2 * height)
                videoLayout.width = width
                videoLayout.height = height
            }
        }

        return videoLayout;
    }


    /**
     * The tile covers the whole canvas; the index parameter is ignored, so any caller index gives
     * the same result.
     */
    private fun single(videoLayout: CustomLayout, i: Int, videoWidth: Int, videoHeight: Int): CustomLayout {

        videoLayout.setX(0)
        videoLayout.setY(0)
        videoLayout.width = videoWidth
        videoLayout.height = videoHeight


        return videoLayout;
    }

    /**
     * 自定义布局模式（根据需求自行设置布局画面尺寸
     *
     * @return 本地单个合流设置
     */
    private fun createSingleLocalConfig(isShare: Boolean): RCRTCMixConfig {
        // One full-canvas layout for the local user. The host stream is always the default camera
        // stream, even when the screen-share stream fills the tile.
        val mixConfig = RCRTCMixConfig()
        //设置合流布局模式
        mixConfig.setLayoutMode(RCRTCMixConfig.MixLayoutMode.CUSTOM)

        //主流 本地摄像头流
        mixConfig.setHostVideoStream(RCRTCEngine.getInstance().getDefaultVideoStream())
        // 设置合流画布的属性
        canvasConfiguration(mixConfig)
        val layoutList: MutableList<CustomLayout> = ArrayList()
        val videoResolution: RCRTCParamsType.RCRTCVideoResolution =
            RCRTCEngine.getInstance().getDefaultVideoStream().getVideoConfig().getVideoResolution()
        val videoWidth: Int = videoResolution.getWidth()
        val videoHeight: Int = videoResolution.getHeight()
        Log.d(TAG, "createSingleLocalConfig: "+videoWidth +"  "+videoHeight)
        val videoLayout = CustomLayout()
        // Scans the local user's streams for a video stream tagged as the screen share. If several
        // match, the last one wins. If none match, the layout keeps no stream of its own.
        if (isShare) { //屏幕共享流
            val localUser = RCRTCEngine.getInstance()
                .getRoom()
                .getLocalUser()
            for (stream in localUser.getStreams()) {
                // === on the enum constant compares identity, which for enum values gives the same
                // result as ==.
                if (stream.getMediaType() === RCRTCMediaType.VIDEO && stream.getTag() == "RongRTCScreenShare") {
                    videoLayout.setVideoStream(stream)
                }
            }
        } else {
            //摄像头流
            videoLayout.setVideoStream(RCRTCEngine.getInstance().getDefaultVideoStream())
        }
        // Reuses the full-canvas helper with index 0 so the single tile covers the entire canvas.
        single(videoLayout, 0, videoWidth, videoHeight)
        layoutList.add(videoLayout)

        //设置合流布局列表布局
        mixConfig.setCustomLayouts(layoutList)
        return mixConfig
    }

    /**
     * 自定义布局模式（根据需求自行设置布局画面尺寸）
     *
     * @return 远端单流参数设置
     */
    private fun createSingleRemoteConfig(userStreams: List<RCRTCStream>): RCRTCMixConfig{
        // Remote single-stream config. Unlike the other custom builders, it sets no host stream
        // before the loop.
        val mixConfig = RCRTCMixConfig()
        //设置合流布局模式
        mixConfig.setLayoutMode(RCRTCMixConfig.MixLayoutMode.CUSTOM)

        // 设置合流画布的属性
        canvasConfiguration(mixConfig)
        val layoutList: MutableList<CustomLayout> = ArrayList()
        val streamCount: Int = userStreams.size
        val videoResolution: RCRTCParamsType.RCRTCVideoResolution =
            RCRTCEngine.getInstance().getDefaultVideoStream().getVideoConfig().getVideoResolution()
        val videoWidth: Int = videoResolution.getWidth()
        val videoHeight: Int = videoResolution.getHeight()
        Log.d("RTCMixLayout", "videoResolution  $videoWidth $videoHeight")
        for (i in 0 until streamCount) {
            val stream: RCRTCStream = userStreams[i]

            Log.d(TAG, "createCustomMixConfig: "+stream.getStreamId())
            // The host stream is reassigned on each pass, so the last stream in the list becomes
            // the host. An empty list leaves no host stream set.
            mixConfig.setHostVideoStream(stream)
            val videoLayout = CustomLayout()
            videoLayout.setVideoStream(stream)
            // Only a one-element list gets a position and size. With more streams, each layout
            // carries its stream but no geometry from this method. setSingleLayout always passes
            // at most one stream.
            if (streamCount == 1) {
                Log.d("RTCMixLayout", "  ---single")

                single(videoLayout, i, videoWidth, videoHeight)

            }
            layoutList.add(videoLayout)
        }

        // Layouts are serialised to JSON for the log only when there is at least one, which skips
        // the empty-list case.
        if (layoutList.isNotEmpty()){
            Log.d(TAG, "setMixLayout: "+GsonUtils.toJson(layoutList))
        }
        //设置合流布局列表布局
        mixConfig.setCustomLayouts(layoutList)
        return mixConfig
    }


    /**
     * 设置直播间的布局
     *
     * @param liveInfo
     */
    private fun setMixConfig(liveInfo: RCRTCLiveInfo, mixConfig: RCRTCMixConfig) {
        // The call is asynchronous and its outcome is only logged. Neither branch notifies a
        // LiveCallback, so callers get no signal that the layout failed.
        liveInfo.setMixConfig(mixConfig, object : IRCRTCResultCallback {
            override fun onSuccess() {
                Log.d(TAG, "setMixConfig onSuccess: ")
            }

            override fun onFailed(code: RTCErrorCode) {
                Log.d(TAG, "setMixConfig onFailed: "+code.getValue())
            }
        })
    }

    /**
     * @param liveInfo
     * @param isShare  true 设置屏幕分享流为合流流 false 摄像头采集为合流流
     */
    fun setSingleLayout(liveInfo: RCRTCLiveInfo, userId: String, isShare: Boolean) {
        // Puts one user's stream full-canvas. isShare picks that user's screen-share video;
        // otherwise it picks their other video.
        Log.d(TAG, "setSingleLayout: "+liveInfo.getLiveUrl()+" --- "+userId)
        val streamList: MutableList<RCRTCStream> = ArrayList()

        // A userId equal to the SDK's videoSourceId, as a string, is treated as the local user and
        // takes the local-stream path.
        if (userId == SmartVMSDK.instance.videoSourceId.toString()){
            setMixConfig(liveInfo,createSingleLocalConfig(isShare))
        }else{
            val room = RCRTCEngine.getInstance().getRoom()
            // A missing room or remote user returns without sending any config, so the previous
            // layout stays in effect.
            if (room == null) return
            val user = room.getRemoteUser(userId)
            if (user == null)return

            // The list is cleared before each add, so it keeps at most one stream: the last
            // matching video stream in getStreams order. Audio streams never match either branch.
            for (stream in user.getStreams()) {
                if (stream.getMediaType() === RCRTCMediaType.VIDEO && stream.getTag() == "RongRTCScreenShare" && isShare) {
                    streamList.clear()
                    streamList.add(stream)
                } else if (stream.getMediaType() === RCRTCMediaType.VIDEO && stream.getTag() != "RongRTCScreenShare" && !isShare) {
                    streamList.clear()
                    streamList.add(stream)

                }
            }
            // With no matching stream, the empty list still produces a config, with no layouts and
            // no host, and it is sent.
            val mixConfig: RCRTCMixConfig = createSingleRemoteConfig(streamList)
            setMixConfig(liveInfo, mixConfig)

        }

    }

    /**
     * 显示所有参会人画面 计算布局尺寸---远端自定义合流布局
     *
     * @param liveInfo 合流直播间
     */
    fun setMixLayout(liveInfo: RCRTCLiveInfo) {
        Log.d(TAG, "setMixLayout: "+liveInfo.getLiveUrl()+" ")
        // The local camera goes in first, so it always takes index 0: the top-left tile, or the
        // full-width top band in the seven-stream grid.
        val streams: MutableList<RCRTCStream> = ArrayList()
        //本地摄像头流
        streams.add(RCRTCEngine.getInstance().getDefaultVideoStream())
        val remoteUsers: List<RCRTCRemoteUser> =
            RCRTCEngine.getInstance().getRoom().getRemoteUsers()
        Log.d(TAG, "remoteUsers: "+remoteUsers.size+" ")
        // Remote streams follow in getRemoteUsers order and then in each user's stream order.
        // Every video stream is included, whatever its tag, so one user with camera and screen
        // share takes two tiles.
        for (remoteUser in remoteUsers) {
            for (stream in remoteUser.getStreams()) {//远端参会人视频流资源
                if (stream.getMediaType() === RCRTCMediaType.VIDEO) {
                    streams.add(stream)
                }
            }
        }
        Log.d(TAG, "streams: "+streams.size)
        // The grid size is 1 + the number of remote video streams. Past nine,
        // createCustomMixConfig gives no layout any position.
        setMixConfig(liveInfo,createCustomMixConfig(streams))
    }
}
