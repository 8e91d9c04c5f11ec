// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig
// (Builder: resolution, frame rate, min and max kbps; the config: resolution and frame rate).
// The stand-in encodes nothing: it
// keeps the resolution and frame rate (360x640 at 15 fps unless set), not the bit rates.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCParamsType;

public class RCRTCVideoStreamConfig {
    private final RCRTCParamsType.RCRTCVideoResolution resolution;
    private final RCRTCParamsType.RCRTCVideoFps fps;

    RCRTCVideoStreamConfig(RCRTCParamsType.RCRTCVideoResolution resolution, RCRTCParamsType.RCRTCVideoFps fps) {
        this.resolution = resolution;
        this.fps = fps;
    }

    public RCRTCParamsType.RCRTCVideoResolution getVideoResolution() {
        return resolution;
    }

    public RCRTCParamsType.RCRTCVideoFps getVideoFps() {
        return fps;
    }

    public static class Builder {
        private RCRTCParamsType.RCRTCVideoResolution resolution = RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_360_640;
        private RCRTCParamsType.RCRTCVideoFps fps = RCRTCParamsType.RCRTCVideoFps.Fps_15;

        public static Builder create() {
            return new Builder();
        }

        public Builder setVideoResolution(RCRTCParamsType.RCRTCVideoResolution resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder setVideoFps(RCRTCParamsType.RCRTCVideoFps fps) {
            this.fps = fps;
            return this;
        }

        public Builder setMinRate(int minKbps) {
            return this;
        }

        public Builder setMaxRate(int maxKbps) {
            return this;
        }

        public RCRTCVideoStreamConfig build() {
            return new RCRTCVideoStreamConfig(resolution, fps);
        }
    }
}
