/*
 * Forwards each public SDK call either to shared state on the SmartVMSDK singleton or to a request
 * on the SmartVMRequest singleton, logging most calls under one tag. Setters for keys, flags,
 * environment and handlers only store values on SmartVMSDK.instance. Request methods return at
 * once, and their outcomes arrive later through the handler stored by setSmartVMEventHandler.
 * initVM stores all four keys before it initialises SmartVMSDK and then MqttManager.
 * updateIMIdAndUserIdMap rebuilds the shared IM-id map, hands it on to RongPrivate and the meeting
 * screen, and then posts an EventBus event.
 */
package com.caldavio.smartvm.meeting.helper

import android.app.Application

import com.caldavio.smartvc.common.ISmartMeetingHelper
import com.caldavio.smartvm.common_lib.constans.RongPrivate
import com.caldavio.smartvm.meeting.bean.EnterMeetingInfo
import com.caldavio.smartvm.meeting.bean.MeetingInfoBean
import com.caldavio.smartvm.meeting.bean.RankBean
import com.caldavio.smartvm.meeting.bean.UpdateMemberBean
import com.caldavio.smartvm.meeting.bean.event.HandleImIdVideoJoinEvent
import com.caldavio.smartvm.meeting.helper.listener.SmartVMConnectIMInterface
import com.caldavio.smartvm.meeting.helper.listener.SmartVMEventHandler
import com.caldavio.smartvm.meeting.helper.listener.SmartVMLogHandler
import com.caldavio.smartvm.meeting.mqtt.MqttManager
import com.caldavio.smartvm.meeting.ui.VideoMeetingActivity
import com.caldavio.smartvm.meeting.utils.L
import com.caldavio.smartvm.meeting.utils.MathHelper
import com.caldavio.smartvm.rongyun.IRYSmartMeetingHelper

import org.greenrobot.eventbus.EventBus

class SmartVMInterfaceImpl : SmartVMInterface() {

    private val TAG = "SmartVMSDK"

    override fun connectIM(rongToken: String, handler: SmartVMConnectIMInterface) {
        SmartVMSDK.instance.connectIM(rongToken, handler)
    }

    /**
     * The call returns before any result exists. SmartVMRequest.handleCreateOrUpdateResult later
     * passes the outcome to the event handler's createOrUpdateMeetingResult.
     */
    override fun createOrUpdateMeeting(meetingInfoBean: MeetingInfoBean) {
        L.d(TAG, "createOrUpdateMeeting")
        SmartVMRequest.instance.createOrUpdateMeeting(meetingInfoBean)
    }

    /**
     * Both values are only stored on SmartVMSDK, and nothing is started here. The path is stored
     * as given, even when enable is false.
     */
    override fun enableRecordScreen(enable: Boolean, path: String) {
        L.d(TAG, "enableRecordScreen===enable=${enable},path=${path}")
        SmartVMSDK.instance.enableRecordScreen = enable
        SmartVMSDK.instance.recordFilePath = path
    }

    override fun enableScreenShare(enable: Boolean) {
        L.d(TAG, "enableScreenShare===enable=${enable}")
        SmartVMSDK.instance.enableScreenShare = enable
    }

    override fun enterMeeting(enterMeetingInfo: EnterMeetingInfo) {
        L.d(
            TAG,
            "enterMeeting===hyId=${enterMeetingInfo.hyId},userId=${enterMeetingInfo.userId},userName=${enterMeetingInfo.userName},meetingType=${enterMeetingInfo.meetingType},userRole${enterMeetingInfo.userRole}"
        )
        SmartVMSDK.instance.enterMeeting(enterMeetingInfo)
    }

    /**
     * The outcome arrives later as finishMeetingResult, which SmartVMRequest.handleOnSuccessResult
     * sends when the request type is FINISH_MEETING.
     */
    override fun finishMeeting(hyId: String, outUserId: String) {
        L.d(TAG, "finishMeeting")
        SmartVMRequest.instance.finishMeeting(hyId, outUserId)
    }

    /**
     * The status comes back through getMeetingStatusResult. Missing fields in that result are
     * replaced with empty strings.
     */
    override fun getMeetingStatus(hyId: String, outUserId: String) {
        L.d(TAG, "getMeetingStatus")
        SmartVMRequest.instance.getMeetingStatus(hyId, outUserId)
    }

