// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.video.NERtcVideoStreamType
// (a video stream kind; the SDK code only receives it in callbacks the stand-in never makes).
package com.netease.lava.nertc.sdk.video;

public enum NERtcVideoStreamType { }
