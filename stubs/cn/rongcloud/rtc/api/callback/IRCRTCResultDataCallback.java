// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback
// (result of an engine call with data).
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RTCErrorCode;

public abstract class IRCRTCResultDataCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onFailed(RTCErrorCode errorCode);
}
