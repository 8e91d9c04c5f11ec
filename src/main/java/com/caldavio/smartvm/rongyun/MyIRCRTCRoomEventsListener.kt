/*
 * Turns RongCloud RTC room callbacks about remote users into JniObjs events and passes them to the
 * SmartMeetingEventHandler given through setEventHandler. Leaving and going offline both send
 * USER_OFFLINE and differ only in the isOffline flag. Audio and video mute callbacks send
 * MUTE_AUDIO and USER_MUTE_VIDEO. Publishing a resource makes IRYSmartMeetingHelper subscribe to
 * the user's audio and send that user's join, video and audio state. Publishing also sets
 * hasLogin, and leaving or going offline clears it. Room leave and resource unpublish produce no
 * events, and any event raised before a handler is set is dropped.
 */
package com.caldavio.smartvm.rongyun

import android.util.Log

import cn.rongcloud.rtc.api.RCRTCRemoteUser
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener
import cn.rongcloud.rtc.api.stream.RCRTCInputStream

import com.caldavio.smartvm.common_lib.SmartMeetingEventHandler
import com.caldavio.smartvm.common_lib.constans.JniObjs
import com.caldavio.smartvm.common_lib.constans.RongPrivate
import com.caldavio.smartvm.common_lib.constans.VideoConstants.VideoEventType
import com.caldavio.smartvm.common_lib.utils.CommonTextHelper
import com.caldavio.smartvm.meeting.helper.SmartVMSDK

class MyIRCRTCRoomEventsListener: IRCRTCRoomEventsListener() {
    /**
     * True only after a remote user with a mapped id publishes resources, and false again after
     * any leave or offline callback; other classes can read it but only this class writes it.
     */
    var hasLogin: Boolean = false
          private set
    /**
     * Null until setEventHandler is called; every forwarding step checks it, so events raised
     * before then are dropped without notice.
     */
    private var mListener: SmartMeetingEventHandler? = null
    override fun onUserJoined(remoteUser: RCRTCRemoteUser?) {
        Log.d(TAG + "用户加入房间", "remoteUserID：" + remoteUser?.getUserId() + "qyID：" + RongPrivate.instance!!.getQyUserIdPassImId(remoteUser?.getUserId()!!))
    }

    override fun onUserLeft(remoteUser: RCRTCRemoteUser?) {
        Log.d(TAG + "用户离开房间", "imID：" + remoteUser?.getUserId() + "qyID：" + RongPrivate.instance!!.getQyUserIdPassImId(remoteUser?.getUserId()!!))
        if(null==remoteUser){
            return
        }
       // isOffline false marks a normal leave; onUserOffline sends the same event type with true.
       val objs = JniObjs()
        objs.jniType = VideoEventType.USER_OFFLINE
        objs.isOffline = false
        // PC video resources carry the numeric user id directly
        objs.uid = if(CommonTextHelper.isPcVideoResource(remoteUser.getUserId())){
            remoteUser.getUserId().toLong()
        } else {
            RongPrivate.instance!!.getQyUserIdPassImId(remoteUser.getUserId())
        }
        // Any single user leaving clears hasLogin, however many other users remain in the room.
        hasLogin = false
        if (mListener != null) {
            mListener!!.onRoomEventsListener(objs)
        }
    }

    override fun onUserOffline(remoteUser: RCRTCRemoteUser?) {
        Log.d(TAG + "用户离线", "remoteUserID：" + remoteUser?.getUserId() + "qyID：" + RongPrivate.instance!!.getQyUserIdPassImId(remoteUser?.getUserId()!!))
        if(null==remoteUser){
            return
        }
        val objs = JniObjs()
        objs.jniType = VideoEventType.USER_OFFLINE
        objs.isOffline = true
        // PC video resources carry the numeric user id directly
        objs.uid = if(CommonTextHelper.isPcVideoResource(remoteUser.getUserId())){
            remoteUser.getUserId().toLong()
        } else {
            RongPrivate.instance!!.getQyUserIdPassImId(remoteUser.getUserId())
        }
        hasLogin = false
        if (mListener != null) {
            mListener!!.onRoomEventsListener(objs)
        }
    }

