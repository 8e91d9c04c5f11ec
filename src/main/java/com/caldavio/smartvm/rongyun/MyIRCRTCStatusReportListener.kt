/*
 * Turns RongCloud RTC status reports into JniObjs events for the SmartMeetingEventHandler given
 * through setEventHandler. Connection stats become a NETWORK_QUALITY event, delivered through
 * onNetworkQualityInfo. Remote and local audio levels become AUDIO_VOLUME_INDICATION events,
 * delivered through onRoomEventsListener. Nothing is delivered until a handler is set.
 */
package com.caldavio.smartvm.rongyun

import android.util.Log

import cn.rongcloud.rtc.api.RCRTCEngine
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener
import cn.rongcloud.rtc.api.report.StatusReport

import com.caldavio.smartvm.common_lib.SmartMeetingEventHandler
import com.caldavio.smartvm.common_lib.constans.JniObjs
import com.caldavio.smartvm.common_lib.constans.RongPrivate
import com.caldavio.smartvm.common_lib.constans.VideoConstants.VideoEventType
import com.caldavio.smartvm.common_lib.utils.CommonTextHelper

class MyIRCRTCStatusReportListener: IRCRTCStatusReportListener() {
    private var mListener: SmartMeetingEventHandler? = null

    override fun onConnectionStats(statusReport: StatusReport?) {
        if(null==statusReport){
            return
        }
        Log.d(TAG+"输出状态", "发送类型："+ statusReport.statusVideoSends.toString())
        val objs = JniObjs()
        objs.jniType = VideoEventType.NETWORK_QUALITY
        // Only the round-trip time is passed on; the video send stats are just logged.
        objs.netWorkStats = statusReport.rtt
        if (mListener != null) {
            mListener!!.onNetworkQualityInfo(objs)
        }
    }

    override fun onAudioReceivedLevel(audioLevel: HashMap<String, String>?) {
        if (audioLevel == null || audioLevel.size == 0) return
        // Each entry in the map yields at most one event. Entries with an empty key, an unmapped
        // key (0L) or a negative level are skipped; for example, {"a":"12","b":"-1"} with "a"
        // mapped yields a single event with level 12.
        for ((key, value) in audioLevel) {
            if (key == null || key.length == 0 || RongPrivate.instance!!.getQyUserIdPassImId(key) == 0L || value.toInt() < 0) {
                continue
            }
            Log.d(TAG + "说话声音提醒：" + key, "音量：$value")
            val objs = JniObjs()
            objs.jniType = VideoEventType.AUDIO_VOLUME_INDICATION
            objs.uid = RongPrivate.instance!!.getQyUserIdPassImId(key)
            objs.audioLevel = value.toInt()
            if (mListener != null) {
                mListener!!.onRoomEventsListener(objs)
            }
        }
    }

    override fun onAudioInputLevel(audioLevel: String?) {
        // Nothing is reported while RCRTCEngine.getInstance().getRoom().getLocalUser() returns null.
        if (RCRTCEngine.getInstance().getRoom().getLocalUser() == null) {
            return
        }
        if (audioLevel == null || audioLevel.length == 0) {
            return
        }
        Log.d(TAG + "说话声音提醒自己", "音量：$audioLevel")
        val objs = JniObjs()
        objs.jniType = VideoEventType.AUDIO_VOLUME_INDICATION
        // The local level has no remote key to map, so the stored local user id is used instead.
        objs.uid = CommonTextHelper.localVideoUserId
        objs.audioLevel = audioLevel.toInt()
        if (mListener != null) {
            mListener!!.onRoomEventsListener(objs)
        }
    }

    /**
     * Replaces any earlier handler; only the latest one receives events.
     */
    fun setEventHandler(mSmartMeetingEventHandler: SmartMeetingEventHandler) {
        mListener = mSmartMeetingEventHandler
    }

    companion object {
        val TAG = MyIRCRTCStatusReportListener::class.java.simpleName
    }
}
