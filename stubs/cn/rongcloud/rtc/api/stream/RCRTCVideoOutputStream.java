// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream
// (a local video stream this client can publish).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCStream;

public class RCRTCVideoOutputStream extends RCRTCStream {
    protected RCRTCVideoStreamConfig config;

    public RCRTCVideoOutputStream(String tag, RCRTCVideoStreamConfig config) {
        super(tag, RCRTCMediaType.VIDEO);
        this.config = config;
    }
}
