// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.stream.RCRTCLiveInfo
// (what publishing in a live room returns: the live stream's URL, and how the room's streams are
// mixed into it). The stand-in keeps the mix config (mixConfig()) and succeeds.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.api.RCRTCMixConfig;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;

public class RCRTCLiveInfo {
    private final String liveUrl;
    private RCRTCMixConfig mixConfig;

    public RCRTCLiveInfo(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setMixConfig(RCRTCMixConfig config, IRCRTCResultCallback callback) {
        mixConfig = config;
        callback.onSuccess();
    }

    /** The mix last set (stand-in only). */
    public RCRTCMixConfig mixConfig() {
        return mixConfig;
    }
}
