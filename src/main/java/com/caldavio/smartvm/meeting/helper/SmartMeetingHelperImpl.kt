/*
 * Sends each meeting operation to one of two RTC backends, IRYSmartMeetingHelper.instance or
 * IWYSmartMeetingHelper.instance, based on the mChannel string. mChannel defaults to
 * ChannelType.WANGYI and can be changed through the channel property. Most methods check the value
 * at call time, so a value that matches neither backend turns them into no-ops. A few methods
 * ignore the channel and always use one backend. initMeetingEngine registers the listener and
 * starts the SDK only for the channel current at that moment, so the channel has to be set first.
 */
package com.caldavio.smartvm.meeting.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.widget.RelativeLayout

import cn.rongcloud.rtc.api.stream.RCRTCVideoView
import cn.rongcloud.rtc.base.RCRTCRoomType

import com.netease.lava.nertc.sdk.video.NERtcVideoView
import com.caldavio.smartvc.common.ISmartMeetingHelper
import com.caldavio.smartvm.common_lib.constans.ConstansHelper
import com.caldavio.smartvm.common_lib.constans.VideoConstants.ChannelType
import com.caldavio.smartvm.meeting.constant.Constants
import com.caldavio.smartvm.meeting.utils.TextHelper
import com.caldavio.smartvm.rongyun.IRYSmartMeetingHelper
import com.caldavio.smartvm.wangyi.IWYSmartMeetingHelper

/**
 * @des 视频会议通道判断帮助类
 */
class SmartMeetingHelperImpl : ISmartMeetingHelper() {

    // "1": RongCloud, "2": NetEase
    private var mChannel: String = ChannelType.WANGYI

    /**
     * The listener is registered with the current backend even when isNotInitSDK is true. SDK init
     * only runs when isNotInitSDK is false, using the app key for that backend from
     * SmartVMSDK.instance.
     */
    override fun initMeetingEngine(context: Context, isNotInitSDK: Boolean) {
        registerJoinRoomStatusListener(MySmartMeetingEventHandler())
        if (!isNotInitSDK) {
            when (mChannel) {
                ChannelType.RONGYUN -> IRYSmartMeetingHelper.instance.initMeetingEngine(
                    context, SmartVMSDK.instance.rongAppKey
                )
                ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.initWangYiRTC(
                    context, SmartVMSDK.instance.wangYAppKey
                )
                else -> {}
            }
        }
    }

    override fun joinMeetingRoom(context: Context, hyId: String, hyType: String, token: String) {
        // This is written on every call, even when the channel matches neither backend and nothing
        // is joined.
        ConstansHelper.instance.localResourceId = TextHelper.getLocalVideoUserId().toString()
        when (mChannel) {
            ChannelType.RONGYUN -> {
                // hyType "3" selects MEETING; any other value, including an empty string, selects
                // LIVE_AUDIO_VIDEO.
                val roomType = when (hyType) {
                    "3" -> RCRTCRoomType.MEETING
                    else -> RCRTCRoomType.LIVE_AUDIO_VIDEO
                }
                IRYSmartMeetingHelper.instance.joinMeetingRoom(
                    context, hyId, roomType, token
                )
            }
            ChannelType.WANGYI -> {
                // This is the same choice as plain numbers: "3" gives 0 and anything else gives 1.
                // Unlike the other branch, this call also gets the local user id without toString.
                val roomType = when (hyType) {
                    "3" -> 0
                    else -> 1
                }
                IWYSmartMeetingHelper.instance.joinMeetingRoom(
                    context, hyId, roomType, token, TextHelper.getLocalVideoUserId()
                )
            }
            else -> {
            }
        }
    }

    override fun publishDefaultAVStream() {
        when (mChannel) {
            ChannelType.RONGYUN -> IRYSmartMeetingHelper.instance.publishDefaultAVStream()
            ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.publishDefaultAVStream()
            else -> {}
        }
    }

    /**
     * There is only a RONGYUN branch, so with WANGYI or any other channel this does nothing.
     */
    override fun getRoomRemoteUsers() {
        when (mChannel) {
            ChannelType.RONGYUN -> IRYSmartMeetingHelper.instance.getRoomRemoteUsers()
            else -> {}
        }
    }

    override fun registerJoinRoomStatusListener(mySmartMeetingEventHandler: MySmartMeetingEventHandler) {
        when (mChannel) {
            ChannelType.RONGYUN -> IRYSmartMeetingHelper.instance.registerJoinRoomStatusListener(mySmartMeetingEventHandler)
            ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.registerJoinRoomStatusListener(mySmartMeetingEventHandler)
            else -> {}
        }
    }

