// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.live.NERtcLiveStreamUserTranscoding
// (one user's place in a live-stream layout).
package com.netease.lava.nertc.sdk.live;

public class NERtcLiveStreamUserTranscoding {
    public long uid;
    public boolean audioPush;
    public boolean videoPush;
    public NERtcLiveStreamVideoScaleMode adaption;
    public int x;
    public int y;
    public int width;
    public int height;
    public int zOrder;

    public enum NERtcLiveStreamVideoScaleMode { kNERtcLsModeVideoScaleCropFill }
}
