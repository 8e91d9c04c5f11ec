// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.video.NERtcVideoConfig
// (local video size and camera; the front camera by default).
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoConfig {
    public int width;
    public int height;
    public boolean frontCamera = true;
}
