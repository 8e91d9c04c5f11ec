/*
 * Declares the contract for the Wangyi NERtc meeting helper. It covers setup, joining a room by
 * channel, token and uid, local mic, camera, speaker and video profile control, subscribing to
 * remote audio, video and screen-share streams, screen sharing, and leaving and releasing. The
 * companion exposes one shared WYSmartMeetingHelperImpl, so every caller of instance drives the
 * same object and whatever state it keeps. The abstract declarations enforce no call order.
 * Callers rely on the implementation for that.
 */
package com.caldavio.smartvm.wangyi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import com.netease.lava.nertc.sdk.video.NERtcVideoView
import com.caldavio.smartvm.common_lib.SmartMeetingEventHandler

abstract class IWYSmartMeetingHelper {
    companion object {
        /**
         * With SYNCHRONIZED mode, the first access builds the object exactly once, even when
         * several threads race to read it. Later reads return that same object.
         */
        val instance: WYSmartMeetingHelperImpl by lazy(
            LazyThreadSafetyMode.SYNCHRONIZED
        ) { WYSmartMeetingHelperImpl() }
    }


    // 初始化
    abstract fun initWangYiRTC(context: Context, appkey: String)

    //注册加入回调
    abstract fun registerJoinRoomStatusListener(smartMeetingEventHandler: SmartMeetingEventHandler)

    //加入房间
    abstract fun joinMeetingRoom(
        context: Context,
        hyId: String,
        channelId: Int,
        token: String,
        uid: Long
    )

    // 是否使用通话模式
    abstract fun isUsedCallMode(isUsed: Boolean, activity: Activity)

    //更新本地视频画面
    abstract fun updateLocalVideoView(videoView: NERtcVideoView)

    //设置静音
    abstract fun isEnableLocalMic(userID: String, mute: Boolean)

    //开启或关闭本地视频
    abstract fun enableLocalVideo(enable: Boolean): Int

    /**
     * Takes a user ID, while enableLocalVideo takes only a flag. Each implementation decides what
     * the ID is used for.
     */
    abstract fun startLocalCamera(userID: String)

    abstract fun stopLocalCamera(userID: String)

    /**
     * Returns an Int status, like enableLocalVideo. What its values mean is left to the
     * implementation.
     */
    abstract fun muteLocalVideoStream(mute: Boolean): Int

    //开启音量大小监听
    abstract fun enableAudioVolumeIndication(enable: Boolean, interval: Int)

    //设置是否开启外放
    abstract fun isEnableSpeaker(isEnable: Boolean)

    // 是否切换前后摄像头
    abstract fun switchCamera()

    //   注册网络监听回调
    abstract fun registerRoomStatusListener()

    //   销毁注册广播
    abstract fun unregisterRoomStatusListener()

    //屏幕共享
    abstract fun startScreenSharing(data: Intent?)

    //关闭屏幕共享
    abstract fun stopScreenSharing()

    //添加视频画面
    abstract fun addVideoView(
        flBigContainer: RelativeLayout,
        mWYBigVideoView: NERtcVideoView?,
        setZOrderMediaOverlay: Boolean
    )

    // 设置镜像
    abstract fun setMirror(videoView: NERtcVideoView?, isMirror: Boolean)

    //断开链接
    abstract fun leaveRoom()

    // 发布本地默认的音视频流
    abstract fun publishDefaultAVStream()

    // 是否开启外放
    abstract fun isSpeakerphoneOn(): Boolean

    //近端双流辅流设置配置
    abstract fun setOpenDualVideo(enabled: Boolean)

    //近端视频流设置
    abstract fun setVideoProfile(width: Int, height: Int, frameRate: Int, bitRate: Int)

    // 视频大小自适应
    abstract fun setScalingType(videoView: NERtcVideoView?, scalingType: Int)

    // 判断当前是否是前置摄像头
    abstract fun isFrontCamera(): Boolean

    // 设置显示视频流
    abstract fun setupRemoteVideoCanvas(
        userID: String,
        videoView: NERtcVideoView?,
        isHaveScreenShare: Boolean
    )

    // 取消订阅视频流
    abstract fun unsubscribeVideoStreams(userID: String)

    //订阅远端屏幕共享
    abstract fun subscribeShareRemoteUser(userID: String, videoView: NERtcVideoView)

    //订阅远程视频流
    abstract fun subscribeVideoRemoteUser(userID: String)

    // 订阅远端音频
    abstract fun subscribeAudioRemoteUser(userID: String)

    //切换大小流
    abstract fun switchToNormalOrTinyStream(userID: String, isTiny: Boolean)

    //设置日志路径
    abstract fun setLogFilePath()

    /**
     * Declared separately from leaveRoom. Which resources it frees is defined by the
     * implementation.
     */
    abstract fun release()
}
