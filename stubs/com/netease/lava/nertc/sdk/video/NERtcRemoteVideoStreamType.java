// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType
// (low or high video of a remote user).
package com.netease.lava.nertc.sdk.video;

public enum NERtcRemoteVideoStreamType { kNERtcRemoteVideoStreamTypeLow, kNERtcRemoteVideoStreamTypeHigh }
