/*
 * Wraps the NERtc engine singletons (NERtc and NERtcEx) for one meeting. initWangYiRTC builds a
 * MyWangYiNERtcCallback, gives it the listener and starts the engine. joinMeetingRoom then sets up
 * local capture and profiles and joins. The other methods toggle camera, mic, speaker, screen
 * sharing and remote stream subscriptions. registerJoinRoomStatusListener must run before
 * initWangYiRTC, because the callback gets mListener only during init. Local camera and mic
 * changes go to the same listener as JniObjs with jniType 3 (video) or 17 (audio).
 */
package com.caldavio.smartvm.wangyi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.projection.MediaProjection
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.widget.RelativeLayout
import android.widget.Toast

import com.netease.lava.nertc.sdk.NERtc
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.NERtcOption
import com.netease.lava.nertc.sdk.NERtcParameters
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig
import com.netease.lava.nertc.sdk.video.NERtcVideoView
import com.caldavio.smartvm.common_lib.SmartMeetingEventHandler
import com.caldavio.smartvm.common_lib.constans.JniObjs
import com.caldavio.smartvm.wangyi.liveroom.WYLiveAnchor

import java.io.File

/**
 * Keeps only the listener, the engine callback and the camera flag as state; every other value is
 * read from or sent to the engine singletons per call.
 */
class WYSmartMeetingHelperImpl : IWYSmartMeetingHelper() {

    /**
     * Set by registerJoinRoomStatusListener; while it is null, every safe-call below sends no
     * event.
     */
    private var mListener: SmartMeetingEventHandler? = null

    /**
     * Null until initWangYiRTC runs and replaced on each run, so the save flag lives only as long
     * as one init.
     */
    private var myWangYiNERtcCallback: MyWangYiNERtcCallback? = null

    /** The camera in use: the config's at join, then flipped by each switchCamera. */
    private var frontCamera = true

    /**
     * Returns null before initWangYiRTC, since there is no callback to ask yet.
     */
    fun getIsSave(): Boolean? {
        return myWangYiNERtcCallback?.getIsSave()
    }

    /**
     * Does nothing before initWangYiRTC; the value is not kept for a callback made later.
     */
    fun setSave(isSave: Boolean) {
        myWangYiNERtcCallback?.setIsSave(isSave)
    }

    override fun registerJoinRoomStatusListener(listener: SmartMeetingEventHandler) {
        mListener = listener
    }

    /**
     * 初始化网易云信实时音视频
     */
    override fun initWangYiRTC(context: Context, appKey: String) {
        // A listener registered after this point never reaches the callback, because the handler
        // is copied only here.
        myWangYiNERtcCallback = MyWangYiNERtcCallback()
        if (mListener != null && myWangYiNERtcCallback != null) {
            myWangYiNERtcCallback!!.setEventHandler(mListener!!)
        }
        // Parameters go to the engine before init so that the hardware encode mode applies to the
        // engine being created.
        val params = NERtcParameters()
        // 硬件编码
        params.set(NERtcParameters.KEY_VIDEO_ENCODE_MODE, "media_codec_hardware")
        NERtc.getInstance().setParameters(params)
        val option = NERtcOption()
        // Engine logs go to a folder under the external storage root.
        option.logDir = Environment.getExternalStorageDirectory()
            .toString() + File.separator + "/smartVC/VideoMeeting_Log"

        // If init throws, the callback field stays set even though the engine has no instance to
        // use it.
        try {
            NERtcEx.getInstance()
                .init(
                    context,
                    appKey,
                    myWangYiNERtcCallback,
                    option
                )
        } catch (e: Exception) {
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
            // the caller is told, as of a failed join, that there is no engine to join with
            mListener?.joinRoomResult(JniObjs(jniType = 0))
        }
    }

    override fun setLogFilePath() {
    }

    /**
     * 注册会议成员进入或推出的状态监听
     */
    override fun registerRoomStatusListener() {

    }

