/*
 * Receives callbacks from the SmartMeetingEventHandler base class and passes them on to the rest
 * of the app. Room events and connection status are wrapped in a VideoEvent and posted on the
 * default EventBus. Howling, local stream publish success and screen-share publish each post their
 * own event object. A join result either opens the video screen through SmartVMSDK or reports
 * failure to its mSmartVMEventHandler. Callbacks with empty bodies drop their notifications, so
 * anything that needs them has to be handled here.
 */
package com.caldavio.smartvm.meeting.helper

import android.util.Log

import com.caldavio.smartvm.common_lib.SmartMeetingEventHandler
import com.caldavio.smartvm.common_lib.constans.JniObjs
import com.caldavio.smartvm.common_lib.constans.VideoConstants.VideoEventType
import com.caldavio.smartvm.meeting.bean.event.AudioHasHowlingEvent
import com.caldavio.smartvm.meeting.bean.event.LocalStreamPublishSuccessEvent
import com.caldavio.smartvm.meeting.bean.event.PublishScreenShareStream
import com.caldavio.smartvm.meeting.bean.event.VideoEvent

import org.greenrobot.eventbus.EventBus

class MySmartMeetingEventHandler : SmartMeetingEventHandler() {

    private val TAG = "MySmartMeetingEventHandler : "

    override fun setEventListener() {
    }

    /**
     * Only this JniObjs overload acts; the (code, msg) overload below is empty. Any jniType other
     * than ENTER_ROOM or ERROR is only logged.
     */
    override fun joinRoomResult(jniObjs: JniObjs) {
        Log.d(TAG, "joinRoomResult channelId: ${jniObjs.channelId}")

        // jniType为6时启动视频界面
        if (jniObjs.jniType == VideoEventType.ENTER_ROOM) {
            SmartVMSDK.instance.startVideoActivity(jniObjs.channelId)
        }

        if (jniObjs.jniType == VideoEventType.ERROR) {
            // The safe call means that if no mSmartVMEventHandler is registered, the failure goes
            // unreported; -1 equals Constants.REQUEST_FAIL.
            SmartVMSDK.instance.mSmartVMEventHandler?.apply {
                enterMeetingResult(-1, "请求加入房间失败")
            }
        }

    }

    override fun onRoomEventsListener(jniObjs: JniObjs) {
        sendEvent(jniObjs)
    }

    /**
     * 初始化SDK结果回调
     * */
    override fun onInitSDK(code: Int, msg: String) {
    }

    /**
     * 声音啸叫
     * */
    override fun onAudioHasHowling() {
        EventBus.getDefault().post(AudioHasHowlingEvent())
    }

    /**
     * 本地视频流发布成功
     * */
    override fun onPublishLocalStreamSuccess() {
        EventBus.getDefault().post(LocalStreamPublishSuccessEvent())
    }

    /**
     * 屏幕共享流发布
     * */
    override fun onPublishScreenShareStream(code: Int) {
        // The code argument is not put into the posted event.
        EventBus.getDefault().post(PublishScreenShareStream())
    }

    /**
     * 订阅用户音视频流结果
     * */
    override fun subscribeAVStream(code: Int, msg: String) {
    }

    /**
     * 订阅屏幕共享流结果
     * */
    override fun subscribeAVShareStream(code: Int, msg: String) {
    }

    /**
     * 加入房间结果
     * */
    override fun joinRoomResult(code: Int, msg: String) {
    }

    /**
     * Used by both onRoomEventsListener and connectStatusResult, so subscribers receive both kinds
     * as VideoEvent and must tell them apart by the wrapped JniObjs.
     */
    private fun sendEvent(jniObjs: JniObjs) {
        val videoEvent = VideoEvent(jniObjs)
        EventBus.getDefault().post(videoEvent)
    }

    /**
     * 切换前后摄像头结果
     * */

    override fun onCameraSwitchDone(isFront: Boolean, localVideoId: String) {
    }

    /**
     * Connection status takes the same route as room events, through sendEvent.
     */
    override fun connectStatusResult(jniObjs: JniObjs) {
        sendEvent(jniObjs)
    }

    /**
     * 网络质量
     * */
    override fun onNetworkQualityInfo(jniObjs: JniObjs) {
    }

}