    /**
     * Both backends get the local video user id as a string to say whose camera to start.
     */
    override fun startLocalCamera() {
        when (mChannel) {
            ChannelType.RONGYUN -> IRYSmartMeetingHelper.instance.startLocalCamera(TextHelper.getLocalVideoUserId().toString())
            ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.startLocalCamera(TextHelper.getLocalVideoUserId().toString())
            else -> {}
        }
    }

    override fun stopLocalCamera() {
        when (mChannel) {
            ChannelType.RONGYUN -> IRYSmartMeetingHelper.instance.stopLocalCamera(TextHelper.getLocalVideoUserId().toString())
            ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.stopLocalCamera(TextHelper.getLocalVideoUserId().toString())
            else -> {}
        }
    }

    /**
     * Only the view for the current backend is used; if that one is null the call does nothing,
     * and the other view is ignored.
     */
    override fun updateLocalVideoView(ryBigVideoView: RCRTCVideoView?, wyBigVideoView: NERtcVideoView?) {
        when (mChannel) {
            ChannelType.RONGYUN -> if (ryBigVideoView != null) IRYSmartMeetingHelper.instance.updateLocalVideoView(ryBigVideoView)
            ChannelType.WANGYI -> if (wyBigVideoView != null) IWYSmartMeetingHelper.instance.updateLocalVideoView(wyBigVideoView)
            else -> {}
        }
    }

    /**
     * The save flag exists only for WANGYI; on other channels it is ignored.
     */
    override fun setSave(save: Boolean) {
        when (mChannel) {
            ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.setSave(save)
            else -> {}
        }
    }

    /**
     * Returns false for any channel but WANGYI. The !! throws NullPointerException if the WANGYI
     * helper returns null.
     */
    override fun getIsSave(): Boolean {
        return when (mChannel) {
            ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.getIsSave()!!
            else -> false
        }
    }

    override fun isUsedCallMode(isUsed: Boolean, activity: Activity) {
        when (mChannel) {
            ChannelType.RONGYUN -> IRYSmartMeetingHelper.instance.isUsedCallMode(isUsed, activity)
            ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.isUsedCallMode(isUsed, activity)
            else -> {}
        }
    }

    /**
     * Does not check mChannel: it always calls the WANGYI helper and returns its Int, even when
     * RONGYUN is selected.
     */
    override fun enableLocalVideo(isOpenStream: Boolean): Int {
        return IWYSmartMeetingHelper.instance.enableLocalVideo(isOpenStream)
    }

    override fun setOpenDualVideo(canOpenDualVideo: Boolean) {
        when (mChannel) {
            ChannelType.RONGYUN -> IRYSmartMeetingHelper.instance.setOpenDualVideo(canOpenDualVideo)
            ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.setOpenDualVideo(canOpenDualVideo)
            else -> {}
        }
    }

    override fun subscribeVideoRemoteUser(userID: String) {
        when (mChannel) {
            ChannelType.RONGYUN -> IRYSmartMeetingHelper.instance.subscribeVideoRemoteUser(userID)
            ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.subscribeVideoRemoteUser(userID)
            else -> {}
        }
    }

    override fun subscribeAudioRemoteUser(userID: String) {
        when (mChannel) {
            ChannelType.RONGYUN -> IRYSmartMeetingHelper.instance.subscribeAudioRemoteUser(userID)
            ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.subscribeAudioRemoteUser(userID)
            else -> {}
        }
    }

    /**
     * Only the view for the current backend is passed, and it may be null because it is not
     * checked here.
     */
    override fun setScalingType(
        ryBigVideoView: RCRTCVideoView?, wyBigVideoView: NERtcVideoView?,
        bigVideoFillMode: Int
    ) {
        when (mChannel) {
            ChannelType.RONGYUN -> IRYSmartMeetingHelper.instance.setScalingType(ryBigVideoView, bigVideoFillMode)
            ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.setScalingType(wyBigVideoView, bigVideoFillMode)
            else -> {}
        }
    }

    override fun addVideoView(
        flBigContainer: RelativeLayout, ryBigVideoView: RCRTCVideoView?,
        wyBigVideoView: NERtcVideoView?, isVirtual: Boolean
    ) {
        when (mChannel) {
            ChannelType.RONGYUN -> IRYSmartMeetingHelper.instance.addVideoView(flBigContainer, ryBigVideoView, isVirtual)
            ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.addVideoView(flBigContainer, wyBigVideoView, isVirtual)
            else -> {}
        }
    }