    /**
     * 注销会议成员进入或推出的状态监听
     */
    override fun unregisterRoomStatusListener() {

    }

    /**
     * The container is cleared first, so it holds at most one view; a null view leaves it empty.
     */
    override fun addVideoView(
        flBigContainer: RelativeLayout,
        mWYBigVideoView: NERtcVideoView?,
        setZOrderMediaOverlay: Boolean
    ) {
        Log.d("meetingActivityBigVideo", "isNull : $mWYBigVideoView")
        flBigContainer.removeAllViews()
        mWYBigVideoView?.setZOrderMediaOverlay(setZOrderMediaOverlay)
        if (mWYBigVideoView != null) {
            flBigContainer.addView(mWYBigVideoView)
        }
    }

    /**
     * true sets MODE_IN_COMMUNICATION, false goes back to MODE_NORMAL.
     */
    override fun isUsedCallMode(isUsed: Boolean, activity: Activity) {
        //设置为通话模式
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Applies to the whole device's audio, not only this engine, until it is called again with
        // false.
        audioManager.mode = if (isUsed) AudioManager.MODE_IN_COMMUNICATION else AudioManager.MODE_NORMAL
    }

    /**
     * channelId is used as the channel profile, and hyId is the channel name passed to joinChannel
     * together with token and uid.
     */
    override fun joinMeetingRoom(context: Context, hyId: String, channelId: Int, token: String, uid: Long) {

        // Preview and local audio/video are turned on before the join, so capture is already
        // running when the channel connects.
        NERtcEx.getInstance().startVideoPreview()
        NERtcEx.getInstance().enableLocalAudio(true)
        NERtcEx.getInstance().enableLocalVideo(true)
        val nerTCVideoConfig = NERtcVideoConfig()
        nerTCVideoConfig.width = 640
        nerTCVideoConfig.height = 360
        NERtc.getInstance().setLocalVideoConfig(nerTCVideoConfig)
        // Copies the config's default camera, so isFrontCamera starts from that value after each
        // join.
        frontCamera = nerTCVideoConfig.frontCamera
        NERtc.getInstance().setAudioProfile(1, 3)
        NERtcEx.getInstance().setChannelProfile(channelId)
        // The join result code is only logged; the listener hears about the join through the
        // engine callback, not from here.
        val joinChannel = NERtcEx.getInstance().joinChannel(token,hyId, uid)
        // The observer is created with the current mListener, so changing the listener later does
        // not affect it.
        NERtcEx.getInstance().setAudioProcessObserver(MyNERtcAudioProcessObserver(mListener))


        Log.d(TAG, "joinMeetingRoom: $joinChannel")
    }

    override fun leaveRoom() {
        NERtcEx.getInstance().leaveChannel()
        // the room's members leave the live mix with it: a next live meeting mixes only its own
        WYLiveAnchor.getInstance().release()
    }

    /**
     * Releases the engine singleton, not just the channel; joining again needs a new
     * initWangYiRTC.
     */
    override fun release() {
        NERtcEx.getInstance().release()
    }

    override fun stopLocalCamera(uuid: String) {// 停止本地摄像头。
        NERtcEx.getInstance().enableLocalVideo(false)
        val jniObjs = JniObjs()
        jniObjs.jniType = 3
        // toLong throws NumberFormatException for an empty or non-numeric uuid, before the event
        // is built.
        jniObjs.uid = uuid.toLong()
        jniObjs.isEnableVideo = false
        // The listener is told that video is off even if enableLocalVideo returned an error.
        mListener?.onRoomEventsListener(jniObjs)
    }

    override fun startLocalCamera(uuid: String) {//启动本地摄像头。
        NERtcEx.getInstance().enableLocalVideo(true)
        val jniObjs = JniObjs()
        jniObjs.jniType = 3
        jniObjs.uid = uuid.toLong()
        jniObjs.isEnableVideo = true
        mListener?.onRoomEventsListener(jniObjs)
    }

