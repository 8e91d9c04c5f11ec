// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.stream.RCRTCLiveInfo
// (what publishing in a live room returns; the SDK code in the build only passes it on).
package cn.rongcloud.rtc.api.stream;

public class RCRTCLiveInfo {
}
