// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig
// (Builder: b() = new builder, f() = resolution, e() = frame rate, d() = min kbps, c() = max kbps,
// a() = build; the config: a() = resolution, d() = frame rate). The stand-in encodes nothing: it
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

    public RCRTCParamsType.RCRTCVideoResolution a() {
        return resolution;
    }

    public RCRTCParamsType.RCRTCVideoFps d() {
        return fps;
    }

    public static class Builder {
        private RCRTCParamsType.RCRTCVideoResolution resolution = RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_360_640;
        private RCRTCParamsType.RCRTCVideoFps fps = RCRTCParamsType.RCRTCVideoFps.Fps_15;

        public static Builder b() {
            return new Builder();
        }

        public Builder f(RCRTCParamsType.RCRTCVideoResolution resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder e(RCRTCParamsType.RCRTCVideoFps fps) {
            this.fps = fps;
            return this;
        }

        public Builder d(int minKbps) {
            return this;
        }

        public Builder c(int maxKbps) {
            return this;
        }

        public RCRTCVideoStreamConfig a() {
            return new RCRTCVideoStreamConfig(resolution, fps);
        }
    }
}
