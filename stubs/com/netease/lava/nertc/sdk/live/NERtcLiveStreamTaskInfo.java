// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo
// (a push of the channel to a live-stream URL).
package com.netease.lava.nertc.sdk.live;

public class NERtcLiveStreamTaskInfo {
    public String taskId;
    public String url;
    public boolean serverRecordEnabled;
    public NERtcLiveStreamMode liveMode;
    public NERtcLiveStreamLayout layout;

    public enum NERtcLiveStreamMode { kNERtcLsModeVideo }
}
