// Stand-in for NetEase's PlayerKit (wrapper over the native NELivePlayer, which cannot run here):
// com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.MediaInfo (what a prepared stream
// holds; the app only keeps it).
package com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model;

public class MediaInfo {
}
