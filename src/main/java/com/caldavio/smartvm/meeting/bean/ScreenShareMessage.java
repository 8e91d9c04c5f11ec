package com.caldavio.smartvm.meeting.bean;

/**
 * The msgData of an MQTT meeting message: screen share started ("0") or stopped (msgType 3), or the
 * anchor's live and pull URLs (msgType 5). Java bean, so callers may use properties or getters.
 */
public class ScreenShareMessage {
    private String shareResourceId;
    private String shareResourceName;
    private String screenShareStatus;
    private String liveUrl = "";
    private String pullUrl = "";

    public String getShareResourceId() { return shareResourceId; }
    public String getShareResourceName() { return shareResourceName; }
    public String getScreenShareStatus() { return screenShareStatus; }
    public String getLiveUrl() { return liveUrl; }
    public String getPullUrl() { return pullUrl; }
}
