// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.NERtcEx
// (the engine: init, join/leave a channel, local audio/video switches, video canvases, screen
// capture, live-stream tasks). Calls answer at once on the calling thread and always succeed
// (int result 0); callbacks go to the NERtcCallbackEx given to init. Channels are kept by name in
// this JVM, each with its own id; the one engine is the only client, so no remote user ever joins.
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

import com.netease.lava.nertc.sdk.audio.NERtcAudioProcessObserver;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

import java.util.HashMap;
import java.util.Map;

public class NERtcEx extends NERtc {
    private static final NERtcEx INSTANCE = new NERtcEx();
    private static final Map<String, Long> CHANNEL_IDS = new HashMap<>();

    private NERtcCallbackEx callback;
    private NERtcAudioProcessObserver audioProcessObserver;
    private String channelName;
    private boolean speakerphoneOn;

    public static NERtcEx getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, NERtcCallbackEx callback, NERtcOption option) throws Exception {
        this.callback = callback;
    }

    public void release() {
        leaveChannel();
        callback = null;
        audioProcessObserver = null;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int joinChannel(String token, String channelName, long uid) {
        this.channelName = channelName;
        Long channelId = CHANNEL_IDS.get(channelName);
        if (channelId == null) {
            channelId = (long) CHANNEL_IDS.size() + 1;
            CHANNEL_IDS.put(channelName, channelId);
        }
        if (callback != null) {
            callback.onJoinChannel(0, channelId, 0, uid);
        }
        return 0;
    }

    public int leaveChannel() {
        if (channelName == null) {
            return 0;
        }
        channelName = null;
        if (callback != null) {
            callback.onLeaveChannel(0);
        }
        return 0;
    }

    public int setAudioProcessObserver(NERtcAudioProcessObserver observer) {
        audioProcessObserver = observer;
        return 0;
    }

    public int startVideoPreview() {
        return 0;
    }

    public int enableLocalAudio(boolean enable) {
        return 0;
    }

    public int enableLocalVideo(boolean enable) {
        return 0;
    }

    public int muteLocalAudioStream(boolean mute) {
        return 0;
    }

    public int muteLocalVideoStream(boolean mute) {
        return 0;
    }

    public boolean isSpeakerphoneOn() {
        return speakerphoneOn;
    }

    public void setSpeakerphoneOn(boolean on) {
        speakerphoneOn = on;
    }

    public int switchCamera() {
        localVideoConfig.frontCamera = !localVideoConfig.frontCamera;
        return 0;
    }

    public int enableDualStreamMode(boolean enable) {
        return 0;
    }

    public int enableAudioVolumeIndication(boolean enable, int interval) {
        return 0;
    }

    public int setupLocalVideoCanvas(NERtcVideoView view) {
        return 0;
    }

    public int setupRemoteVideoCanvas(NERtcVideoView view, long uid) {
        return 0;
    }

    public int setupRemoteSubStreamVideoCanvas(NERtcVideoView view, long uid) {
        return 0;
    }

    public int subscribeRemoteSubStreamVideo(long uid, boolean subscribe) {
        return 0;
    }

    public int startScreenCapture(NERtcScreenConfig config, Intent data, MediaProjection.Callback callback) {
        return 0;
    }

    public void stopScreenCapture() {
    }

    public int addLiveStreamTask(NERtcLiveStreamTaskInfo task, AddLiveTaskCallback callback) {
        callback.onAddLiveStreamTask(task.taskId, 0);
        return 0;
    }

    public int updateLiveStreamTask(NERtcLiveStreamTaskInfo task, UpdateLiveTaskCallback callback) {
        callback.onUpdateLiveStreamTask(task.taskId, 0);
        return 0;
    }

    public int removeLiveStreamTask(String taskId, DeleteLiveTaskCallback callback) {
        callback.onDeleteLiveStreamTask(taskId, 0);
        return 0;
    }
}
