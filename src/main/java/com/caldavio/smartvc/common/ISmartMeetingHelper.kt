package com.caldavio.smartvc.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout

import cn.rongcloud.rtc.api.stream.RCRTCVideoView

import com.netease.lava.nertc.sdk.video.NERtcVideoView
import com.caldavio.smartvm.meeting.helper.MySmartMeetingEventHandler
import com.caldavio.smartvm.meeting.helper.SmartMeetingHelperImpl

/**
 * description: 会议助手
 */
abstract class ISmartMeetingHelper {

    /**
     * 添加视频视图
     * @param flBigContainer RelativeLayout
     * @param mRYBigVideoView RCRTCVideoView
     * @param mWYBigVideoView NERtcVideoView
     * @param isRyIm Boolean
     */
    abstract fun addVideoView(
        flBigContainer: RelativeLayout,
        mRYBigVideoView: RCRTCVideoView?,
        mWYBigVideoView: NERtcVideoView?,
        isRyIm: Boolean
    )

    /**
     * 启用音频指示，启用允许 SDK 反馈当前语音强度的回调。
     * @param enable 用于设置是否显示各个说话者的语音强度提示
     * @param interval 回调间隔
     */
    abstract fun enableAudioVolumeIndication(enable: Boolean, interval: Int)

    /**
     * 开启或关闭本地视频
     * @param isOpenStream Boolean
     * @return Int
     */
    abstract fun enableLocalVideo(isOpenStream: Boolean): Int

    /**
     * 整个module的获取房间的channel
     */
    abstract var channel: String

    /**
     * 调用会议模块的设置呼叫模式(初始化切换)
     * @param isUsed Boolean
     * @param activity Activity
     */
    abstract fun isUsedCallMode(isUsed: Boolean, activity: Activity)

    /**
     * 初始化会议引擎
     * @param context Context
     * @param isNotInitSDK Boolean
     */
    abstract fun initMeetingEngine(context: Context, isNotInitSDK: Boolean)


    /**
     * 释放engine
     */
    abstract fun release()

    /**
     * 加入会议房间
     * @param context Context
     * @param hyId String
     * @param hyType String
     * @param token String
     */
    abstract fun joinMeetingRoom(
        context: Context,
        hyId: String,
        hyType: String,
        token: String
    )

    /**
     * 退出房间
     */
    abstract fun leaveMeetingRoom()

    /**
     * 初始化融云视频视图
     * @param context Context
     * @param mRYVideoView RCRTCVideoView
     * @return RCRTCVideoView
     */
    abstract fun initRYVideoView(
        context: Context,
        mRYVideoView: RCRTCVideoView?
    ): RCRTCVideoView?

    /**
     * 设置视频缩放模式
     * @param mRYVideoView RCRTCVideoView
     * @param mWYVideoView NERtcVideoView
     * @param scalingType Int
     */
    abstract fun setScalingType(
        mRYVideoView: RCRTCVideoView?,
        mWYVideoView: NERtcVideoView?,
        scalingType: Int
    )


    /**
     * 初始化网易视频视图
     * @param context Context
     * @param mWYVideoView NERtcVideoView
     * @return NERtcVideoView
     */
    abstract fun initWYVideoView(
        context: Context,
        mWYVideoView: NERtcVideoView?
    ): NERtcVideoView?


    abstract fun isSpeakerphoneOn(): Boolean

    /**
     * Returns nothing, so despite its name this sets the speaker state; the current state is read
     * from isSpeakerphoneOn.
     */
    abstract fun isEnableSpeaker(isEnable: Boolean)

    /**
     * 设置是否使用本地麦克风
     * @param mute Boolean
     */
    abstract fun isEnableLocalMic(mute: Boolean)


    /**
     * 设置日志文件路径
     */
    abstract fun setLogFilePath()

    /**
     * 是否前置摄像头
     * @return Boolean
     */
    abstract fun isFrontCamera(): Boolean

    /**
     * 获取融云本地视频视图
     * @return RCRTCVideoView
     */
    abstract fun getRYLocalVideoView(): RCRTCVideoView?

