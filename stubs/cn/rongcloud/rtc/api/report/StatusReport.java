// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.report.StatusReport
// (statusVideoSends: the video streams sent, only logged; rtt: the round-trip time).
package cn.rongcloud.rtc.api.report;

public class StatusReport {
    public Object statusVideoSends;
    public int rtt;
}
