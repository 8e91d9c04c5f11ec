/*
 * Declares the callbacks a meeting session reports through: connection, join and leave results,
 * camera and network changes, room membership, publishing and subscription outcomes, and SDK
 * start-up. Most payloads arrive as a JniObjs whose jniType says which kind of event it is.
 */
package com.caldavio.smartvm.common_lib

import com.caldavio.smartvm.common_lib.constans.JniObjs

interface SmartMeetingEventInterface {

    //连接状态回调
    fun connectStatusResult(jniObjs: JniObjs)

    /**********加入房间相关回调**********/

    //加入房间的结果
    fun joinRoomResult(jniObjs: JniObjs)

    /**
     * Overload of joinRoomResult taking a code and message instead of a JniObjs; implementers must
     * define both.
     */
    fun joinRoomResult(code: Int, msg: String)

    //离开房间
    fun leaveRoom(code: Int, msg: String)

    //切换摄像头
    fun onCameraSwitchDone(isFront: Boolean, localVideoId: String)

    //网络状态码
    fun onNetworkQualityInfo(jniObjs: JniObjs)

    /***********************************/

    /**
     * 房间内回调
     */

    //房间成员信息发生变化（包括视频流、音频流、屏幕共享视频流等）
    fun onRoomEventsListener(jniObjs: JniObjs)

    // 本地视频流发布成功
    fun onPublishLocalStreamSuccess()

    /**
     * 屏幕共享回调
     */

    // 本地屏幕共享视频流发布成功
    fun onPublishScreenShareStream(code: Int)

    /**
     * 远端流回调
     */
    // 成功订阅了一路音视频流
    fun subscribeAVStream(code: Int, msg: String)

    // 成功订阅了一路屏幕流
    fun subscribeAVShareStream(code: Int, msg: String)

    // 成功取消订阅
    fun unsubscribeVideoStreamsSuccess(code: Int, resourceId: String)


    /**
     * 业务相关
     */

    fun setEventListener();

    fun onAudioHasHowling()

    /**
     * Reports the init error code together with a channel id.
     */
    fun onInitSDK(error: Int, channelId: String)

}
