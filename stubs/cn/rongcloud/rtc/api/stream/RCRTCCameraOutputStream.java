// Stand-in for the RongCloud RTC SDK (native engine, not served): the engine's default camera stream (RCRTCEngine.g()):
// b() = set video config, I() = start camera, L() = stop camera, c()/a() = get/set the local
// preview view, v() = switch camera, B() = is front camera, t() = set a frame listener,
// J() = the video config (the default one until b() sets another).
// There is no camera: the stream keeps this state and tells the engine (starting and stopping
// are seen by the room's other members as video unmute and mute).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;

public class RCRTCCameraOutputStream extends RCRTCVideoOutputStream {
    private boolean capturing;
    private boolean frontCamera = true;
    private RCRTCVideoView videoView;
    private Object listener;

    private final RCRTCEngine owner;

    public RCRTCCameraOutputStream(RCRTCEngine owner) {
        super("RongCloudRTC", null);
        this.owner = owner;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void b(RCRTCVideoStreamConfig config) {
        this.config = config;
    }

    public RCRTCVideoStreamConfig J() {
        return config != null ? config : RCRTCVideoStreamConfig.Builder.b().a();
    }

    public void I(IRCRTCResultDataCallback<Boolean> callback) {
        capturing = true;
        owner.localMuted(cn.rongcloud.rtc.base.RCRTCMediaType.VIDEO, false);
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void L() {
        capturing = false;
        owner.localMuted(cn.rongcloud.rtc.base.RCRTCMediaType.VIDEO, true);
    }

    public RCRTCVideoView c() {
        return videoView;
    }

    public void a(RCRTCVideoView videoView) {
        this.videoView = videoView;
    }

    public void v(IRCRTCResultDataCallback<Boolean> callback) {
        frontCamera = !frontCamera;
        if (callback != null) {
            callback.onSuccess(frontCamera);
        }
    }

    public boolean B() {
        return frontCamera;
    }

    public void t(Object listener) {
        this.listener = listener;
    }
}
