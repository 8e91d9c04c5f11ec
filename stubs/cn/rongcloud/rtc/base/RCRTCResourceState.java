// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.base.RCRTCResourceState
// (state of a published stream; only the normal state is used).
package cn.rongcloud.rtc.base;

public enum RCRTCResourceState { NORMAL, DISABLED }