    /**
     * Returns whatever handler SmartVMSDK holds, which can be null, so callers must check it
     * before use.
     */
    override fun getSmartVMEventHandler(): SmartVMEventHandler? {
        return SmartVMSDK.instance.mSmartVMEventHandler
    }

    override fun initVM(
        context: Application,
        rongAppKey: String,
        wangYAppKey: String,
        qyAppId: String,
        qySecretKey: String
    ) {
        L.d(TAG, "initVM")
        // All four keys are assigned before SmartVMSDK.initVM(context) runs. MqttManager is
        // initialised last with the same Application.
        SmartVMSDK.instance.rongAppKey = rongAppKey
        SmartVMSDK.instance.wangYAppKey = wangYAppKey
        SmartVMSDK.instance.qyAppId = qyAppId
        SmartVMSDK.instance.qySecretKey = qySecretKey
        SmartVMSDK.instance.initVM(context)
        MqttManager.getInstance().init(context)
    }

    override fun initWangYRTC(context: Application) {
        ISmartMeetingHelper.instance.initMeetingEngine(context, false)
    }

    override fun rank(rank: RankBean) {
        L.d(TAG, "rank")
        SmartVMRequest.instance.rank(rank)
    }

    override fun rongImConnectionStatus(errorCode: Int) {
        L.d(TAG, "rongImConnectionStatus${errorCode}")
        // Codes 0 and 1 are ignored. Any other code, for example 2, is passed to
        // IRYSmartMeetingHelper.rongIMError.
        when (errorCode) {
            1, 0 -> {
            }
            else -> IRYSmartMeetingHelper.instance.rongIMError(errorCode)
        }
    }

    override fun setDebugMode(debugMode: Boolean) {
        L.d(TAG, "setDebugMode===${debugMode}")
        SmartVMSDK.instance.debugMode = debugMode
    }

    override fun setEnvironmentType(type: Int) {
        L.d(TAG, "setEnvironmentType===type=${type}")
        SmartVMSDK.instance.environmentType = type
    }

    override fun setLogFile(filePath: String) {
        L.d(TAG, "setLogFile===filePath=${filePath}")
    }

    override fun setSmartVMEventHandler(listener: SmartVMEventHandler) {
        L.d(TAG, "setSmartVMEventHandler")
        SmartVMSDK.instance.mSmartVMEventHandler = listener
    }

    override fun setSmartVMLogHandler(handler: SmartVMLogHandler) {
        L.d(TAG, "setSmartVMLogHandler")
        SmartVMSDK.instance.mSmartVMLogHandler = handler
    }

    override fun updateIMIdAndUserIdMap(imUserId: String, map: HashMap<String, String>) {
        L.d(TAG, "setIMIdAndUserIdMap${imUserId}map：${map.toString()}")
        // The map is cleared and refilled rather than merged, so stale entries are dropped. For
        // example, an old map {a→1, b→2} followed by a new map {a→3} leaves only {a→3}.
        SmartVMSDK.instance.imIdUserIdMap.clear()
        for (mutableEntry in map) {
            SmartVMSDK.instance.imIdUserIdMap[mutableEntry.key] = mutableEntry.value
        }
        // RongPrivate is given SmartVMSDK's map, not the map passed in, so both refer to the
        // rebuilt copy.
        RongPrivate.instance.IMIDBindingOutUserID = SmartVMSDK.instance.imIdUserIdMap
        L.d(TAG, "setIMIdAndUserIdMap${imUserId}map1：${SmartVMSDK.instance.imIdUserIdMap.toString()}")
        // Binding uses the caller's map against the meeting activity's binding held in
        // VideoMeetingActivity.mImIdBinding.
        MathHelper.bindingImUserID(map, VideoMeetingActivity.mImIdBinding)
        L.d(TAG, "setIMIdAndUserIdMap${imUserId}imIdUserIdMap：${SmartVMSDK.instance.imIdUserIdMap.toString()}")

        // The event is posted only after both bindings are updated, so subscribers see the new
        // IM-id mapping when they handle it.
        EventBus.getDefault().post(HandleImIdVideoJoinEvent(imUserId, map))
    }

    override fun updateMembers(updateMember: UpdateMemberBean) {
        L.d(TAG, "updateMembers")
        // The outcome returns as updateMemberResult through the UPDATE_MEMBER branch of
        // SmartVMRequest.handleOnSuccessResult.
        SmartVMRequest.instance.addMember(updateMember)
    }
}