    /**
     * mute true: capture is disabled and the stream muted. The listener gets
     * isDisableAudio equal to mute.
     */
    override fun isEnableLocalMic(uuid: String, mute: Boolean) {
        // Capture and stream mute change together, so a mute stops both the device and the
        // published stream.
        NERtcEx.getInstance().enableLocalAudio(!mute)
        NERtcEx.getInstance().muteLocalAudioStream(mute)
        val jniObjs = JniObjs()
        jniObjs.jniType = 17
        jniObjs.uid = uuid.toLong()
        jniObjs.isDisableAudio = mute
        mListener?.onRoomEventsListener(jniObjs)
    }

    override fun isEnableSpeaker(isOn: Boolean) {
        NERtcEx.getInstance().isSpeakerphoneOn = isOn
    }

    override fun isSpeakerphoneOn(): Boolean {
        return NERtcEx.getInstance().isSpeakerphoneOn
    }

    /**
     * Capture starts only if muting the camera stream returns 0; otherwise nothing starts and the
     * listener is not told. The listener gets 200 only when startScreenCapture returns 0; if it
     * fails, the camera stream is unmuted again.
     */
    override fun startScreenSharing(data: Intent?) {
        // The config is created fresh on each call; only videoProfile is set here.
        val config = NERtcScreenConfig()
        config.videoProfile = 3
        Log.i(TAG, "共享信息 ："+config)
        if (muteLocalVideoStream(true) == 0){
            val started = NERtcEx.getInstance().startScreenCapture(config, data, object : MediaProjection.Callback() {
                override fun onStop() {
                    super.onStop()
                    // This only logs, so if the projection stops by itself the camera stream stays
                    // muted until stopScreenSharing runs.
                    Log.e(TAG, "录屏已停止")
                }
            })
            if (started == 0) {
                mListener?.onPublishScreenShareStream(200)
            } else {
                muteLocalVideoStream(false)
            }
        }

    }

    /**
     * Unmutes first, so the camera stream comes back even if no capture was running; both return
     * codes are ignored.
     */
    override fun stopScreenSharing() {
        muteLocalVideoStream(false)
        NERtcEx.getInstance().stopScreenCapture()
    }

    override fun updateLocalVideoView(surfaceView: NERtcVideoView) {
        NERtcEx.getInstance().setupLocalVideoCanvas(surfaceView)
    }

    override fun setupRemoteVideoCanvas(uuid: String, remoteVideoView: NERtcVideoView?, isStart: Boolean) {
        // For a camera view, the sub-stream canvas is cleared and the low stream is subscribed
        // before the main canvas is bound. For a share view, both camera stream types are dropped
        // and only the sub-stream canvas is bound.
        if (!isStart) {// 不是屏幕共享
            NERtcEx.getInstance().setupRemoteSubStreamVideoCanvas(null, uuid.toLong())
            subscribeVideoRemoteUser(uuid)
            NERtcEx.getInstance().setupRemoteVideoCanvas(remoteVideoView, uuid.toLong())
        } else {// 屏幕共享
            unsubscribeVideoStreams(uuid)
            NERtcEx.getInstance().setupRemoteSubStreamVideoCanvas(remoteVideoView, uuid.toLong())
        }

    }

    override fun subscribeVideoRemoteUser(uuid: String) {
        if (TextUtils.isEmpty(uuid)) {
            return
        }
        // Always asks for the low stream; switchToNormalOrTinyStream is the way to move a user to
        // the high stream.
        NERtc.getInstance().subscribeRemoteVideoStream(uuid.toLong(),
            NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow, true)

    }

    override fun subscribeAudioRemoteUser(uuid: String) {
    }

    override fun subscribeShareRemoteUser(uuid: String, remoteVideoView: NERtcVideoView) {
        if (TextUtils.isEmpty(uuid)) {
            return
        }
        NERtcEx.getInstance().setupRemoteSubStreamVideoCanvas(remoteVideoView, uuid.toLong())

    }

