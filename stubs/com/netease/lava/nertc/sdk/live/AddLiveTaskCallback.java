// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.live.AddLiveTaskCallback
// (result of addLiveStreamTask: a message and a code, 0 = success).
package com.netease.lava.nertc.sdk.live;

public interface AddLiveTaskCallback {
    void onAddLiveStreamTask(String message, int code);
}
