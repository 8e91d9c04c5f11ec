// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.NERtcCallbackEx
// (the engine's callbacks, as the SDK code's implementation overrides them).
package com.netease.lava.nertc.sdk;

import android.graphics.Rect;

import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

public interface NERtcCallbackEx {
    /**
     * The engine in this JVM never calls this one; it fires only own join and leave, user join and
     * leave, user audio and video start and stop, and remote volume indication.
     */
    void onReJoinChannel(int result, long channelId);

    void onConnectionStateChanged(int state, int reason);

    void onDisconnect(int reason);

    void onReconnectingStart();

    void onJoinChannel(int result, long channelId, long elapsed, long uid);

    void onLeaveChannel(int result);

    void onClientRoleChange(int oldRole, int newRole);

    void onWarning(int code);

    void onError(int code);

    void onLocalAudioVolumeIndication(int volume);

    void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volumes, int totalVolume);

    void onFirstAudioDataReceived(long uid);

    void onFirstAudioFrameDecoded(long uid);

    void onFirstVideoDataReceived(long uid);

    void onFirstVideoFrameDecoded(long uid, int width, int height);

    void onUserJoined(long uid);

    void onUserLeave(long uid, int reason);

    void onUserAudioStart(long uid);

    void onUserAudioStop(long uid);

    void onUserAudioMute(long uid, boolean muted);

    void onUserVideoStart(long uid, int maxProfile);

    void onUserVideoStop(long uid);

    void onUserVideoMute(long uid, boolean muted);

    void onUserVideoProfileUpdate(long uid, int maxProfile);

    void onUserSubStreamVideoStart(long uid, int maxProfile);

    void onUserSubStreamVideoStop(long uid);

    void onAudioRecording(int state, String filePath);

    void onAudioDeviceChanged(int selected);

    void onAudioMixingStateChanged(int state);

    void onAudioMixingTimestampUpdate(long timestamp);

    void onAudioEffectFinished(int effectId);

    void onVideoDeviceStageChange(int state);

    void onAudioDeviceStateChange(int deviceType, int deviceState);

    void onCameraFocusChanged(Rect rect);

    void onCameraExposureChanged(Rect rect);

    void onLiveStreamState(String taskId, String url, int state);

    void onConnectionTypeChanged(int type);

    void onMediaRelayReceiveEvent(int event, int code, String channelName);

    void onMediaRelayStatesChange(int state, String channelName);

    void onRecvSEIMsg(long uid, String data);

    void onLocalPublishFallbackToAudioOnly(boolean isFallback, NERtcVideoStreamType streamType);

    void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean isFallback, NERtcVideoStreamType streamType);
}
