// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.base.RCRTCMediaType.
package cn.rongcloud.rtc.base;

public enum RCRTCMediaType { AUDIO, VIDEO }
