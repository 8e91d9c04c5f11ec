// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.core.RendererCommon
// (scaling types of a video view).
package cn.rongcloud.rtc.core;

public class RendererCommon {
    public enum ScalingType { SCALE_ASPECT_BALANCED, SCALE_ASPECT_FILL, SCALE_ASPECT_FIT }
}
