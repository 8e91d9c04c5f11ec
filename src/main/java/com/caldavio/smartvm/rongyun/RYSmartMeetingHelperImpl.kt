/*
 * Runs a meeting on the RongCloud IM and RTC SDKs and reports each outcome to one
 * SmartMeetingEventHandler as JniObjs events. The expected order is initMeetingEngine, then
 * registerJoinRoomStatusListener, then joinMeetingRoom, which connects the IM client if needed,
 * then re-initialises the RTC engine and joins the room. The publish, subscribe and
 * registerRoomStatusListener methods assume the engine already holds a room. Shared state is the
 * handler, the room type chosen at join, a join retry counter and mLeaveRoomState, which leave
 * callbacks write and the join path reads to decide whether to wait first.
 */
package com.caldavio.smartvm.rongyun

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.text.TextUtils
import android.util.Log
import android.widget.RelativeLayout

import cn.rongcloud.rtc.api.RCRTCConfig
import cn.rongcloud.rtc.api.RCRTCEngine
import cn.rongcloud.rtc.api.RCRTCRemoteUser
import cn.rongcloud.rtc.api.RCRTCRoom
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback
import cn.rongcloud.rtc.api.stream.RCRTCInputStream
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig
import cn.rongcloud.rtc.api.stream.RCRTCVideoView
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo
import cn.rongcloud.rtc.base.RCRTCMediaType
import cn.rongcloud.rtc.base.RCRTCParamsType
import cn.rongcloud.rtc.base.RCRTCResourceState
import cn.rongcloud.rtc.base.RCRTCRoomType
import cn.rongcloud.rtc.base.RCRTCStream
import cn.rongcloud.rtc.base.RCRTCStreamType
import cn.rongcloud.rtc.base.RTCErrorCode
import cn.rongcloud.rtc.core.RendererCommon

import com.caldavio.smartvm.common_lib.SmartMeetingEventHandler
import com.caldavio.smartvm.common_lib.constans.JniObjs
import com.caldavio.smartvm.common_lib.constans.VideoConstants.RongIMErrorCode
import com.caldavio.smartvm.common_lib.constans.VideoConstants.StatusCode
import com.caldavio.smartvm.common_lib.constans.VideoConstants.VideoEventType
import com.caldavio.smartvm.common_lib.constans.VideoConstants.VideoScalingType
import com.caldavio.smartvm.rongyun.screen.ScreenSharingUtils
import com.caldavio.smartvm.rongyun.utils.ConvertCode
import com.caldavio.smartvm.rongyun.event.RongPublishSuccessEvent

import io.reactivex.Observable
import io.rong.imlib.RongIMClient

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

/**
 * Most overrides act on the process-wide RCRTCEngine and RongIMClient singletons instead of held
 * references, so the room they touch is whatever the engine currently holds, not something this
 * instance owns.
 */
class RYSmartMeetingHelperImpl : IRYSmartMeetingHelper() {

    companion object {
        val TAG: String = RYSmartMeetingHelperImpl::class.java.simpleName
    }

    /**
     * Room type from the last joinMeetingRoom call; publishDefaultAVStream chooses live or plain
     * publishing from it, and it stays LIVE_AUDIO_VIDEO until a join sets it.
     */
    private var mMeetingType = RCRTCRoomType.LIVE_AUDIO_VIDEO
    /**
     * Null until registerJoinRoomStatusListener; most notifications use ?. and are dropped while
     * it is null, but registerRoomStatusListener uses !! and throws instead.
     */
    private var mListener: SmartMeetingEventHandler? = null
    /**
     * Cached local preview view, filled only by updateLocalVideoView when the engine already has a
     * view, and returned by getRYLocalVideoView.
     */
    private var mRYVideoView: RCRTCVideoView? = null
    /**
     * Counts join attempts that failed with error value 50002; reset to 0 by each joinMeetingRoom
     * and each successful join.
     */
    private var mErrorCount = 0
    /**
     * Replaced on every startScreenSharing, so stopScreenSharing only reaches the most recent
     * instance.
     */
    private var mScreenSharingUtils: ScreenSharingUtils? = null
    /**
     * Holds "SUCCESS" or "FAIL" after a leave callback and the empty string while joined;
     * setConfigJoinRoom treats empty as still in a room and defers the join.
     */
    var mLeaveRoomState = "SUCCESS"

    /**
     * Waits two seconds on an RxJava timer, which by default fires on the computation scheduler,
     * so the deferred setConfigJoinRoom runs off the caller's thread.
     */
    @SuppressLint("CheckResult")
    private fun delayedJoinRoom(roomId: String, meetingType: RCRTCRoomType,context: Context){
        Log.d(TAG, "delayedJoinRoom: $mLeaveRoomState" )
        // Forcing SUCCESS before the timer lets the deferred setConfigJoinRoom pass its empty
        // check even if the earlier leave never called back, so normally only one deferral
        // happens.
        mLeaveRoomState = "SUCCESS"
        Observable.timer(2, TimeUnit.SECONDS)
            .subscribe { setConfigJoinRoom(roomId, meetingType, context) }
    }

