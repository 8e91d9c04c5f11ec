// Stand-in for NetEase's PlayerKit (wrapper over the native NELivePlayer, which cannot run here):
// com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.VideoScaleMode (how the picture fills
// the view).
package com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model;

public enum VideoScaleMode { FULL, FIT, NONE }
