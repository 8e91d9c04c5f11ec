// Stand-in for the RongCloud RTC SDK (native engine, not served): the engine's default microphone
// stream (RCRTCEngine.getDefaultAudioStream()). There is no microphone: the stream keeps this state
// and tells the engine, whose room members see the mute.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCStream;

public class RCRTCMicOutputStream extends RCRTCStream {
    private boolean muted;
    private Object listener;

    private final RCRTCEngine owner;

    public RCRTCMicOutputStream(RCRTCEngine owner) {
        super("RongCloudRTC", RCRTCMediaType.AUDIO);
        this.owner = owner;
    }

    public void mute(boolean mute) {
        muted = mute;
        owner.localMuted(RCRTCMediaType.AUDIO, mute);
    }

    public boolean isMuted() {
        return muted;
    }

    public void setAudioDataListener(Object listener) {
        this.listener = listener;
    }
}