    /**
     * Core join step shared by the IM connect callback, the direct path and retries; it
     * re-initialises the engine, joins, and reports ENTER_ROOM or ERROR through joinRoomResult.
     */
    private fun setConfigJoinRoom(roomId: String, meetingType: RCRTCRoomType,context: Context){
        Log.d(TAG, "setConfigJoinRoom: $mLeaveRoomState" )
        // An empty state means a previous join succeeded and no leave has reported since; joining
        // now would overlap that session, so the join is postponed.
        if (TextUtils.isEmpty(mLeaveRoomState)){
            delayedJoinRoom(roomId,meetingType,context)
            return
        }
        // setRYVideoConfig runs unInit then init, so each join starts from a freshly configured
        // engine with the camera already started.
        setRYVideoConfig(context)
        RCRTCEngine.getInstance().joinRoom(roomId, meetingType, object : IRCRTCResultDataCallback<RCRTCRoom>() {

            override fun onSuccess(rcrtcRoom: RCRTCRoom) {
                val jniObj = JniObjs()
                jniObj.jniType = VideoEventType.ENTER_ROOM
                mListener?.joinRoomResult(jniObj)
                // Clearing the state marks the session as joined, which makes any later
                // setConfigJoinRoom wait until leaveRoom's callback sets SUCCESS or FAIL.
                mErrorCount = 0
                mLeaveRoomState = ""
            }

            override fun onFailed(rtcErrorCode: RTCErrorCode) {
                // Only error value 50002 leads to leave and rejoin. Trace: first failure sets the
                // count to 1 and retries, the second sets 2 and retries, the third sets 3 and
                // falls through to report, so three attempts in total.
                if (rtcErrorCode.getValue() == 50002) {
                    leaveRoom()
                    mErrorCount++
                    if (mErrorCount <= 2) {
                        Thread.sleep(400)//让其退出房间后再加入房间
                        // The recursive call reuses the same arguments; because leaveRoom called
                        // unInit, setRYVideoConfig initialises the engine again, and the 400 ms
                        // sleep blocks the thread the SDK used for this callback.
                        setConfigJoinRoom(roomId, meetingType, context)
                        return
                    }
                }
                val jniObj = JniObjs()
                jniObj.jniType = VideoEventType.ERROR
                // The SDK value is mapped through ConvertCode before it reaches the handler, so
                // handlers see app error codes, not RTC ones.
                jniObj.errorType = ConvertCode.getConvertCode(rtcErrorCode.getValue())
                mListener?.joinRoomResult(jniObj)
            }
        })
    }