    override fun leaveMeetingRoom() {
        when (mChannel) {
            ChannelType.RONGYUN -> IRYSmartMeetingHelper.instance.leaveRoom()
            ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.leaveRoom()
            else -> {}
        }
    }

    /**
     * Always asks the RONGYUN helper, whatever the current channel is.
     */
    override fun getRYLocalVideoView(): RCRTCVideoView? {
        return IRYSmartMeetingHelper.instance.getRYLocalVideoView()
    }

    /**
     * Setting this does not re-run init or listener registration. It only changes where later
     * calls are routed, so a change after initMeetingEngine sends calls to a backend this class
     * never set up.
     */
    override var channel: String
        get() = mChannel
        set(channel) {
            this.mChannel = channel
        }

    /**
     * Returns null unless the channel is RONGYUN. Then it reuses mRYVideoView if present, or else
     * builds a new view from context. For example, with WANGYI selected a non-null mRYVideoView
     * still gives null.
     */
    override fun initRYVideoView(context: Context, mRYVideoView: RCRTCVideoView?): RCRTCVideoView? {
        var ryVideoView: RCRTCVideoView? = null
        when (mChannel) {
            ChannelType.RONGYUN -> ryVideoView = when (mRYVideoView) {
                null -> RCRTCVideoView(context)
                else -> {
                    mRYVideoView
                }
            }
            else -> {
            }
        }
        return ryVideoView
    }

    /**
     * This mirrors initRYVideoView: it is non-null only for WANGYI, reusing neVideoView or
     * creating one from context.
     */
    override fun initWYVideoView(context: Context, neVideoView: NERtcVideoView?): NERtcVideoView? {
        var wyVideoView: NERtcVideoView? = null
        when (mChannel) {
            ChannelType.WANGYI -> wyVideoView = when (neVideoView) {
                null -> NERtcVideoView(context)
                else -> {
                    neVideoView
                }
            }
            else -> {
            }
        }
        return wyVideoView
    }

    /**
     * The log file path is set only for WANGYI.
     */
    override fun setLogFilePath() {
        when (mChannel) {
            ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.setLogFilePath()
            else -> {}
        }
    }

    /**
     * Does not check the channel: the speakerphone state always comes from the WANGYI helper.
     */
    override fun isSpeakerphoneOn(): Boolean {
        return IWYSmartMeetingHelper.instance.isSpeakerphoneOn()
    }

    /**
     * The mute flag is passed through unchanged together with the local user id as a string.
     */
    override fun isEnableLocalMic(mute: Boolean) {
        when (mChannel) {
            ChannelType.RONGYUN -> IRYSmartMeetingHelper.instance.isEnableLocalMic(TextHelper.getLocalVideoUserId().toString(), mute)
            ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.isEnableLocalMic(TextHelper.getLocalVideoUserId().toString(), mute)
            else -> {}
        }
    }

    override fun isEnableSpeaker(enableSpeaker: Boolean) {
        when (mChannel) {
            ChannelType.RONGYUN -> IRYSmartMeetingHelper.instance.isEnableSpeaker(enableSpeaker)
            ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.isEnableSpeaker(enableSpeaker)
            else -> {}
        }
    }

    override fun unregisterRoomStatusListener() {
        when (mChannel) {
            ChannelType.RONGYUN -> IRYSmartMeetingHelper.instance.unregisterRoomStatusListener()
            ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.unregisterRoomStatusListener()
            else -> {}
        }
    }

    /**
     * Release goes only to the backend currently selected; if the channel was changed, the other
     * backend is not released here.
     */
    override fun release() {
        when (mChannel) {
            ChannelType.RONGYUN ->
                IRYSmartMeetingHelper.instance.release()
            ChannelType.WANGYI ->
                IWYSmartMeetingHelper.instance.release()
            else -> {
            }
        }
    }

    override fun registerRoomStatusListener() {
        when (mChannel) {
            ChannelType.RONGYUN ->
                IRYSmartMeetingHelper.instance.registerRoomStatusListener()
            ChannelType.WANGYI ->
                IWYSmartMeetingHelper.instance.registerRoomStatusListener()
            else -> {
            }
        }
    }

