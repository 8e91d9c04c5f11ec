// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.base.RCRTCRoomType.
package cn.rongcloud.rtc.base;

public enum RCRTCRoomType { MEETING, LIVE_AUDIO_VIDEO }
