// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.RCRTCConfig
// (Builder: b() = new builder, e()/f()/h() = engine switches, a() = build). The stand-in engine
// has no switches, so the config keeps no values.
package cn.rongcloud.rtc.api;

public class RCRTCConfig {
    public static class Builder {
        public static Builder b() {
            return new Builder();
        }

        public Builder e(boolean on) {
            return this;
        }

        public Builder f(boolean on) {
            return this;
        }

        public Builder h(boolean on) {
            return this;
        }

        public RCRTCConfig a() {
            return new RCRTCConfig();
        }
    }
}
