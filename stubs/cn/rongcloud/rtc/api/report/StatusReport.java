// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.report.StatusReport
// (a: what is reported, only logged; g: network quality).
package cn.rongcloud.rtc.api.report;

public class StatusReport {
    public Object a;
    public int g;
}
