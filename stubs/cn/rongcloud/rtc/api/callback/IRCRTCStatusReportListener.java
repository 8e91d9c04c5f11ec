// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener
// (network statistics and audio levels).
package cn.rongcloud.rtc.api.callback;

import java.util.HashMap;

import cn.rongcloud.rtc.api.report.StatusReport;

public abstract class IRCRTCStatusReportListener {
    public abstract void onConnectionStats(StatusReport statusReport);

    public abstract void onAudioReceivedLevel(HashMap<String, String> audioLevel);

    public abstract void onAudioInputLevel(String audioLevel);
}
