// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.base.RCRTCStream
// (a media stream: l() = media type, getTag() = tag, n() = resource state: DISABLED when muted,
// s() = the stream's id: here its tag and media type).
package cn.rongcloud.rtc.base;

public abstract class RCRTCStream {
    private final String tag;
    private final RCRTCMediaType mediaType;
    protected RCRTCResourceState state = RCRTCResourceState.NORMAL;

    protected RCRTCStream(String tag, RCRTCMediaType mediaType) {
        this.tag = tag;
        this.mediaType = mediaType;
    }

    public RCRTCMediaType l() {
        return mediaType;
    }

    public String getTag() {
        return tag;
    }

    public RCRTCResourceState n() {
        return state;
    }

    public String s() {
        return tag + "_" + mediaType.ordinal();
    }
}