    /**
     * 初始化融云设置参数
     */
    private fun setRYVideoConfig(context: Context) {
        // Hardware encoding and decoding plus texture encoding are set on every engine init, and
        // this config is rebuilt for each join.
        val rtcConfig = RCRTCConfig.Builder.create()
            .enableHardwareDecoder(true)
            .enableHardwareEncoder(true)
            .enableEncoderTexture(true)
            .build()
        //先反初始化之前初始化的配置参数
        releaseRongUnInit()
        //初始化
        RCRTCEngine.getInstance().init(context, rtcConfig)
        //配置视频流 大流配置
        val videoConfig = RCRTCVideoStreamConfig.Builder.create()
            //设置全局默认为360 * 640
            .setVideoResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_360_640)
            //帧率为15
            .setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_15)
            .setMinRate(200)
            .setMaxRate(900)
            .build()
        // The default camera stream is set to 360x640 at 15 fps with bitrate bounds 200 to 900 in
        // the SDK's units; these apply to every join, and setVideoProfile does not change them.
        RCRTCEngine.getInstance().getDefaultVideoStream().setVideoConfig(videoConfig)
        // The camera starts with a null callback, so a camera failure at join time reaches no
        // handler; startLocalCamera can start it again later.
        RCRTCEngine.getInstance().getDefaultVideoStream().startCamera(null)
    }

    /**
     * 注册加入融云房间后的状态回调
     */
    override fun registerJoinRoomStatusListener(smartMeetingEventHandler: SmartMeetingEventHandler) {
        // Must precede joinMeetingRoom: join results and all later events go to this handler, and
        // registerRoomStatusListener copies it with !!.
        mListener = smartMeetingEventHandler
    }

    /**
     * 注册房间中出现异常之后的错误回调
     */
    override fun registerRoomStatusListener() {
        // Requires a joined room and a registered handler, since getRoom() and mListener!! are
        // used unchecked; the room events listener and the status report listener both forward to
        // the same handler.
        val roomEvent = MyIRCRTCRoomEventsListener()
        roomEvent.setEventHandler(mListener!!)
        RCRTCEngine.getInstance().getRoom().registerRoomListener(roomEvent)
        //状态回调
        val rtcStatusReportListener = MyIRCRTCStatusReportListener()
        rtcStatusReportListener.setEventHandler(mListener!!)
        RCRTCEngine.getInstance().registerStatusReportListener(rtcStatusReportListener)
    }

    /**
     *  取消注册监听
     */
    override fun unregisterRoomStatusListener() {
        // Clears the audio data listener, the video frame listener and the status report listener;
        // the room listener set in registerRoomStatusListener is left registered.
        RCRTCEngine.getInstance().getDefaultAudioStream()?.setAudioDataListener(null)
        //取消监听音视频流事件
        RCRTCEngine.getInstance().getDefaultVideoStream()?.setVideoFrameListener(null)
        RCRTCEngine.getInstance().unregisterStatusReportListener()
    }

    /*************************

    以下为房间中加入房间前的准备工作

     *************************/

    /**
     * 第一步，初始化
     */
    override fun initMeetingEngine(context: Context, rongAppKey: String) {
        // Must run before joinMeetingRoom, which reads RongIMClient.getInstance() to check the
        // connection.
        RongIMClient.init(context, rongAppKey, true)
    }

    /**
     * 接收融云返回的token 连接IM服务器 第三步
     * @param roomId 房间号
     * @param meetingType 房间模式类型
     * @param token im的token
     */
    override fun joinMeetingRoom(
        context: Context,
        roomId: String,
        meetingType: RCRTCRoomType,
        token: String
    ) {
        // Resets the 50002 retry count and stores the room type before any join, so
        // publishDefaultAVStream later uses this meeting's type.
        mErrorCount = 0
        mMeetingType = meetingType
        // The IM connection must exist before the RTC join; when already CONNECTED the token is
        // ignored and the join starts at once.
        if (RongIMClient.getInstance().currentConnectionStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            // onSuccess chains straight into setConfigJoinRoom, so connect and join form one flow
            // for the caller, and errors from either step arrive as ERROR through joinRoomResult.
            RongIMClient.connect(token, 3, object : RongIMClient.ConnectCallback() {
                override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {
                    val jniObj = JniObjs()
                    jniObj.jniType = VideoEventType.ERROR

                    jniObj.errorType = ConvertCode.getConvertCode(errorCode?.value!!)
                    mListener?.joinRoomResult(jniObj)
                }

                override fun onSuccess(userId: String?) {
                    setConfigJoinRoom(roomId, meetingType, context)
                }

                // Only logs the database status; it has no effect on the join.
                override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus?) {
                    if (code != null) {
                        Log.i(TAG, "onDatabaseOpened" + code.value)
                    }
                }
            })
        } else {
            setConfigJoinRoom(roomId, meetingType, context)
        }
    }

    /**
     * 退出房间
     */
    override fun leaveRoom() {
        // Leaving is asynchronous: mLeaveRoomState becomes SUCCESS or FAIL only when the SDK calls
        // back, while unInit below runs immediately. FAIL is non-empty too, so a later
        // setConfigJoinRoom still proceeds after a failed leave.
        RCRTCEngine.getInstance().leaveRoom(object : IRCRTCResultCallback() {
            override fun onSuccess() {
                mLeaveRoomState = "SUCCESS"
            }
            override fun onFailed(errorCode: RTCErrorCode?) {
                mLeaveRoomState = "FAIL"
            }
        })
        releaseRongUnInit()
    }

    /**
     * 释放融云的sdk
     */
    override fun release() {
        //退出之后再释放融云
        Thread.sleep(300)
        // Only a fixed 300 ms wait on the calling thread separates this from a preceding
        // leaveRoom; mLeaveRoomState is not consulted before IM logout.
        RongIMClient.getInstance().logout()
    }

    /**
     * 与 setRYVideoConfig() 对应 释放之前初始化的所有参数
     */
    override fun releaseRongUnInit() {
        // Called before each engine init in setRYVideoConfig and again from leaveRoom, so a leave
        // followed by a rejoin runs it twice.
        RCRTCEngine.getInstance().unInit()
    }

    /**
     * 按房间类型发布默认的音视频流
     */
    override fun publishDefaultAVStream() {
        // No room means no join has happened, so nothing is published and no event is posted.
        if (RCRTCEngine.getInstance().getRoom() == null) {
            return
        }
        // Live rooms publish through publishDefaultLiveStreams, meeting rooms through
        // publishDefaultStreams, and any other room type publishes nothing.
        when (mMeetingType) {
            RCRTCRoomType.LIVE_AUDIO_VIDEO -> {
                RCRTCEngine.getInstance().getRoom().getLocalUser().publishDefaultLiveStreams(object : IRCRTCResultDataCallback<RCRTCLiveInfo>() {
                    override fun onSuccess(info: RCRTCLiveInfo?) {
                        Log.d("${TAG}发布", "直播发布成功")
                        // On success the RCRTCLiveInfo is posted to EventBus subscribers inside
                        // RongPublishSuccessEvent.
                        EventBus.getDefault().post(RongPublishSuccessEvent(info!!))
                    }
                    override fun onFailed(errorCode: RTCErrorCode?) {
                        Log.d("${TAG}发布", "直播发布失败 ${errorCode?.getValue()}")
                        // The same event type carries null on failure, so subscribers must treat a
                        // null payload as a failed live publish.
                        EventBus.getDefault().post(RongPublishSuccessEvent(null))
                    }
                })
            }

            RCRTCRoomType.MEETING -> { // 会议就是普通的发布 不需要配置Layout
                RCRTCEngine.getInstance().getRoom().getLocalUser().publishDefaultStreams(object : IRCRTCResultCallback() {
                    override fun onSuccess() {
                        Log.d("${TAG}发布", "普通发布成功")
                    }
                    override fun onFailed(rtcErrorCode: RTCErrorCode) {
                        Log.d("${TAG}发布", "普通发布失败：${rtcErrorCode.getReason()}")
                        // One re-publish with a null callback, so a second failure goes unreported
                        // and no further attempt follows.
                        RCRTCEngine.getInstance().getRoom().getLocalUser().publishDefaultStreams(null)
                    }
                });
            }

            else -> {
            }
        }
    }

    override fun setVideoProfile(
        width: Int,
        height: Int,
        frameRate: Int,
        bitRate: Int
    ) {

    }

    /*************************

    以下为房间中加入房间后的功能实现

     *************************/

    /**
     * 获取房间所有的人的数据
     */
    override fun getRoomRemoteUsers() {

        // Walks the users already in the room at call time: each gets its audio subscribed and
        // join, video and audio state events sent. Video is not subscribed here;
        // subscribeAndSetVideoView does that per view.
        if (RCRTCEngine.getInstance().getRoom() == null) {
            return
        }
        val room = RCRTCEngine.getInstance().getRoom()
        val remoteUsers = room.getRemoteUsers()
        for (remoteUser in remoteUsers) {
            val remoteUserID = remoteUser.getUserId()
            //订阅音频流
            subscribeAudioRemoteUser(remoteUserID)
            Log.i("${TAG}已在房间用户", "remoteUserID：${remoteUser.getUserId()}")
            //用户加入状态回调
            sendJoinState(remoteUser)
            //用户视频状态回调
            sendVideoState(remoteUser)
            //用户音频状态回调
            sendAudioState(remoteUser)
        }
    }



    /**
     * 订阅视频流并设置显示窗口
     */
    override fun subscribeAndSetVideoView(
        userID: String,
        isStopShare: Boolean,
        videoView: RCRTCVideoView?
    ) {

        // Subscribes every stream of the user first, then binds one kind of video stream to
        // videoView, chosen by how many streams the user has and by isStopShare. Binding does not
        // wait for the subscribe result, and each bound stream is switched to TINY.
        subscribeVideoRemoteUser(userID)
        val room = RCRTCEngine.getInstance().getRoom()
        room ?: return
        val remoteUser = room.getRemoteUser(userID)
        remoteUser ?: return
        val streams = remoteUser.getStreams()
        for (stream in streams) {
            // Over two streams with isStopShare true: only the video tagged RongRTCScreenShare is
            // bound. Example: audio, camera video and share video with isStopShare true shows the
            // share.
            if (streams.size > 2 && isStopShare) {
                if (stream.getMediaType() ===
                    RCRTCMediaType.VIDEO && stream.tag == "RongRTCScreenShare"
                ) {
                    (stream as RCRTCVideoInputStream).setStreamType(RCRTCStreamType.TINY)
                    // setVideoView is posted to the view's queue so it runs on the UI thread; the
                    // stream type change above happens at once on the caller's thread.
                    videoView?.post { (stream as RCRTCVideoInputStream).setVideoView(videoView) }
                }
                continue
            }
            // One stream or none: it is bound only if it is the share video, so a user whose
            // single stream is the camera gets no view here.
            if (streams.size < 2) {
                if (stream.getMediaType() ===
                    RCRTCMediaType.VIDEO && stream.tag == "RongRTCScreenShare"
                ) {
                    (stream as RCRTCVideoInputStream).setStreamType(RCRTCStreamType.TINY)
                    videoView?.post { (stream as RCRTCVideoInputStream).setVideoView(videoView) }
                }
            } else {
                // Two streams, or over two with isStopShare false: every non-share video is bound.
                // Example: audio plus camera video shows the camera whatever isStopShare is.
                if (stream.getMediaType() ===
                    RCRTCMediaType.VIDEO && stream.tag != "RongRTCScreenShare"
                ) {
                    (stream as RCRTCVideoInputStream).setStreamType(RCRTCStreamType.TINY)
                    videoView?.post { (stream as RCRTCVideoInputStream).setVideoView(videoView) }
                }
            }
        }
    }

    /**
     * 再次订阅流
     */
    override fun unsubscribeAgainSubscribe(userID: String, isStopShare: Boolean, videoView: RCRTCVideoView?) {
        // Nothing is unsubscribed first; it re-subscribes all streams and rebinds the view under
        // the same selection rules as subscribeAndSetVideoView.
        subscribeAndSetVideoView(userID,isStopShare, videoView)
    }

    /**
     * 取消订阅该用户的视频流
     */
    override fun unsubscribeVideoStreams(userID: String) {
        // Only VIDEO streams are collected, so the user's audio stays subscribed; a missing room
        // or user is a silent no-op and results are only logged.
        val room = RCRTCEngine.getInstance().getRoom() ?: return
        val remoteUser = room.getRemoteUser(userID)
        if (remoteUser != null) {
            val subscribeStreams = ArrayList<RCRTCInputStream>()
            for (inputStream in remoteUser.getStreams()) {
                if (inputStream.getMediaType() === RCRTCMediaType.VIDEO) {
                    subscribeStreams.add(inputStream)
                }
            }
            room.getLocalUser().unsubscribeStreams(subscribeStreams, object : IRCRTCResultCallback() {

                override fun onSuccess() {
                    Log.d(TAG,"quxiao liu 取消订阅成功：$userID")
                }
                override fun onFailed(rtcErrorCode: RTCErrorCode) {
                    Log.d( TAG,"quxiao liu 取消订阅失败：$userID")
                }
            })
        }
    }

    /**
     * 是否打开手机的摄像头
     */
    override fun startLocalCamera(userID: String) {
        // The camera restarts asynchronously, but USER_MUTE_VIDEO with isEnableVideo true is sent
        // right away, before the SDK answers; a failed start is only logged.
        if (RCRTCEngine.getInstance().getDefaultVideoStream() == null) {
            return
        }
        RCRTCEngine.getInstance().getDefaultVideoStream().startCamera(object : IRCRTCResultDataCallback<Boolean>() {
            override fun onSuccess(success: Boolean?) {
                Log.d(TAG,"开启摄像头成功")
            }

            override fun onFailed(errorCode: RTCErrorCode?) {
                Log.d(TAG,"开启摄像头失败")
            }
        })

        val jniObj = JniObjs()
        jniObj.jniType = VideoEventType.USER_MUTE_VIDEO
        // userID must be numeric, because toLong throws NumberFormatException otherwise and the
        // event is never sent.
        jniObj.uid = userID.toLong()
        jniObj.isEnableVideo = true
        mListener?.onRoomEventsListener(jniObj)
    }

    /**
     * 是否打开手机的摄像头 停止摄像头
     */
    override fun stopLocalCamera(userID: String) {
        if (RCRTCEngine.getInstance().getDefaultVideoStream() == null) {
            return
        }
        Log.d(TAG,"开启摄像头关闭")
        // Unlike startLocalCamera this call takes no callback; the handler hears isEnableVideo
        // false immediately afterwards.
        RCRTCEngine.getInstance().getDefaultVideoStream().stopCamera()
        val jniObj = JniObjs()
        jniObj.jniType = VideoEventType.USER_MUTE_VIDEO
        jniObj.uid = userID.toLong()
        jniObj.isEnableVideo = false
        mListener?.onRoomEventsListener(jniObj)
    }

    /**
     * 开启屏幕共享功能
     */
    override fun startScreenSharing(activity: Activity, data: Intent?) {
        //开启屏幕共享
        mScreenSharingUtils = ScreenSharingUtils()
        // startScreenShare builds the output stream from the activity and data; data must be
        // non-null because of data!!.
        var outputStream: RCRTCVideoOutputStream? = null
        if (mScreenSharingUtils != null){
            outputStream = mScreenSharingUtils?.startScreenShare(activity,data!!)
        }
        // Needs a joined room, since getRoom() is unchecked. Success reports STATUS_SUCCESS; on
        // failure the stream is published once more with a null callback, so the handler receives
        // no failure event.
        RCRTCEngine.getInstance().getRoom().getLocalUser().publishStream(outputStream, object : IRCRTCResultCallback() {
            override fun onSuccess() {
                Log.d("屏幕共享", "发布成功")
                if (mListener != null) {
                    mListener?.onPublishScreenShareStream(StatusCode.STATUS_SUCCESS)
                }
            }

            override fun onFailed(errorCode: RTCErrorCode?) {
                Log.d("屏幕共享", "发布失败$errorCode${errorCode?.getValue()}")
                RCRTCEngine.getInstance().getRoom().getLocalUser().publishStream(outputStream, null)
            }
        })
    }

    /**
     * 停止屏幕共享
     */
    override fun stopScreenSharing() {
        //关闭屏幕共享
        mScreenSharingUtils?.cancelScreenCast()
    }

    /**
     * 切换远端用户的大小流
     */
    override fun switchToNormalOrTinyStream(userID: String, isTiny: Boolean) {

        // Assumes a joined room (getRoom() is unchecked); an unknown user is ignored. isTiny picks
        // switchToTinyStream, otherwise switchToNormalStream, and outcomes are only logged.
        val remoteUser = RCRTCEngine.getInstance().getRoom().getRemoteUser(userID)
        if (remoteUser != null) {
            if (isTiny) {
                remoteUser.switchToTinyStream(object : IRCRTCResultCallback() {
                    override fun onSuccess() {
                        Log.d(TAG,"切换小流成功")
                    }
                    override fun onFailed(errorCode: RTCErrorCode?) {
                        Log.d(TAG,"切换小流失败")
                    }
                })
            } else {
                remoteUser.switchToNormalStream(object : IRCRTCResultCallback() {
                    override fun onSuccess() {
                        Log.d(TAG,"切换大流成功")
                    }
                    override fun onFailed(errorCode: RTCErrorCode?) {
                        Log.d(TAG,"切换大流失败")
                    }
                })
            }
        }
    }

    /**
     * 订阅屏幕共享的流
     */
    override fun subscribeShareRemoteUser(userID: String, videoView: RCRTCVideoView, activity: Activity) {
        Log.d(TAG+"屏幕共享订阅", "remoteUserID：$userID")

        //判断流是否存在
        if (RCRTCEngine.getInstance().getRoom() == null) {
            return
        }
        // Looks up the VIDEO stream tagged RongRTCScreenShare; if the user or that stream is
        // missing, nothing is subscribed and no event is sent.
        if (RCRTCEngine.getInstance().getRoom().getRemoteUser(userID) != null) {

            val remoteUser = RCRTCEngine.getInstance().getRoom().getRemoteUser(userID)
            val stream = remoteUser.getStream(
                "RongRTCScreenShare",
                RCRTCMediaType.VIDEO
            )
            if (stream != null) {
                RCRTCEngine.getInstance().getRoom().getLocalUser()
                    .subscribeStream(stream, object : IRCRTCResultCallback() {
                        override fun onSuccess() {
                            Log.d(TAG+"屏幕共享订阅成功", "remoteUserID：$userID")
                            // The user may have left while the subscribe was in flight, so
                            // presence is checked again before binding; the share is set to
                            // NORMAL, unlike the TINY used in subscribeAndSetVideoView.
                            if (RCRTCEngine.getInstance().getRoom().getRemoteUser(userID) != null) {
                                //获取屏幕共享流进行显示
                                (stream as RCRTCVideoInputStream).setStreamType(RCRTCStreamType.NORMAL)
                                videoView.post {
                                    (stream as RCRTCVideoInputStream).setVideoView(videoView)
                                }
                            }
                        }
                        override fun onFailed(errorCode: RTCErrorCode) {
                            // Only an HTTP timeout leads to a retry, and only while the user is
                            // still in the room with streams. The retry passes a null callback, so
                            // a second failure is not reported.
                            if (RTCErrorCode.RongRTCCodeHttpTimeoutError === errorCode) {
                                val remoteUserNull =
                                    RCRTCEngine.getInstance().getRoom().getRemoteUser(userID)
                                if (remoteUserNull?.getStreams() != null &&
                                    RCRTCEngine.getInstance().getRoom()
                                        .getRemoteUser(userID.toString()).getStreams().size > 0
                                ) {
                                    Log.d(TAG+"屏幕共享订阅失败", "remoteUserID：$userID errorCode:${errorCode.getValue()}")
                                    //如果本人没退出房间则尝试重新订阅
                                    RCRTCEngine.getInstance()
                                        .getRoom().getLocalUser().subscribeStream(stream, null)
                                }
                            }
                        }
                    })
            }
        }
    }

    /**
     * 订阅音频
     */
    override fun subscribeAudioRemoteUser(userID: String) {
        // Subscribes only AUDIO streams; an HTTP timeout triggers one repeat with a null callback
        // while the user still lists streams, and any other error is dropped.
        val room = RCRTCEngine.getInstance().getRoom() ?: return
        val remoteUser = room.getRemoteUser(userID)
        if (remoteUser != null) {
            val audioStreams = ArrayList<RCRTCInputStream>()
            for (inputStream in remoteUser.getStreams()) {
                if (inputStream.getMediaType() ===
                    RCRTCMediaType.AUDIO
                ) {
                    audioStreams.add(inputStream)
                }
            }
            //订阅
            room.getLocalUser().subscribeStreams(audioStreams, object : IRCRTCResultCallback() {
                override fun onSuccess() {
                    Log.d(TAG+"订阅音频成功", "remoteUserID：$userID")
                }
                override fun onFailed(errorCode: RTCErrorCode) {
                    if (RTCErrorCode.RongRTCCodeHttpTimeoutError === errorCode &&
                        remoteUser.getStreams() != null && remoteUser.getStreams().size > 0
                    ) {
                        Log.d(TAG+"订阅音频失败", "remoteUserID：$userID")
                        room.getLocalUser().subscribeStreams(audioStreams, null)
                    }
                }
            })
        }
    }

    /**
     * 订阅视频流
     */
    override fun subscribeVideoRemoteUser(userID: String) {
        // Every stream of the user is added, not only video ones, so audio is subscribed again as
        // well; the timeout re-attempt follows the same rule as subscribeAudioRemoteUser.
        val room = RCRTCEngine.getInstance().getRoom() ?: return
        val remoteUser = room.getRemoteUser(userID)
        if (remoteUser != null) {
            val videoStreams = ArrayList<RCRTCInputStream>()
            videoStreams.addAll(remoteUser.getStreams())
            //订阅
            room.getLocalUser().subscribeStreams(videoStreams, object : IRCRTCResultCallback() {
                override fun onSuccess() {
                    Log.d(TAG+"订阅视频成功", "remoteUserID：$userID")
                }
                override fun onFailed(errorCode: RTCErrorCode) {
                    if (RTCErrorCode.RongRTCCodeHttpTimeoutError === errorCode &&
                        remoteUser.getStreams() != null && remoteUser.getStreams().size > 0
                    ) {
                        Log.d(TAG+"订阅视频失败", "remoteUserID：$userID")
                        room.getLocalUser().subscribeStreams(videoStreams, null)
                    }
                }
            })
        }
    }

    /**
     * 更新本地视频的预览窗口
     */
    override fun updateLocalVideoView(svBig: RCRTCVideoView) {
        // An already-set local view is cached and kept. svBig is applied only when none exists,
        // and in that branch mRYVideoView is not updated, so getRYLocalVideoView returns the
        // earlier value. Without a camera stream (an audience never starts the engine) there is
        // no local view.
        if (RCRTCEngine.getInstance().getDefaultVideoStream() == null) {
            return
        }
        if (RCRTCEngine.getInstance().getDefaultVideoStream().getVideoView() != null) {
            mRYVideoView = RCRTCEngine.getInstance().getDefaultVideoStream().getVideoView()
        } else {
            RCRTCEngine.getInstance().getDefaultVideoStream().setVideoView(svBig)
        }
    }

    /**
     * 添加视频到播放窗口
     */
    override fun addVideoView(
        flBigContainer: RelativeLayout,
        mRYBigVideoView: RCRTCVideoView?,
        mRYzOrderMediaOverlay: Boolean
    ) {
        // Clearing the container first keeps at most the given view in it; a view still inside
        // another parent has that parent cast to RelativeLayout and emptied, because Android's
        // addView throws for a child that already has a parent.
        flBigContainer.removeAllViews()
        mRYBigVideoView?.setZOrderMediaOverlay(mRYzOrderMediaOverlay)
        if (mRYBigVideoView != null) {
            if (mRYBigVideoView.parent != null) {
                (mRYBigVideoView.parent as RelativeLayout).removeAllViews()
            }
            flBigContainer.addView(mRYBigVideoView)
        }
    }

    /**
     * 获取本地视频的视图
     */
    override fun getRYLocalVideoView(): RCRTCVideoView? {
        return mRYVideoView
    }

    /**
     * 前后摄像头转换
     */
    override fun switchCamera() {
        if (RCRTCEngine.getInstance().getDefaultAudioStream() == null) {
            return
        }
        RCRTCEngine.getInstance().getDefaultVideoStream().switchCamera(null)
    }

    /**
     * 是否为前置摄像头 默认前置摄像头
     */
    override fun isFrontCamera(): Boolean {
        if (RCRTCEngine.getInstance().getDefaultVideoStream() == null) {
            return true
        }
        return  RCRTCEngine.getInstance().getDefaultVideoStream().isFrontCamera()

    }

    /**
     * 是否允许使用扬声器
     */
    override fun isEnableSpeaker(isEnable: Boolean) {
        RCRTCEngine.getInstance().enableSpeaker(isEnable)
    }

    /**
     * 是否为 通话模式
     */
    override fun isUsedCallMode(isUsed: Boolean, activity: Activity) {
        // AudioManager's mode applies to the whole device, not just this app:
        // MODE_IN_COMMUNICATION when isUsed, otherwise MODE_NORMAL.
        val mAudioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        //通话模式 扬声器开关的使用方式 AUDIOMODE_IN_COMMUNICATION MODE_IN_COMMUNICATION
        mAudioManager.mode = if (isUsed) AudioManager.MODE_IN_COMMUNICATION else AudioManager.MODE_NORMAL
    }

    /**
     * 麦克风开关
     */
    override fun isEnableLocalMic(userID: String, mute: Boolean) {
        // mute true silences the local mic, and the MUTE_AUDIO event copies mute into
        // isDisableAudio, so true there means audio off; userID must parse as a Long.
        if (RCRTCEngine.getInstance().getDefaultAudioStream() == null) {
            return
        }
        //这个就是麦克风开关
        RCRTCEngine.getInstance().getDefaultAudioStream().mute(mute)
        //通知本地的监听
        val jniObj = JniObjs()
        jniObj.jniType = VideoEventType.MUTE_AUDIO
        jniObj.uid = userID.toLong()
        jniObj.isDisableAudio = mute
        mListener?.onRoomEventsListener(jniObj)
    }
    /**
     * 用户加入房间信息
     */
    override fun sendJoinState(remoteUser: RCRTCRemoteUser) {
        val jniObj = JniObjs()
        jniObj.jniType = VideoEventType.USER_JOIN
        // uid is set only for a non-null id, otherwise it keeps the JniObjs default; a non-numeric
        // id throws from toLong.
        remoteUser.getUserId()?.let { jniObj.uid = remoteUser.getUserId().toLong() }
        mListener?.onRoomEventsListener(jniObj)
    }

    /**
     * 获取用户视频状态回调
     */
    override fun sendVideoState(remoteUser: RCRTCRemoteUser) {
        val jniObj = JniObjs()
        jniObj.jniType = VideoEventType.USER_MUTE_VIDEO
        remoteUser.getUserId()?.let { jniObj.uid = remoteUser.getUserId().toLong() }
        //判断远端用户是否打开摄像头
        if (remoteUser.getStreams().size > 0 &&
            remoteUser.getStream("RongCloudRTC", RCRTCMediaType.VIDEO) != null
        ) {
            val stream: RCRTCStream? = remoteUser.getStream("RongCloudRTC",
                RCRTCMediaType.VIDEO
            )
            // isEnableVideo is true only when the video stream tagged RongCloudRTC is in NORMAL
            // state; a user without that stream leaves the field at its JniObjs default.
            jniObj.isEnableVideo = stream!!.getResourceState() ===
                    RCRTCResourceState.NORMAL // 是否可见
        }
        mListener?.onRoomEventsListener(jniObj)
    }

    /**
     * 获取用户音频状态回调
     */
    override fun sendAudioState(remoteUser: RCRTCRemoteUser) {
        val jniObj = JniObjs()
        jniObj.jniType = VideoEventType.MUTE_AUDIO
        remoteUser.getUserId()?.let { jniObj.uid = remoteUser.getUserId().toLong() }
        //判断远端用户是否打开麦克风
        if (remoteUser.getStreams().size >
            0 && remoteUser.getStream("RongCloudRTC", RCRTCMediaType.AUDIO) != null
        ) {
            val stream: RCRTCStream? = remoteUser.getStream("RongCloudRTC",
                RCRTCMediaType.AUDIO
            )
            // Mirror of the video rule: audio counts as disabled whenever the RongCloudRTC audio
            // stream's state is anything but NORMAL, and without that stream isDisableAudio keeps
            // its default.
            jniObj.isDisableAudio = stream!!.getResourceState() !=
                    RCRTCResourceState.NORMAL
        }
        mListener?.onRoomEventsListener(jniObj)
    }

    /**
     * 设置视频显示模式
     */
    override fun setScalingType(mRYVideoView: RCRTCVideoView?, scalingType: Int) {
        // Maps the app's three scaling constants to the renderer's; any other value leaves the
        // view unchanged. The parameter shadows the mRYVideoView field, so only the passed view is
        // affected.
        when (scalingType) {
            VideoScalingType.TYPE_BALANCED -> mRYVideoView?.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED)
            VideoScalingType.TYPE_FILL -> mRYVideoView?.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
            VideoScalingType.TYPE_FIT -> mRYVideoView?.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
        }
    }

    /**
     * rongIM的错误回调转换
     */
    override fun rongIMError(errorCode: Int) {
        val jniObj = JniObjs()
        // Groups codes into connection events: NETWORK_UNAVAILABLE, 1 and SUSPEND become
        // CONNECT_LOST, 0 becomes RECONNECT_SUCCESS, 14 becomes RECONNECT_FAILED, the kick
        // constant passes through, and every other value is reported as USER_KICK.
        when (errorCode) {
            RongIMErrorCode.NETWORK_UNAVAILABLE, 1, RongIMErrorCode.SUSPEND -> jniObj.jniType = VideoEventType.CONNECT_LOST
            0 -> jniObj.jniType = VideoEventType.RECONNECT_SUCCESS
            RongIMErrorCode.KICKED_OFFLINE_BY_OTHER_CLIENT -> jniObj.jniType = VideoEventType.KICKED_OFFLINE_BY_OTHER_CLIENT
            14 -> jniObj.jniType = VideoEventType.RECONNECT_FAILED
            else -> jniObj.jniType = VideoEventType.USER_KICK
        }
        jniObj.errorType = errorCode
        // The raw code stays in errorType, and the event goes through connectStatusResult,
        // separate from the join and room-event callbacks.
        mListener?.connectStatusResult(jniObj)

    }

    override fun enableAudioVolumeIndication() {

    }

    override fun setLogFilePath() {

    }

    override fun startLocalAudioRecording(recordingFilePath: String) {

    }

    override fun stopLocalAudioRecording() {
    }

    override fun ryTimeLimit() {

    }

    override fun setOpenDualVideo(enabled: Boolean) {
    }

}
