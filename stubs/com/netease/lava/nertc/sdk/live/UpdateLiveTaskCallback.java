// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback
// (result of updateLiveStreamTask: a message and a code, 0 = success).
package com.netease.lava.nertc.sdk.live;

public interface UpdateLiveTaskCallback {
    void onUpdateLiveStreamTask(String message, int code);
}
