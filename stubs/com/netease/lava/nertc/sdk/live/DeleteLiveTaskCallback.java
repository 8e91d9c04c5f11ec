// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback
// (result of deleteLiveStreamTask: a message and a code, 0 = success).
package com.netease.lava.nertc.sdk.live;

public interface DeleteLiveTaskCallback {
    void onDeleteLiveStreamTask(String message, int code);
}
