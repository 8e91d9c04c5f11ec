// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback
// (result of updateLiveStreamTask: the task id and an error code, 0 = success).
package com.netease.lava.nertc.sdk.live;

public interface UpdateLiveTaskCallback {
    void onUpdateLiveStreamTask(String taskId, int errCode);
}
