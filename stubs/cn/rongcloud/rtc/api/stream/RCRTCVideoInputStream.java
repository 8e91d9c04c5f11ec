// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream
// (a remote video stream: which size to receive, the view to render into).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCStreamType;

public class RCRTCVideoInputStream extends RCRTCInputStream {
    private RCRTCStreamType streamType = RCRTCStreamType.NORMAL;
    private RCRTCVideoView videoView;

    public RCRTCVideoInputStream(String tag) {
        super(tag, RCRTCMediaType.VIDEO);
    }

    public RCRTCVideoInputStream(String tag, boolean enabled) {
        super(tag, RCRTCMediaType.VIDEO, enabled);
    }

    public void setStreamType(RCRTCStreamType streamType) {
        this.streamType = streamType;
    }

    public void setVideoView(RCRTCVideoView videoView) {
        this.videoView = videoView;
        videoView.stream = this;
    }
}
