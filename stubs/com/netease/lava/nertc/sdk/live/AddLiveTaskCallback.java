// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.live.AddLiveTaskCallback
// (result of addLiveStreamTask: the task id and an error code, 0 = success).
package com.netease.lava.nertc.sdk.live;

public interface AddLiveTaskCallback {
    void onAddLiveStreamTask(String taskId, int errCode);
}
