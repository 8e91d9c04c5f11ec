/*
 * Declares the operations of a RongCloud RTC meeting helper: engine setup with an app key, joining
 * a room with a token and room type, publishing and subscribing to remote users' audio, video and
 * screen-share streams, control of the local camera, microphone, speaker and recording, and
 * teardown. The companion exposes one shared RYSmartMeetingHelperImpl, so callers reach the helper
 * through that single object.
 */
package com.caldavio.smartvm.rongyun

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import cn.rongcloud.rtc.api.RCRTCRemoteUser
import cn.rongcloud.rtc.api.stream.RCRTCVideoView
import cn.rongcloud.rtc.base.RCRTCRoomType
import com.caldavio.smartvm.common_lib.SmartMeetingEventHandler
import kotlin.LazyThreadSafetyMode

/**
 * 描述 融云视频会议接口类
 */
abstract class IRYSmartMeetingHelper {


    companion object {
        /**
         * SYNCHRONIZED lazy builds the impl under a lock on the first read, so concurrent first
         * reads from different threads get the same object; the type is the concrete class, not
         * this abstract one.
         */
        val instance: RYSmartMeetingHelperImpl by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RYSmartMeetingHelperImpl()
        }
    }

    abstract fun ryTimeLimit()

    abstract fun sendJoinState(remoteUser: RCRTCRemoteUser)

    //订阅并设置视频画面
    abstract fun subscribeAndSetVideoView(
        userID: String,
        isStopShare: Boolean,
        videoView: RCRTCVideoView?
    )

    //切换大小流
    abstract fun switchToNormalOrTinyStream(userID: String, isTiny: Boolean)

    //取消订阅后重新订阅
    abstract fun unsubscribeAgainSubscribe(
        userID: String, isStopShare: Boolean,
        videoView: RCRTCVideoView?
    )

    //设置日志文件路径
    abstract fun setLogFilePath()

    //切换摄像头
    abstract fun switchCamera()

    //主动离开房间
    abstract fun leaveRoom()

    // 关闭本地摄像头
    abstract fun stopLocalCamera(userID: String)

    // 关闭参会人员视频流
    abstract fun unsubscribeVideoStreams(userID: String)

    // 订阅参会人员视频流
    abstract fun subscribeVideoRemoteUser(userID: String)


    //发布默认流类型
    abstract fun publishDefaultAVStream()

    //开始本地采集
    abstract fun startLocalCamera(userID: String)


    //获取房间远端用户
    abstract fun getRoomRemoteUsers()

    abstract fun subscribeAudioRemoteUser(userID: String)

    abstract fun sendVideoState(remoteUser: RCRTCRemoteUser)

    abstract fun sendAudioState(remoteUser: RCRTCRemoteUser)

    abstract fun enableAudioVolumeIndication()

    /**
     * Takes the application Context and the RongCloud app key used to set up the engine.
     */
    abstract fun initMeetingEngine(context: Context, rongAppKey: String)

    abstract fun isUsedCallMode(isUsed: Boolean, activity: Activity)


    abstract fun startLocalAudioRecording(recordingFilePath: String)


    abstract fun stopLocalAudioRecording()

    // 设置视频编码参数
    abstract fun setVideoProfile(width: Int, height: Int, frameRate: Int, bitRate: Int)

    abstract fun stopScreenSharing()


    /**
     * The Intent parameter accepts null, so implementations must handle a missing result.
     */
    abstract fun startScreenSharing(
        activity: Activity,
        data: Intent?
    )


    /**
     * Room type comes from the SDK's RCRTCRoomType, and the token is passed through as given.
     */
    abstract fun joinMeetingRoom(
        context: Context,
        roomId: String,
        meetingType: RCRTCRoomType,
        token: String
    )

    //扬声器开关
    abstract fun isEnableSpeaker(isEnable: Boolean)

    //麦克风开关
    abstract fun isEnableLocalMic(userID: String, mute: Boolean)

    //注册融云房间状态
    abstract fun registerJoinRoomStatusListener(smartMeetingEventHandler: SmartMeetingEventHandler)

    // set scaling type of renderer
    abstract fun setScalingType(mRYVideoView: RCRTCVideoView?, scalingType: Int)

    /**
     * Reports which camera is active, for use together with switchCamera.
     */
    abstract fun isFrontCamera(): Boolean

    abstract fun release()

    abstract fun rongIMError(errorCode: Int)

    /**
     * The view may be null, and the Boolean's meaning is left to the implementation.
     */
    abstract fun addVideoView(
        flBigContainer: RelativeLayout,
        mRYBigVideoView: RCRTCVideoView?,
        b: Boolean
    )

    /**
     * Returns a nullable view, so callers must handle the case where no local view exists.
     */
    abstract fun getRYLocalVideoView(): RCRTCVideoView?

    //更新本地视频
    abstract fun updateLocalVideoView(svBig: RCRTCVideoView)

    abstract fun setOpenDualVideo(enabled: Boolean)

    /**
     * Unlike subscribeAndSetVideoView, this one requires a non-null view and an Activity.
     */
    abstract fun subscribeShareRemoteUser(userID: String, videoView: RCRTCVideoView, activity: Activity)

    /**
     * Takes no handler, unlike registerJoinRoomStatusListener, and is paired with
     * unregisterRoomStatusListener.
     */
    abstract fun registerRoomStatusListener()

    abstract fun unregisterRoomStatusListener()

    /**
     * A teardown entry point separate from release.
     */
    abstract fun releaseRongUnInit()


}
