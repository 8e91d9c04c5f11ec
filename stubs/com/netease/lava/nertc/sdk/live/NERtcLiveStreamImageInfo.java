// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.live.NERtcLiveStreamImageInfo
// (an image in a live-stream layout; the SDK code only creates one).
package com.netease.lava.nertc.sdk.live;

public class NERtcLiveStreamImageInfo {
}
