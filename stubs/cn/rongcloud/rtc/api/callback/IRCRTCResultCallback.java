// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.callback.IRCRTCResultCallback
// (result of an engine call without data).
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RTCErrorCode;

public abstract class IRCRTCResultCallback {
    public abstract void onSuccess();

    public abstract void onFailed(RTCErrorCode errorCode);
}
