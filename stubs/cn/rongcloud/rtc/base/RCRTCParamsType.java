// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.base.RCRTCParamsType
// (video resolutions and frame rates the SDK code picks).
package cn.rongcloud.rtc.base;

public class RCRTCParamsType {
    public enum RCRTCVideoResolution { RESOLUTION_360_640, RESOLUTION_720_1280 }

    public enum RCRTCVideoFps { Fps_10, Fps_15 }
}
