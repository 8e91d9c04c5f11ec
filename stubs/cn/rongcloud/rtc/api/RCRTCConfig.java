// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.RCRTCConfig
// (Builder: create(), the hardware decoder, hardware encoder and texture encoder switches, build()).
// The stand-in engine has no switches, so the config keeps no values.
package cn.rongcloud.rtc.api;

public class RCRTCConfig {
    public static class Builder {
        public static Builder create() {
            return new Builder();
        }

        public Builder enableHardwareDecoder(boolean on) {
            return this;
        }

        public Builder enableHardwareEncoder(boolean on) {
            return this;
        }

        public Builder enableEncoderTexture(boolean on) {
            return this;
        }

        public RCRTCConfig build() {
            return new RCRTCConfig();
        }
    }
}
