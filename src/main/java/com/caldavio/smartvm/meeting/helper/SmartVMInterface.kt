/*
 * Declares the public SDK surface as abstract methods: backend setup, logging, event handlers,
 * meeting lifecycle, IM connection, ranking and member data. It also exposes one shared
 * SmartVMInterfaceImpl.
 */
package com.caldavio.smartvm.meeting.helper

import android.app.Application

import com.caldavio.smartvm.meeting.bean.EnterMeetingInfo
import com.caldavio.smartvm.meeting.bean.MeetingInfoBean
import com.caldavio.smartvm.meeting.bean.RankBean
import com.caldavio.smartvm.meeting.bean.UpdateMemberBean
import com.caldavio.smartvm.meeting.helper.listener.SmartVMConnectIMInterface
import com.caldavio.smartvm.meeting.helper.listener.SmartVMEventHandler
import com.caldavio.smartvm.meeting.helper.listener.SmartVMLogHandler

import java.util.HashMap

/**
 * @des 对外暴露SDK方法
 */

abstract class SmartVMInterface {

    /**
     * One call takes the app keys for both RTC backends plus qyAppId and qySecretKey.
     */
    abstract fun initVM(
        application: Application, rongAppKey: String, wangYAppKey: String, qyAppId: String, qySecretKey: String
    )

    abstract fun setEnvironmentType(type: Int)

    abstract fun initWangYRTC(context: Application)

    abstract fun setLogFile(path: String)

    abstract fun setDebugMode(mDebugMode: Boolean)

    abstract fun setSmartVMEventHandler(mySmartMeetingEventHandler: SmartVMEventHandler)

    abstract fun getSmartVMEventHandler(): SmartVMEventHandler?

    abstract fun setSmartVMLogHandler(mySmartMeetingLogHandler: SmartVMLogHandler)

    abstract fun finishMeeting(roomId: String, outUserId: String)

    abstract fun getMeetingStatus(roomId: String, outUserId: String)

    abstract fun updateMembers(updateMemberBean: UpdateMemberBean)

    abstract fun enableScreenShare(enable: Boolean)

    abstract fun enableRecordScreen(enable: Boolean, path: String)

    abstract fun createOrUpdateMeeting(meetingInfo: MeetingInfoBean)

    abstract fun enterMeeting(enterInfo: EnterMeetingInfo)

    abstract fun connectIM(imToken: String, connectCallBack: SmartVMConnectIMInterface)

    abstract fun rongImConnectionStatus(code: Int)

    abstract fun rank(rankBean: RankBean)

    /**
     * The map is a java.util.HashMap from String to String, given together with the IM user id.
     */
    abstract fun updateIMIdAndUserIdMap(imUserId: String, map: HashMap<String, String>)

    companion object {
        // The type is the concrete SmartVMInterfaceImpl, not this abstract class. It is built on
        // first access under a synchronized lazy, so callers racing on that first access all get
        // the same object.
        val instance: SmartVMInterfaceImpl by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SmartVMInterfaceImpl() }
    }
}