    /**
     * Does not depend on the channel. It starts the system screen-capture consent screen with
     * request code Constants.RequestCode.SCREEN_SHARING, and the resulting Intent is what
     * startScreenSharing takes as data.
     */
    override fun requestScreenSharingPermission(activity: Activity) {
        val mMediaProjectionManager: MediaProjectionManager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        activity.startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), Constants.RequestCode.SCREEN_SHARING)
    }

    /**
     * RONGYUN gets both the activity and data, while WANGYI gets only data. Either may receive a
     * null data.
     */
    override fun startScreenSharing(activity: Activity, data: Intent?) {
        when (mChannel) {
            ChannelType.RONGYUN ->
                IRYSmartMeetingHelper.instance.startScreenSharing(activity, data)
            ChannelType.WANGYI ->
                IWYSmartMeetingHelper.instance.startScreenSharing(data)
            else -> {
            }
        }
    }

    /**
     * The !! on the current backend's view throws NullPointerException if that view is null; the
     * other view may safely be null.
     */
    override fun subscribeShareRemoteUser(
        userID: String, ryVideoView: RCRTCVideoView?, wyVideoView: NERtcVideoView?, activity: Activity
    ) {
        when (mChannel) {
            ChannelType.RONGYUN ->
                IRYSmartMeetingHelper.instance.subscribeShareRemoteUser(userID, ryVideoView!!, activity)
            ChannelType.WANGYI ->
                IWYSmartMeetingHelper.instance.subscribeShareRemoteUser(userID, wyVideoView!!)
            else -> {
            }
        }
    }

    override fun stopScreenSharing() {
        when (mChannel) {
            ChannelType.RONGYUN ->
                IRYSmartMeetingHelper.instance.stopScreenSharing()
            ChannelType.WANGYI ->
                IWYSmartMeetingHelper.instance.stopScreenSharing()
            else -> {
            }
        }
    }

    /**
     * The backends read different flags. RONGYUN uses isShareMode and ignores isHaveScreenShare.
     * WANGYI uses isHaveScreenShare and goes through setupRemoteVideoCanvas instead.
     */
    override fun unsubscribeAgainSubscribe(
        userID: String, isShareMode: Boolean, isHaveScreenShare: Boolean,
        ryVideoView: RCRTCVideoView?, wyVideoView: NERtcVideoView?
    ) {
        when (mChannel) {
            ChannelType.RONGYUN ->
                IRYSmartMeetingHelper.instance.unsubscribeAgainSubscribe(userID, isShareMode, ryVideoView)
            ChannelType.WANGYI ->
                IWYSmartMeetingHelper.instance.setupRemoteVideoCanvas(userID, wyVideoView, isHaveScreenShare)
            else -> {
            }
        }
    }

    override fun switchNormalOrTinyStream(userID: String, isTiny: Boolean) {
        when (mChannel) {
            ChannelType.RONGYUN -> IRYSmartMeetingHelper.instance.switchToNormalOrTinyStream(userID, isTiny)
            ChannelType.WANGYI -> IWYSmartMeetingHelper.instance.switchToNormalOrTinyStream(userID, isTiny)
            else -> {}
        }
    }

    /**
     * This is not an override, so it can only be called through a SmartMeetingHelperImpl
     * reference, not through ISmartMeetingHelper.
     */
    fun unsubscribeVideoStreams(userID : String) {
        when (mChannel) {
            ChannelType.RONGYUN ->
                IRYSmartMeetingHelper.instance.unsubscribeVideoStreams(userID)
            ChannelType.WANGYI ->
                IWYSmartMeetingHelper.instance.unsubscribeVideoStreams(userID)
            else -> {
            }
        }
    }

    override fun switchCamera() {
        when (mChannel) {
            ChannelType.RONGYUN ->
                IRYSmartMeetingHelper.instance.switchCamera()
            ChannelType.WANGYI ->
                IWYSmartMeetingHelper.instance.switchCamera()
            else -> {
            }
        }
    }

    /**
     * Reports true when the channel matches neither backend.
     */
    override fun isFrontCamera(): Boolean {
        return when (mChannel) {
            ChannelType.RONGYUN ->
                IRYSmartMeetingHelper.instance.isFrontCamera()
            ChannelType.WANGYI ->
                IWYSmartMeetingHelper.instance.isFrontCamera()
            else -> {
                true
            }
        }
    }

    /**
     * RONGYUN ignores both enable and interval; only WANGYI receives them.
     */
    override fun enableAudioVolumeIndication(enable: Boolean, interval: Int) {
        when (mChannel) {
            ChannelType.RONGYUN ->
                IRYSmartMeetingHelper.instance.enableAudioVolumeIndication()
            ChannelType.WANGYI ->
                IWYSmartMeetingHelper.instance.enableAudioVolumeIndication(enable, interval)
            else -> {
            }
        }
    }

    companion object {
        /**
         * Holds the simple class name, "SmartMeetingHelperImpl".
         */
        val TAG: String = SmartMeetingHelperImpl::class.java.simpleName
    }
}
