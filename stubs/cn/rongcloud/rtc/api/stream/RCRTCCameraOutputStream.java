// Stand-in for the RongCloud RTC SDK (native engine, not served): the engine's default camera stream
// (RCRTCEngine.getDefaultVideoStream()); its video config is the default one until
// setVideoConfig() sets another.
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

    public void setVideoConfig(RCRTCVideoStreamConfig config) {
        this.config = config;
    }

    public RCRTCVideoStreamConfig getVideoConfig() {
        return config != null ? config : RCRTCVideoStreamConfig.Builder.create().build();
    }

    public void startCamera(IRCRTCResultDataCallback<Boolean> callback) {
        capturing = true;
        owner.localMuted(cn.rongcloud.rtc.base.RCRTCMediaType.VIDEO, false);
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void stopCamera() {
        capturing = false;
        owner.localMuted(cn.rongcloud.rtc.base.RCRTCMediaType.VIDEO, true);
    }

    public RCRTCVideoView getVideoView() {
        return videoView;
    }

    public void setVideoView(RCRTCVideoView videoView) {
        this.videoView = videoView;
    }

    public void switchCamera(IRCRTCResultDataCallback<Boolean> callback) {
        frontCamera = !frontCamera;
        if (callback != null) {
            callback.onSuccess(frontCamera);
        }
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setVideoFrameListener(Object listener) {
        this.listener = listener;
    }
}
