// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.base.RCRTCStreamType
// (normal or tiny video of a remote user).
package cn.rongcloud.rtc.base;

public enum RCRTCStreamType { NORMAL, TINY }
