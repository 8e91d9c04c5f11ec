// Stand-in for the RongCloud RTC SDK (native engine, not served): the engine's default microphone stream (RCRTCEngine.f()):
// g() = mute, j() = set an audio listener. There is no microphone: the stream only keeps this state.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCStream;

public class RCRTCMicOutputStream extends RCRTCStream {
    private boolean muted;
    private Object listener;

    public RCRTCMicOutputStream() {
        super("RongCloudRTC", RCRTCMediaType.AUDIO);
    }

    public void g(boolean mute) {
        muted = mute;
    }

    public void j(Object listener) {
        this.listener = listener;
    }
}
