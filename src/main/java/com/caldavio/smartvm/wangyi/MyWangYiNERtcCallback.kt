package com.caldavio.smartvm.wangyi

import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType
import com.caldavio.smartvm.common_lib.SmartMeetingEventHandler
import com.caldavio.smartvm.common_lib.constans.ConstansHelper
import com.caldavio.smartvm.common_lib.constans.JniObjs
import com.caldavio.smartvm.wangyi.liveroom.WYLiveAnchor
import kotlin.math.roundToInt

/**
 * 网易视频会议回调
 *
 */
class MyWangYiNERtcCallback : NERtcCallbackEx {
    companion object{
        val TAG: String = MyWangYiNERtcCallback::class.java.simpleName
    }

    private var mListener: SmartMeetingEventHandler? = null

    /**
     * Callers can read this but only this class writes it: set when a remote user joins, as on
     * RongCloud, and cleared when one leaves.
     */
    var hasLogin = false
        private set

    /**
     * Starts true, so remote user events that find no listener are buffered from construction
     * until setIsSave(false) is called.
     */
    private var mIsSave = true

    fun getIsSave(): Boolean = mIsSave

    /**
     * Switching saving off flushes the buffer to the listener in arrival order. Switching it on
     * changes nothing else.
     */
    fun setIsSave(isSave: Boolean) {
        mIsSave = isSave
        if (!isSave) {
            sendJniObjsInfo()
        }
    }

    /**
     * Holds only join, leave, audio and video start/stop events. Volume, connection and
     * join-result callbacks never enter it.
     */
    private val mJniObjsList = ArrayList<JniObjs>()

    /**
     * 保存数据
     */
    private fun saveJniObjsInfo(jniObjs: JniObjs) {
        // Callers also deliver the event at once to a listener that is set, so only an event
        // without a listener is kept for the next flush; it reaches the listener once.
        if (mIsSave && mListener == null) {
            mJniObjsList.add(jniObjs)
        }
    }

    /**
     * 发送消息
     */
    private fun sendJniObjsInfo() {
        for (jniObjs in mJniObjsList) {
            mListener?.onRoomEventsListener(jniObjs)
        }
        // The buffer is cleared even when no listener is set, and then its events are lost.
        mJniObjsList.clear()
    }

    /**
     * 本地-重新加入房间回调
     */
    override fun onReJoinChannel(result: Int, channelId: Long) {

    }

    /**
     * 网络-当前网络状态发生改变
     * @param state 连接状态
     * @param reason 状态改变的原因
     */
    override fun onConnectionStateChanged(state: Int, reason: Int) {
        Log.i(TAG + "网络连接状态已改变：", "code： $state")
        var objs = JniObjs();
        // States 2 and 4 both become 7, 3 becomes 10, and every other state becomes 11.
        when (state) {
            2 -> objs.jniType = 7
            3 -> objs.jniType = 10
            4 -> objs.jniType = 7
            else -> objs.jniType = 11
        }
        // The reason is passed through unchanged as the error type.
        objs.errorType = reason
        mListener?.connectStatusResult(objs)
    }

    /**
     * 网络-掉线回调
     * @param reason 原因
     */
    override fun onDisconnect(reason: Int) {
        Log.i(TAG + "重连失败：", "code： $reason")
    }

    /**
     * 网络-开始重连回调
     */
    override fun onReconnectingStart() {

    }

