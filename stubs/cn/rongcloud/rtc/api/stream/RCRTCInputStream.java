// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.stream.RCRTCInputStream
// (a stream a remote user publishes).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RCRTCStream;

public class RCRTCInputStream extends RCRTCStream {
    public RCRTCInputStream(String tag, RCRTCMediaType mediaType) {
        super(tag, mediaType);
    }

    public RCRTCInputStream(String tag, RCRTCMediaType mediaType, boolean enabled) {
        super(tag, mediaType);
        state = enabled ? RCRTCResourceState.NORMAL : RCRTCResourceState.DISABLED;
    }
}
