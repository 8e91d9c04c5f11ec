// Stand-in for the RongCloud RTC SDK (native engine, not served): the engine's default camera stream (RCRTCEngine.g()):
// b() = set video config, I() = start camera, L() = stop camera, c()/a() = get/set the local
// preview view, v() = switch camera, B() = is front camera, t() = set a frame listener.
// There is no camera: the stream only keeps this state.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;

public class RCRTCCameraOutputStream extends RCRTCVideoOutputStream {
    private boolean capturing;
    private boolean frontCamera = true;
    private RCRTCVideoView videoView;
    private Object listener;

    public RCRTCCameraOutputStream() {
        super("RongCloudRTC", null);
    }

    public void b(RCRTCVideoStreamConfig config) {
        this.config = config;
    }

    public void I(IRCRTCResultDataCallback<Boolean> callback) {
        capturing = true;
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void L() {
        capturing = false;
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