    override fun unsubscribeVideoStreams(uuid: String) {
        if (TextUtils.isEmpty(uuid)) {
            return
        }
        // 取消接收相应远端流。
        val uid = uuid.toLong()
        // Both types are turned off because which one is subscribed is not tracked here.
        NERtc.getInstance().subscribeRemoteVideoStream(uid,
            NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow, false)
        NERtc.getInstance().subscribeRemoteVideoStream(uid,
            NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, false)

    }

    /**
     * The unwanted type is turned off before the wanted one is turned on, so at most one type is
     * subscribed at a time. For example, isTiny true drops High and then adds Low.
     */
    override fun switchToNormalOrTinyStream(uuid: String, isTiny: Boolean) {
        if (isTiny) {// 开启小流
            NERtc.getInstance().subscribeRemoteVideoStream(uuid.toLong(),
                NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, false)
            NERtc.getInstance().subscribeRemoteVideoStream(uuid.toLong(),
                NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow, true)

        } else {// 开启大流
            NERtc.getInstance().subscribeRemoteVideoStream(uuid.toLong(),
                NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow, false)
            NERtc.getInstance().subscribeRemoteVideoStream(uuid.toLong(),
                NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, true)
        }
    }


    override fun publishDefaultAVStream() {
        // 启动本地采集，开始采集视频，并将本地视频发布到当前通话中。
         val enableLocalVideo: Int = NERtcEx.getInstance().enableLocalVideo(true)
        Log.d(TAG, "发布 ： $enableLocalVideo")

        // The listener is told of success only when enableLocalVideo returned 0.
        if (enableLocalVideo == 0) mListener?.let {
            it.onPublishLocalStreamSuccess()
        }
    }


    override fun switchCamera() {
        // frontCamera is flipped only when the engine reports 0, so a failed switch leaves the
        // flag matching the actual camera.
        if (NERtcEx.getInstance().switchCamera() == 0) frontCamera = !frontCamera
    }

    override fun setOpenDualVideo(open: Boolean) {
        NERtcEx.getInstance().enableDualStreamMode(open)
    }

    override fun isFrontCamera(): Boolean {
        // The camera of the config set at join, flipped by each switchCamera that succeeded.
        return frontCamera
    }

    /**
     * Both values go straight to the engine; the volume reports come back through the engine
     * callback.
     */
    override fun enableAudioVolumeIndication(enable: Boolean, interval: Int) {
        NERtcEx.getInstance().enableAudioVolumeIndication(enable, interval)
    }

    override fun setVideoProfile(width: Int, height: Int, frameRate: Int, bitRate: Int) {

    }

    /**
     * Returns the engine's code unchanged, with 0 meaning success as startScreenSharing reads it.
     */
    override fun enableLocalVideo(enable: Boolean): Int {
        return NERtcEx.getInstance().enableLocalVideo(enable)
    }



    override fun muteLocalVideoStream(mute: Boolean): Int {
        return NERtcEx.getInstance().muteLocalVideoStream(mute)
    }

    override fun setMirror(videoView: NERtcVideoView?, isMirror: Boolean) {
        videoView?.setMirror(isMirror)
    }

    //设置画面缩放模式
    override fun setScalingType(videoView: NERtcVideoView?, scalingType: Int) {
        // The incoming value is mapped 1→2, 2→1 and 3→0 before it reaches the view; for example, 3
        // passes 0. Any other value, and a null view, leave the view unchanged.
        if (videoView != null) {
            when (scalingType) {
                1 -> videoView.setScalingType(2)
                2 -> videoView.setScalingType(1)
                3 -> videoView.setScalingType(0)
                else -> {
                }
            }
        }
    }

    companion object {
        /**
         * Shared log tag for every message in this class.
         */
        val TAG: String = WYSmartMeetingHelperImpl::class.java.simpleName
    }


}
