// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig
// (Builder: b() = new builder, f() = resolution, e() = frame rate, d() = min kbps, c() = max kbps,
// a() = build). The stand-in encodes nothing, so it keeps no values.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCParamsType;

public class RCRTCVideoStreamConfig {
    public static class Builder {
        public static Builder b() {
            return new Builder();
        }

        public Builder f(RCRTCParamsType.RCRTCVideoResolution resolution) {
            return this;
        }

        public Builder e(RCRTCParamsType.RCRTCVideoFps fps) {
            return this;
        }

        public Builder d(int minKbps) {
            return this;
        }

        public Builder c(int maxKbps) {
            return this;
        }

        public RCRTCVideoStreamConfig a() {
            return new RCRTCVideoStreamConfig();
        }
    }
}