    override fun onLeaveRoom(code: Int) {}
    override fun onRemoteUserPublishResource(
            remoteUser: RCRTCRemoteUser?,
            streams: MutableList<RCRTCInputStream>?
    ) {
        Log.d(TAG + "房间内用户发布资源", "remoteUserID：" + remoteUser?.getUserId() + "qyID：" + RongPrivate.instance!!.getQyUserIdPassImId(remoteUser?.getUserId()!!))
        // When an out app key is in use, user ids shorter than 10 characters are ignored entirely;
        // for example, a 9-character id returns here without any audio subscription.
        if(remoteUser!!.getUserId().length < 10 && SmartVMSDK.instance!!.isOutAppKey())  return
        // The audio subscription happens before the mapping check, so a user without a mapped id
        // is still subscribed to but never announced.
        IRYSmartMeetingHelper.instance!!.subscribeAudioRemoteUser(remoteUser.getUserId())
        // A result of 0L means the id has no mapped user id yet; such a user is only logged, and
        // no state is sent for them.
        if (RongPrivate.instance!!.getQyUserIdPassImId(remoteUser.getUserId()) == 0L) {
            Log.d(TAG, "新加入：" + remoteUser.getUserId() + "qyId:" + RongPrivate.instance!!.getQyUserIdPassImId(remoteUser.getUserId()) + "userName:" + remoteUser.getExtra())
            return
        }
        hasLogin = true
        Log.d(TAG + "房间内用户发布资源", "imUserID：" + remoteUser.getUserId() + "qyID：" + RongPrivate.instance!!.getQyUserIdPassImId(remoteUser.getUserId()))
        // State is sent for the user in this order: join state, then video, then audio.
        IRYSmartMeetingHelper.instance!!.sendJoinState(remoteUser)
        IRYSmartMeetingHelper.instance!!.sendVideoState(remoteUser)
        IRYSmartMeetingHelper.instance!!.sendAudioState(remoteUser)
    }

    override fun onRemoteUserUnpublishResource(
            remoteUser: RCRTCRemoteUser?,
            streams: MutableList<RCRTCInputStream>?
    ) {
    }

    override fun onRemoteUserMuteAudio(
            remoteUser: RCRTCRemoteUser?,
            stream: RCRTCInputStream?,
            mute: Boolean
    ) {
        Log.d(TAG + "远端麦克风操作", "remoteUserID：" + remoteUser?.getUserId() + "qyID：" + RongPrivate.instance!!.getQyUserIdPassImId(remoteUser?.getUserId()!!) + mute)
        if(null==remoteUser){
            return
        }
        val objs = JniObjs()
        objs.jniType = VideoEventType.MUTE_AUDIO
        // Unlike leave and offline, the uid here always goes through the RongPrivate mapping, even
        // for PC video resource ids.
        objs.uid = RongPrivate.instance!!.getQyUserIdPassImId(remoteUser.getUserId())
        // The mute flag is passed through unchanged, whereas the video handler inverts its flag.
        objs.isDisableAudio = mute
        if (mListener != null) {
            mListener!!.onRoomEventsListener(objs)
        }
    }

    override fun onRemoteUserMuteVideo(
            remoteUser: RCRTCRemoteUser?,
            stream: RCRTCInputStream?,
            mute: Boolean
    ) {
        Log.d(TAG + "远端摄像头操作", "imID：" + remoteUser?.getUserId() + "qyID：" + RongPrivate.instance!!.getQyUserIdPassImId(remoteUser?.getUserId()!!) + mute + "RCRTCInputStream: " + stream )
        if(null==remoteUser){
            return
        }
        val objs = JniObjs()
        objs.jniType = VideoEventType.USER_MUTE_VIDEO
        objs.uid = RongPrivate.instance!!.getQyUserIdPassImId(remoteUser.getUserId())
        // Inverted: mute true gives isEnableVideo false.
        objs.isEnableVideo = !mute
        if (mListener != null) {
            mListener!!.onRoomEventsListener(objs)
        }
    }

    override fun onFirstRemoteVideoFrame(userId: String?, tag: String?) {
        // Nothing is forwarded for the first frame; it is only logged.
        super.onFirstRemoteVideoFrame(userId, tag)

        Log.d(TAG, "onFirstRemoteVideoFrame: $userId $tag")
    }

    /**
     * Replaces any earlier handler, so only one handler receives events at a time.
     */
    fun setEventHandler(mSmartMeetingEventHandler: SmartMeetingEventHandler) {
        mListener = mSmartMeetingEventHandler
    }

    companion object {
        val TAG = MyIRCRTCRoomEventsListener::class.java.simpleName
    }
}