    /**
     * 本地-加入房间结果回调
     * @param result 结果，0为成功
     * @param channelId 房间号
     * @param elapsed 加入房间耗时
     * @param uid 用户 id
     */
    override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, uid: Long) {
        Log.i(TAG + "用户加入房间", "code：$result")
        var objs = JniObjs();
        objs.channelId = "$channelId";
        // Only 0 counts as success (type 6). Any nonzero result is reported as type 0. The channel
        // id is stored as its decimal string.
        if (result == 0) {
            objs.jniType = 6
        } else {
            objs.jniType = 0
        }
        mListener?.joinRoomResult(objs)
    }

    /**
     * 本地-离开房间结果回调
     * @param result 结果
     */
    override fun onLeaveChannel(result: Int) {
        Log.d(TAG,"onLeaveChannel: $result")
    }

    /**
     * 网络—客户端角色改变结果回调
     * @param oldRole 旧角色
     * @param newRole 新角色
     */
    override fun onClientRoleChange(oldRole: Int, newRole: Int) {

    }

    /**
     * 服务器-出现警告时回调
     * @param code 警告码
     */
    override fun onWarning(code: Int) {

    }

    /**
     * 服务器-发生错误时回调
     * @param code 错误码
     */
    override fun onError(code: Int) {

    }

    /**
     * 本地-本地采集的音频音量回调
     * @param volume 本地用户说话音量大小信息
     */
    override fun onLocalAudioVolumeIndication(volume: Int) {
        var objs = JniObjs();
        objs.jniType = 4
        // The uid is set only when a local resource id exists. A non-numeric id makes toLong throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(ConstansHelper.instance.localResourceId)) {
            objs.uid = ConstansHelper.instance.localResourceId!!.toLong()
        }
        //取整
        objs.audioLevel = (volume / 10.toDouble()).roundToInt()
        Log.i(
            TAG + "本地说话声音提醒：",
            "${objs.audioLevel} 音量：$volume"
        )
        mListener?.onRoomEventsListener(objs)
    }

    /**
     * 远端-远端用户音频音量回调
     * @param volumes 所有音频信息的用户信息
     * @param totalVolume 混音后的总音量
     */
    override fun onRemoteAudioVolumeIndication(
        volumes: Array<NERtcAudioVolumeInfo>?,
        totalVolume: Int
    ) {
        // A null array throws here. totalVolume is not used.
        for (volumeInfo in volumes!!) {
            var objs = JniObjs();
            objs.jniType = 4
            objs.uid = volumeInfo.uid
            //取整
            objs.audioLevel = (volumeInfo.volume / 10.toDouble()).roundToInt()
            Log.i(
                TAG + "远端说话声音提醒：" + volumeInfo.uid,
                objs.audioLevel.toString() + " 音量：" + volumeInfo.volume
            )
            mListener?.onRoomEventsListener(objs)
        }
    }

    /**
     * 远端-已接收到远端音频首帧回调
     * @param userID 远端用户ID
     */
    override fun onFirstAudioDataReceived(userID: Long) {

    }

    /**
     * 远端-已解码远端音频首帧回调
     * @param userID 远端用户ID
     */
    override fun onFirstAudioFrameDecoded(userID: Long) {

    }

    /**
     * 远端-已接收到远端视频首帧回调
     * @param userID 远端用户ID
     */
    override fun onFirstVideoDataReceived(userID: Long) {

    }

    /**
     * 远端-已解码远端视频首帧回调
     * @param userID 远端用户ID
     * @param width 本地当前已知的视频分辨率宽
     * @param height 本地当前已知的视频分辨率高
     */
    override fun onFirstVideoFrameDecoded(userID: Long, width: Int, height: Int) {

    }

    /**
     * 远端-用户加入房间回调
     * @param userID 远端加入房间的用户id
     */
    override fun onUserJoined(userID: Long) {
        Log.i(TAG + "远端用户加入房间", "userID：$userID")
        val uid = "$userID"
        // Users whose decimal id starts with 4 are skipped entirely. They are not added as
        // anchors, not buffered and not reported.
        val substring = uid.substring(0, 1)
        if (substring == "4") {
            //辅流为4
            return
        }
        //添加主播，区别主播和观众身份
        WYLiveAnchor.getInstance().addAnchorUids(userID)
        hasLogin = true
        var objs = JniObjs();
        objs.jniType = 1
        objs.uid = userID
        saveJniObjsInfo(objs)
        mListener?.onRoomEventsListener(objs)
    }

    /**
     * 远端-用户离开房间回调
     * @param userID 远端离开房间用户id
     * @param reason 离开原因
     */
    override fun onUserLeave(userID: Long, reason: Int) {
        Log.i(TAG + "用户离开房间", "remoteUserID：$userID")
        //删除主播
        WYLiveAnchor.getInstance().removeAnchorUids(userID)
        var objs = JniObjs();
        // Only reason 30205 marks the user as offline.
        objs.isOffline = 30205 == reason
        objs.jniType = 2
        objs.uid = userID
        // Any remote user leaving resets hasLogin, whichever user it was.
        hasLogin = false
        saveJniObjsInfo(objs)
        mListener?.onRoomEventsListener(objs)
    }

    /**
     * 远端-远端用户开启音频/转态回调
     * @param userID 远端用户id
     */
    override fun onUserAudioStart(userID: Long) {
        Log.i(TAG + "远端用户开启音频：", userID.toString())
        var objs = JniObjs();
        // Start and stop share type 17. Listeners tell them apart only by disableAudio.
        objs.jniType = 17
        objs.uid = userID
        objs.isDisableAudio = false
        saveJniObjsInfo(objs)
        mListener?.onRoomEventsListener(objs)
    }

    /**
     * 远端-远端用户关闭音频/转态回调
     * @param userID 远端用户id
     */
    override fun onUserAudioStop(userID: Long) {
        Log.i(TAG + "远端用户关闭音频：", userID.toString())
        var objs = JniObjs();
        objs.jniType = 17
        objs.uid = userID
        objs.isDisableAudio = true
        saveJniObjsInfo(objs)
        mListener?.onRoomEventsListener(objs)
    }

    /**
     * 远端-远端用户是否麦克风信号回调
     * @param userID 远端用户id
     * @param mute true为禁用，false为启用
     */
    override fun onUserAudioMute(userID: Long, mute: Boolean) {
    }

    /**
     * 远端-远端用户开启视频/转态回调
     * @param userID 远端用户id
     * @param maxProfile 视频大小流最大分辨率
     */
    override fun onUserVideoStart(userID: Long, maxProfile: Int) {
        Log.i(TAG + "远端用户开启视频：", userID.toString())
        var objs = JniObjs();
        // Video start and stop share type 3. Listeners tell them apart only by isEnableVideo.
        objs.jniType = 3
        objs.uid = userID
        objs.isEnableVideo = true
        saveJniObjsInfo(objs)
        mListener?.onRoomEventsListener(objs)
    }

    /**
     * 远端-远端用户关闭视频/转态回调
     * @param userID 远端用户id
     */
    override fun onUserVideoStop(userID: Long) {
        Log.i(TAG + "远端用户关闭视频：", userID.toString())
        var objs = JniObjs();
        objs.jniType = 3
        objs.uid = userID
        objs.isEnableVideo = false
        saveJniObjsInfo(objs)
        mListener?.onRoomEventsListener(objs)
    }

    /**
     * 远端-远端用户是否开启摄像头信号回调
     * @param userID 远端用户id
     * @param mute true为禁用，false为启用
     */
    override fun onUserVideoMute(userID: Long, mute: Boolean) {

    }

    /**
     * 远端-远端用户视频配置最大分辨率更新回调
     * @param userID 远端用户id
     * @param maxProfile 视频大小流最大分辨率
     */
    override fun onUserVideoProfileUpdate(userID: Long, maxProfile: Int) {

    }

    /**
     * 远端-远端用户开启辅流/转态回调
     * @param userID 远端用户id
     * @param maxProfile 视频大小流最大分辨率
     */
    override fun onUserSubStreamVideoStart(userID: Long, maxProfile: Int) {
        Log.i(TAG + "远端开启屏幕共享：", userID.toString())
        // Screen-share subscription is handled here directly on the engine singleton, and no event
        // goes to the listener.
        NERtcEx.getInstance().subscribeRemoteSubStreamVideo(
            userID,
            true
        )
    }

    /**
     * 远端-远端用户关闭辅流/转态回调
     * @param userID 远端用户id
     */
    override fun onUserSubStreamVideoStop(userID: Long) {
        NERtcEx.getInstance().subscribeRemoteSubStreamVideo(
            userID,
            false
        )
    }

    /**
     * 服务器-录音状态回调
     * @param state 录音状态
     * @param filePath 录音文件路径
     */
    override fun onAudioRecording(state: Int, filePath: String?) {

    }

    /**
     * 服务器-音频设备变更时回调
     * @param selected 选中的音频输出设备
     */
    override fun onAudioDeviceChanged(selected: Int) {

    }

    /**
     * 服务器-背景音乐播放或者停止的状态回调
     * @param state 播放状态
     */
    override fun onAudioMixingStateChanged(state: Int) {

    }

    /**
     * 服务器-当前播放的音乐时间戳回调
     * @param timestamp 时间戳
     */
    override fun onAudioMixingTimestampUpdate(timestamp: Long) {

    }

    /**
     * 服务器-指定音效文件播放状态回调
     * @param effectId 音效id
     */
    override fun onAudioEffectFinished(effectId: Int) {

    }

    /**
     * 服务器-视频设备状态变化回调
     * @param state 视频设备状态
     */
    override fun onVideoDeviceStageChange(state: Int) {

    }

    /**
     * 服务器-音频设备状态变化回调
     * @param deviceType 设备类型
     * @param deviceState 设备状态
     */
    override fun onAudioDeviceStateChange(deviceType: Int, deviceState: Int) {

    }

    /**
     * 本地-本地采集的摄像头画面在预览界面上聚焦位置变化时调用，返回的 rect 为新的聚焦位置
     * @param rect 聚焦位置
     */
    override fun onCameraFocusChanged(rect: Rect?) {

    }

    /**
     * 本地-本地采集的摄像头曝光位置变化时调用，返回的 rect 为新的曝光位置
     * @param rect 曝光位置
     */
    override fun onCameraExposureChanged(rect: Rect?) {

    }

    /**
     * 本地-本地二次转码音视频转推CDN回调
     * @param taskId 任务id
     * @param url 推流地址
     * @param state 任务运行状态码
     */
    override fun onLiveStreamState(taskId: String?, url: String?, state: Int) {

    }

    /**
     * 网络-连接类型改变回调
     * @param type 连接类型
     */
    override fun onConnectionTypeChanged(type: Int) {

    }

    /**
     * 服务器-跨房间媒体流转发的目标房间列表及事件变化情况的回调
     * @param event 事件
     * @param code 错误码
     * @param channelName 频道名称
     */
    override fun onMediaRelayReceiveEvent(event: Int, code: Int, channelName: String?) {

    }

    /**
     * 服务器-启动/停止对某个房间的媒体流转发的回调
     * @param state 转发状态
     * @param channelName 频道名
     */
    override fun onMediaRelayStatesChange(state: Int, channelName: String?) {

    }

    /**
     * 服务器-收到SEI信息回调
     * @param userID 远端用户ID
     * @param data sei数据
     */
    override fun onRecvSEIMsg(userID: Long, data: String?) {

    }

    /**
     * 本地-弱网环境下，本地发布的媒体流回退为音频或恢复为音视频的回调
     * @param isFallback 是否回退为音频
     * @param streamType 流类型
     */
    override fun onLocalPublishFallbackToAudioOnly(
        isFallback: Boolean,
        streamType: NERtcVideoStreamType?
    ) {
    }

    /**
     * 远端-弱网环境下，订阅的远端媒体流回退为音频或恢复为音视频的回调
     * @param userID 远端用户id
     * @param isFallback 是否回退为音频
     * @param streamType 流类型
     */
    override fun onRemoteSubscribeFallbackToAudioOnly(
        userID: Long,
        isFallback: Boolean,
        streamType: NERtcVideoStreamType?
    ) {
    }


    /**
     * Replaces any earlier listener. Events that arrive before this call reach no one, except
     * those kept in the buffer.
     */
    fun setEventHandler(handler: SmartMeetingEventHandler) {
        mListener = handler
    }

}
