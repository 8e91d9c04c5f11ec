/*
 * Holds process-wide meeting state in one lazily created object and drives the steps of joining a
 * video meeting. initVM stores the application context and initializes utilities and MQTT.
 * enterMeeting records meeting and user fields, ensures an MQTT connection and, for face-to-face
 * or live meetings, requests a channel and token. joinRoom then starts the meeting engine and
 * joins with that token, and startVideoActivity reports success and opens the meeting screen.
 * initVM must run before joinRoom or startVideoActivity, since both force-unwrap
 * applicationContext.
 */
package com.caldavio.smartvm.meeting.helper

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.caldavio.smartvc.common.ISmartMeetingHelper
import com.caldavio.smartvm.common_lib.constans.RongPrivate
import com.caldavio.smartvm.common_lib.constans.VideoConstants.ChannelType
import com.caldavio.smartvm.common_lib.utils.CommonTextHelper
import com.caldavio.smartvm.meeting.bean.EnterMeetingInfo
import com.caldavio.smartvm.meeting.constant.Constants
import com.caldavio.smartvm.meeting.helper.listener.SmartVMConnectIMInterface
import com.caldavio.smartvm.meeting.helper.listener.SmartVMEventHandler
import com.caldavio.smartvm.meeting.helper.listener.SmartVMLogHandler
import com.caldavio.smartvm.meeting.mqtt.MqttManager
import com.caldavio.smartvm.meeting.ui.VideoMeetingActivity
import com.caldavio.smartvm.meeting.utils.Utils
import io.rong.imlib.RongIMClient

class SmartVMSDK private constructor(){

    companion object {

        /**
         * SYNCHRONIZED lazy ensures concurrent first accesses construct only one instance.
         */
        val instance: SmartVMSDK by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SmartVMSDK()
        }
    }

    private val TAG: String = "SmartVMSDK"

    var debugMode: Boolean = false

    var applicationContext: Context? = null

    var videoSourceId: Long = 0

    var videoSourceName: String? = null

    var userId: String = ""

    var userRole: String = ""

    var rongAppKey: String = ""

    var wangYAppKey: String = ""

    var qyAppId: String = ""

    var hyType: String = ""

    var focusUserId: String = ""

    var compereUserId: String = ""

    var qySecretKey: String = ""

    /**
     * Set only by enterMeeting, and read by joinRoom, startVideoActivity and accessRoom, so
     * enterMeeting must run before them.
     */
    private var enterHyId: String = ""

    var environmentType = 3

    // 屏幕共享
    var enableScreenShare: Boolean = false

    // 录屏功能
    var enableRecordScreen: Boolean = false

    var recordFilePath: String? = null

    var imIdUserIdMap: HashMap<String, String> = HashMap()

    var mSmartVMLogHandler: SmartVMLogHandler? = null

    var mSmartVMEventHandler: SmartVMEventHandler? = null

    var curStatus: Any? = null

    /**
     * 获取channelId和token
     */
    private fun getChannelAndToken(){
        Log.d(TAG, "getChannelAndToken")
        SmartVMRequest.instance.getChannelAndToken(userId)
    }

    fun connectIM(rongToken: String, handler: SmartVMConnectIMInterface) {
        RongIMClient.connect(rongToken, object : RongIMClient.ConnectCallback() {
            override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus) {
            }

            // Success is reported with code 200 and the IM user id, while errors pass a fixed
            // message with the library's numeric error code.
            override fun onSuccess(userId: String) {
                handler.connect(userId, 200)
            }

            override fun onError(errorCode: RongIMClient.ConnectionErrorCode) {
                handler.connect("im connect error", errorCode.value)
            }
        })
    }

    fun enterMeeting(enterMeetingInfo: EnterMeetingInfo){
        // A null hyId, userId or userName throws NullPointerException here, leaving any fields
        // assigned before it already changed.
        enterHyId = enterMeetingInfo.hyId!!
        userId = enterMeetingInfo.userId!!
        // The local video id is "1" prefixed to userId, so userId "42" gives 142; a non-digit or
        // overlong userId makes toLong throw NumberFormatException.
        val localId = "1" + userId
        videoSourceId = localId.toLong()
        CommonTextHelper.setLocalVideoId(videoSourceId)
        videoSourceName = enterMeetingInfo.userName!!
        userRole = enterMeetingInfo.userRole
        hyType = enterMeetingInfo.meetingType
        if (!MqttManager.getInstance().isConnect()) {
            MqttManager.getInstance().createConnect()
        }
        // Any other meeting type stores the fields but requests no channel or token.
        when(hyType){
            Constants.MeetingType.FACE_TO_FACE_MEETING -> {
                if(userRole == "2" || TextUtils.isEmpty(userRole)) { //如果角色为直播人员，则赋值为观众：3
                    userRole = "3"
                }
                getChannelAndToken()
            }
            Constants.MeetingType.LIVE_MEETING ->{
                getChannelAndToken()
            }
        }
    }

    fun isOutAppKey(): Boolean {
        // Returns false only for these two exact key values, and mirrors the result into
        // RongPrivate.instance.isOutApp for other code to read.
        if (rongAppKey == "YOUR_RONG_APP_KEY"
            || rongAppKey == "YOUR_RONG_DEV_APP_KEY"
        ) {
            RongPrivate.instance.isOutApp = false
            return false
        }
        RongPrivate.instance.isOutApp = true
        return true
    }

    fun initVM(context: Application){
        applicationContext = context
        Utils.init(context)
        MqttManager.getInstance().init(context)
    }

    fun joinRoom(token: String){
        // Only the RONGYUN channel consults isOutAppKey; every other channel initializes the
        // engine with false.
        if(ISmartMeetingHelper.instance.channel == ChannelType.RONGYUN){
            ISmartMeetingHelper.instance.initMeetingEngine(applicationContext!!, isOutAppKey())
        } else {
            ISmartMeetingHelper.instance.initMeetingEngine(applicationContext!!, false)
        }
        ISmartMeetingHelper.instance.joinMeetingRoom(applicationContext!!, enterHyId, hyType, token)
    }

    fun leaveRoom(){
        // Logs out of the IM client only; meeting engine and MQTT connection are left as they are.
        RongIMClient.getInstance().logout()
    }

    fun onMeetingDetailClick(){
        mSmartVMEventHandler?.onClickMeetingDetailEvent()
    }

    fun startVideoActivity(channelId: String){
        mSmartVMEventHandler?.enterMeetingResult(200, "进入房间成功")
        SmartVMRequest.instance.accessRoom(enterHyId)
        // toInt throws NumberFormatException if the stored meeting id is not a decimal integer
        // within Int range.
        VideoMeetingActivity.actionStart(applicationContext!!, enterHyId.toInt(), hyType, userRole, channelId)
    }
}
