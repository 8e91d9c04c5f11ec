// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.base.RCRTCStream
// (a media stream: media type, tag, resource state (DISABLED when muted) and the stream's id:
// here its tag and media type).
package cn.rongcloud.rtc.base;

public abstract class RCRTCStream {
    private final String tag;
    private final RCRTCMediaType mediaType;
    protected RCRTCResourceState state = RCRTCResourceState.NORMAL;

    protected RCRTCStream(String tag, RCRTCMediaType mediaType) {
        this.tag = tag;
        this.mediaType = mediaType;
    }

    public RCRTCMediaType getMediaType() {
        return mediaType;
    }

    public String getTag() {
        return tag;
    }

    public RCRTCResourceState getResourceState() {
        return state;
    }

    public String getStreamId() {
        return tag + "_" + mediaType.ordinal();
    }
}
