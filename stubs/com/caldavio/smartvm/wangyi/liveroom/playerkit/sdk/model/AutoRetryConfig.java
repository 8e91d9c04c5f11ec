// Stand-in for NetEase's PlayerKit (wrapper over the native NELivePlayer, which cannot run here):
// com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.AutoRetryConfig (retries after errors).
package com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model;

public class AutoRetryConfig {
    public int count;
    public long[] delayArray;
}
