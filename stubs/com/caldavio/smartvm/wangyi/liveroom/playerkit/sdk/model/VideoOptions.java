// Stand-in for NetEase's PlayerKit (wrapper over the native NELivePlayer, which cannot run here):
// com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.VideoOptions (buffering, decoding and
// time-out of a player).
package com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model;

public class VideoOptions {
    public VideoBufferStrategy bufferStrategy;
    public boolean hardwareDecode;
    public int playbackTimeout;
}
