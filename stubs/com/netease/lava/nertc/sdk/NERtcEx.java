// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.NERtcEx
// (the engine: init, join/leave a channel, local audio/video switches, video canvases, screen
// capture, live-stream tasks, kept by task id: liveStreamTasks()). Calls answer at once on the
// calling thread and mostly succeed (int result 0); callbacks go to the NERtcCallbackEx given to
// init. Channels are kept by name in this JVM, each with its own id and members. getInstance() is
// this app's engine; another client in the same JVM (e.g. a test's second participant) is a new
// NERtcEx(): the members of a channel see each other join and leave, switch audio and video, and
// (with volume indication on) speak. howl() is howling at this engine's microphone: the engine's
// audio processing reports it to the audio-process observer.
// Screen capture without the projection's result data fails (30003, invalid parameter). A
// live-stream task is updated only if it was added (else 1404); failingLiveStreamTaskAdds adds
// fail (1501), as a push server refusing them.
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

import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NERtcEx extends NERtc {
    private static final NERtcEx INSTANCE = new NERtcEx();
    private static final Map<String, Long> CHANNEL_IDS = new HashMap<>();
    private static final Map<String, List<NERtcEx>> MEMBERS = new HashMap<>();
    private static final int SPEAKING_VOLUME = 100;

    private NERtcCallbackEx callback;
    private NERtcAudioProcessObserver audioProcessObserver;
    private String channelName;
    private boolean speakerphoneOn;
    private long uid;
    private boolean audioOn = true;
    private boolean videoOn = true;
    private boolean volumeIndication;
    private int clientRole;
    private final Map<String, NERtcLiveStreamTaskInfo> liveStreamTasks = new HashMap<>();
    /** How many of the next live-stream task adds fail (stand-in only). */
    public int failingLiveStreamTaskAdds;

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

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int joinChannel(String token, String channelName, long uid) {
        this.channelName = channelName;
        Long channelId = CHANNEL_IDS.get(channelName);
        if (channelId == null) {
            channelId = (long) CHANNEL_IDS.size() + 1;
            CHANNEL_IDS.put(channelName, channelId);
        }
        this.uid = uid;
        List<NERtcEx> members = MEMBERS.computeIfAbsent(channelName, k -> new ArrayList<>());
        List<NERtcEx> others = new ArrayList<>(members);
        members.add(this);
        if (callback != null) {
            callback.onJoinChannel(0, channelId, 0, uid);
        }
        for (NERtcEx other : others) {
            other.seeJoin(this);
            seeJoin(other);
        }
        return 0;
    }

    /** This member learns that another one is in the channel, with its audio and video state. */
    private void seeJoin(NERtcEx other) {
        if (callback == null) {
            return;
        }
        callback.onUserJoined(other.uid);
        if (other.audioOn) {
            callback.onUserAudioStart(other.uid);
        }
        if (other.videoOn) {
            callback.onUserVideoStart(other.uid, 0);
        }
        seeVolume(other);
    }

    private void seeVolume(NERtcEx other) {
        if (callback != null && volumeIndication && other.audioOn) {
            NERtcAudioVolumeInfo info = new NERtcAudioVolumeInfo();
            info.uid = other.uid;
            info.volume = SPEAKING_VOLUME;
            callback.onRemoteAudioVolumeIndication(new NERtcAudioVolumeInfo[]{info}, SPEAKING_VOLUME);
        }
    }

    private List<NERtcEx> others() {
        List<NERtcEx> others = new ArrayList<>();
        if (channelName != null) {
            for (NERtcEx member : MEMBERS.getOrDefault(channelName, new ArrayList<>())) {
                if (member != this && member.callback != null) {
                    others.add(member);
                }
            }
        }
        return others;
    }

    public int leaveChannel() {
        if (channelName == null) {
            return 0;
        }
        List<NERtcEx> others = others();
        MEMBERS.get(channelName).remove(this);
        channelName = null;
        if (callback != null) {
            callback.onLeaveChannel(0);
        }
        for (NERtcEx other : others) {
            other.callback.onUserLeave(uid, 0);
        }
        return 0;
    }

    public int setAudioProcessObserver(NERtcAudioProcessObserver observer) {
        audioProcessObserver = observer;
        return 0;
    }

    /** Howling at this engine's microphone (stand-in only): the audio-process observer is told. */
    public void howl() {
        if (audioProcessObserver != null) {
            audioProcessObserver.onAudioHasHowling(true);
        }
    }

    public int startVideoPreview() {
        return 0;
    }

    public int enableLocalAudio(boolean enable) {
        boolean changed = audioOn != enable;
        audioOn = enable;
        for (NERtcEx other : changed ? others() : new ArrayList<NERtcEx>()) {
            if (enable) {
                other.callback.onUserAudioStart(uid);
                other.seeVolume(this);
            } else {
                other.callback.onUserAudioStop(uid);
            }
        }
        return 0;
    }

    public int enableLocalVideo(boolean enable) {
        boolean changed = videoOn != enable;
        videoOn = enable;
        for (NERtcEx other : changed ? others() : new ArrayList<NERtcEx>()) {
            if (enable) {
                other.callback.onUserVideoStart(uid, 0);
            } else {
                other.callback.onUserVideoStop(uid);
            }
        }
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
        volumeIndication = enable;
        for (NERtcEx other : others()) {
            seeVolume(other);
        }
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
        return data == null ? 30003 : 0;
    }

    public void stopScreenCapture() {
    }

    public int addLiveStreamTask(NERtcLiveStreamTaskInfo task, AddLiveTaskCallback callback) {
        if (failingLiveStreamTaskAdds > 0) {
            failingLiveStreamTaskAdds--;
            callback.onAddLiveStreamTask(task.taskId, 1501);
            return 0;
        }
        liveStreamTasks.put(task.taskId, task);
        callback.onAddLiveStreamTask(task.taskId, 0);
        return 0;
    }

    public int updateLiveStreamTask(NERtcLiveStreamTaskInfo task, UpdateLiveTaskCallback callback) {
        if (!liveStreamTasks.containsKey(task.taskId)) {
            callback.onUpdateLiveStreamTask(task.taskId, 1404);
            return 0;
        }
        liveStreamTasks.put(task.taskId, task);
        callback.onUpdateLiveStreamTask(task.taskId, 0);
        return 0;
    }

    public int removeLiveStreamTask(String taskId, DeleteLiveTaskCallback callback) {
        liveStreamTasks.remove(taskId);
        callback.onDeleteLiveStreamTask(taskId, 0);
        return 0;
    }

    /** The live-stream tasks by task id, as last added or updated (stand-in only). */
    public Map<String, NERtcLiveStreamTaskInfo> liveStreamTasks() {
        return liveStreamTasks;
    }
}
