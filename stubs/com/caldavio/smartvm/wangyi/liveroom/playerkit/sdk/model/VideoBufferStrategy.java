// Stand-in for NetEase's PlayerKit (wrapper over the native NELivePlayer, which cannot run here):
// com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.VideoBufferStrategy.
package com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model;

public enum VideoBufferStrategy { LOW_LATENCY }
