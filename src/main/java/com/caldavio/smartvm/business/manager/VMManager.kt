/*
 * Drives a client into a video meeting. enterMeeting stores the caller's identity and meeting
 * details in the VMConfigProperty singleton, registers a log listener and requests a channel and
 * token. initVideoMeeting then takes a ChannelTokenBean, connects MQTT, sizes video, starts the
 * RTC engine and live feature, and joins the room. startVideoActivity reports success and opens
 * the screen for the meeting type. Every step reads the values stored by enterMeeting, so
 * enterMeeting must be called first. Several steps dereference VMContextProperty's context with
 * !!, so that context must be set beforehand.
 */
package com.caldavio.smartvm.business.manager

import android.util.Log

import com.caldavio.smartvm.business.VMConfigProperty
import com.caldavio.smartvm.business.VMContextProperty
import com.caldavio.smartvm.business.bean.service.ChannelTokenBean
import com.caldavio.smartvm.business.bean.vo.EnterMeetingInfo
import com.caldavio.smartvm.business.bean.vo.JoinMeetingRoomBean
import com.caldavio.smartvm.business.constants.AllConstants
import com.caldavio.smartvm.business.engine.DingLogEngine
import com.caldavio.smartvm.business.engine.VMRTCEngine
import com.caldavio.smartvm.business.event.XYRTCEventHandler
import com.caldavio.smartvm.business.event.impl.VMLiveImpl
import com.caldavio.smartvm.business.event.impl.VMLogImpl
import com.caldavio.smartvm.business.log.impl.DingLogTraceListenerImpl
import com.caldavio.smartvm.business.mqtt.MqttManager
import com.caldavio.smartvm.business.net.api_request.VMApiRequest
import com.caldavio.smartvm.business.ui.LargeVideoMeetingActivity
import com.caldavio.smartvm.business.ui.VideoMeetingActivity
import com.caldavio.smartvm.business.utils.TextHelper

/**
 * A single process-wide instance, since the constructor is private and only the companion creates
 * it.
 */
class VMManager private constructor() {
    private val TAG = "SmartVMSDK"
    /**
     * Callbacks go through ?. here, so a null handler silently drops meeting-detail clicks and the
     * enter result.
     */
    private var mSmartVMEventHandler: XYRTCEventHandler? = null
    private var mSmartVMLogHandler: VMLogImpl? = null

    companion object {
        /**
         * Synchronized lazy initialisation means the first access from any thread builds the only
         * instance.
         */
        val instance: VMManager by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            VMManager()
        }
    }

    /**
     * Uses the user id that enterMeeting stored, so it is only meaningful after setUserId.
     */
    private fun getChannelAndToken() {
        Log.d(TAG, "getChannelAndToken")
        VMApiRequest.instance.getChannelAndToken(VMConfigProperty.instance.getUserId())
    }

    private fun joinRoom(token: String) {
        //加入房间
        Log.d(TAG, "joinRoom: 加入房间处理")
        // Every field comes from the stored config. A null context or a null engine function
        // throws NullPointerException at the !!.
        val bean = JoinMeetingRoomBean(
            VMContextProperty.instance.getContext()!!,
            VMConfigProperty.instance.getHyId(),
            VMConfigProperty.instance.getMeetingType(),
            token,
            TextHelper.getLocalVideoUserId()
        )
        (VMRTCEngine.instance.function)!!.joinMeetingRoom(bean)
    }


    /**
     * Type "4" gets the live size limit, and "3" or any other value gets MAX_VIDEO_SIZE.
     */
    private fun setMaxVideoSize(meetingType: String) {
        VMConfigProperty.instance.setVideoSize(
            when (meetingType) {
                "3" -> {
                    AllConstants.MAX_VIDEO_SIZE
                }
                "4" -> {
                    AllConstants.MAX_LIVE_VIDEO_SIZE
                }
                else -> AllConstants.MAX_VIDEO_SIZE
            }
        )
    }

    fun enterMeeting(enterMeetingInfo: EnterMeetingInfo) {
        // Prefixes "1" to the user id text, so user id "25" becomes 125. toLong throws
        // NumberFormatException if the result is not a valid Long.
        VMConfigProperty.instance.setVideoSourceId("1${enterMeetingInfo.userId}".toLong())
        VMConfigProperty.instance.setUserId(enterMeetingInfo.userId)
        VMConfigProperty.instance.setUserName(enterMeetingInfo.userName)
        VMConfigProperty.instance.setHyId(enterMeetingInfo.hyId)
        VMConfigProperty.instance.setMeetingType(enterMeetingInfo.meetingType)
        VMConfigProperty.instance.setUserRole(enterMeetingInfo.userRole)
        //注册日志的回调
        DingLogEngine.instance.registerLog(DingLogTraceListenerImpl())
        // Runs last so the request sees the user id stored above.
        getChannelAndToken()

    }

    fun getMSmartVMEventHandler(): XYRTCEventHandler? {
        return mSmartVMEventHandler
    }

    fun getMSmartVMLogHandler(): VMLogImpl? {
        return mSmartVMLogHandler
    }

    fun initVideoMeeting(data: ChannelTokenBean) {
        Log.d(TAG, "initVideoMeeting: 初始化会议相关")
        // The order matters: MQTT connects, the video size is set from the stored meeting type,
        // then the engine is initialised before initLive, the live listener, and the room join.
        MqttManager.instance.createConnect(VMContextProperty.instance.getContext()!!)
        setMaxVideoSize(VMConfigProperty.instance.getMeetingType())
        VMRTCEngine.instance.function?.initMeetingEngine(VMContextProperty.instance.getContext()!!)
        // Requires the engine function to be non-null, otherwise it throws.
        VMRTCEngine.instance.function!!.initLive()
        VMRTCEngine.instance.liveFunction?.setLiveListener(VMLiveImpl())
        // A null token is passed on as an empty string.
        joinRoom(data.token ?: "")
    }

    fun onMeetingDetailClick() {
        mSmartVMEventHandler?.onClickMeetingDetailEvent()
    }

    fun setMSmartVMEventHandler(mSmartVMEventHandler: XYRTCEventHandler?) {
        this.mSmartVMEventHandler = mSmartVMEventHandler
    }

    fun setMSmartVMLogHandler(mSmartVMLogHandler: VMLogImpl?) {
        this.mSmartVMLogHandler = mSmartVMLogHandler
    }

    fun startVideoActivity(channelId: String) {
        Log.d(TAG, "startVideoActivity")
        // Reports code 200 to the handler before the room-access request and before the activity
        // starts.
        mSmartVMEventHandler?.enterMeetingResult(200, "进入房间成功");
        VMApiRequest.instance.accessRoom()
        // Type "4" opens the large meeting screen and "3" the regular one; any other type opens
        // nothing. The hyId goes through Integer.parseInt and throws NumberFormatException if it
        // is not numeric.
        when (VMConfigProperty.instance.getMeetingType()) {
            "4" -> {
                LargeVideoMeetingActivity.actionStart(
                    VMContextProperty.instance.getContext()!!,
                    Integer.parseInt(VMConfigProperty.instance.getHyId()),
                    VMConfigProperty.instance.getMeetingType(),
                    VMConfigProperty.instance.getUserRole(),
                    channelId
                );
            }
            "3" -> {
                VideoMeetingActivity.actionStart(
                    VMContextProperty.instance.getContext()!!,
                    Integer.parseInt(VMConfigProperty.instance.getHyId()),
                    VMConfigProperty.instance.getMeetingType(),
                    VMConfigProperty.instance.getUserRole(),
                    channelId
                );
            }
        }

    }
}
