// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.base.RTCErrorCode
// (its code and reason). The stand-in engine never fails, so no code is ever delivered;
// the one constant is the one the SDK code compares against, with a stand-in code.
package cn.rongcloud.rtc.base;

public enum RTCErrorCode {
    RongRTCCodeHttpTimeoutError(-1, "http timeout");

    private final int code;
    private final String reason;

    RTCErrorCode(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public int getValue() {
        return code;
    }

    public String getReason() {
        return reason;
    }
}