    /**
     * 更新本地视频图像
     * @param ryBigVideoView RCRTCVideoView
     * @param wyBigVideoView NERtcVideoView
     */
    abstract fun updateLocalVideoView(
        ryBigVideoView: RCRTCVideoView?,
        wyBigVideoView: NERtcVideoView?
    )

    /**
     * 设置RTC的媒体数据双流实例(true大小流,false单流 )
     * @param enabled Boolean
     */
    abstract fun setOpenDualVideo(enabled: Boolean)

    /**
     * 开启媒体资源
     */
    abstract fun startLocalCamera()

    /**
     * 关闭媒体资源
     */
    abstract fun stopLocalCamera()

    /**
     * 请求屏幕共享权限
     * @param activity Activity
     */
    abstract fun requestScreenSharingPermission(activity: Activity)

    /**
     * 开启屏幕共享
     * @param activity Activity
     * @param data Intent?
     */
    abstract fun startScreenSharing(activity: Activity, data: Intent?)

    /**
     * 关闭屏幕共享
     */
    abstract fun stopScreenSharing()

    /**
     * 切换前置摄像头
     */
    abstract fun switchCamera()

    /**
     * 注册加入房间状态回调
     * @param mySmartMeetingEventHandler MySmartMeetingEventHandler 监听事件接口传入
     */
    abstract fun registerJoinRoomStatusListener(mySmartMeetingEventHandler: MySmartMeetingEventHandler)

    /**
     * 注册房间状态回调
     */
    abstract fun registerRoomStatusListener()

    /**
     * 取消监听状态
     */
    abstract fun unregisterRoomStatusListener()

    /**
     * 发布本地音视频流
     */
    abstract fun publishDefaultAVStream()

    /**
     * 成员进入后获取用户列表
     */
    abstract fun getRoomRemoteUsers()


    /**
     * 订阅远端用户单独音视频流(非屏幕镜像)
     * @param userID String
     */
    abstract fun subscribeVideoRemoteUser(userID: String)

    abstract fun subscribeAudioRemoteUser(userID: String)

    /**
     * switchNormalOrTinyStream 切换大小流
     */
    abstract fun switchNormalOrTinyStream(userID: String, isTiny: Boolean)

    /**
     * 订阅远端用户共享音视频流(屏幕镜像)
     * @param userID String
     * @param ryVideoView RCRTCVideoView
     * @param wyVideoView NERtcVideoView
     * @param activity Activity
     */
    abstract fun subscribeShareRemoteUser(
        userID: String,
        ryVideoView: RCRTCVideoView?,
        wyVideoView: NERtcVideoView?,
        activity: Activity
    )

    /**
     * IM单订阅切换
     * @param userID String
     * @param isStopShare Boolean
     * @param isHaveScreenShare Boolean
     * @param ryVideoView RCRTCVideoView
     * @param wyVideoView NERtcVideoView
     */
    abstract fun unsubscribeAgainSubscribe(
        userID: String,
        isStopShare: Boolean,
        isHaveScreenShare: Boolean,
        ryVideoView: RCRTCVideoView?,
        wyVideoView: NERtcVideoView?
    )

    /**
     * 获取是否需要保存状态
     * @return Boolean
     */
    abstract fun getIsSave(): Boolean

    /**
     * 设置是否需要保存状态
     * @param save Boolean
     */
    abstract fun setSave(save: Boolean)

    /**
     * The shared instance is typed as SmartMeetingHelperImpl rather than this abstract class, so
     * callers see the implementation type directly.
     */
    companion object {
        // SYNCHRONIZED lazy builds the helper once, on first access. Threads that ask for it at
        // the same time wait on one lock and all receive the same object.
        val instance: SmartMeetingHelperImpl by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            // This runs while the lazy lock is held, so the constructor must not read instance
            // itself. If the constructor throws, the value stays uninitialized and the next access
            // tries again.
            SmartMeetingHelperImpl()
        }
    }
}
