/*
 * Forwards NERtc howling detections to the meeting event handler. Reports are throttled so that
 * two forwarded alerts are always more than 2000 ms apart.
 */
package com.caldavio.smartvm.wangyi

import android.util.Log
import com.netease.lava.nertc.sdk.audio.NERtcAudioProcessObserver
import com.caldavio.smartvm.common_lib.SmartMeetingEventHandler

/**
 * 啸声监听
 */
class MyNERtcAudioProcessObserver(var mListener: SmartMeetingEventHandler?) :
    NERtcAudioProcessObserver {
    /**
     * Starting at 0 means the first detection passes the interval check. The value is updated only
     * when an alert is actually forwarded.
     */
    private var lastTime: Long = 0

    override fun onAudioHasHowling(flag: Boolean) {
        Log.d("ProcessObserver", "flag=$flag,mListener=$mListener")
        if(flag && mListener!=null ) {
            var timeDiff = System.currentTimeMillis() -lastTime
            Log.d("ProcessObserver", "timeDiff=$timeDiff")
            // 两次提醒至少间隔2秒
            if(timeDiff>2000){
                mListener!!.onAudioHasHowling()
                lastTime = System.currentTimeMillis()
            }
        }
    }
}
