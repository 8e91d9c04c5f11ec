// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener
// (events of the room joined: remote users and their streams).
package cn.rongcloud.rtc.api.callback;

import java.util.List;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;

public abstract class IRCRTCRoomEventsListener {
    public abstract void onUserJoined(RCRTCRemoteUser remoteUser);

    public abstract void onUserLeft(RCRTCRemoteUser remoteUser);

    public abstract void onUserOffline(RCRTCRemoteUser remoteUser);

    public abstract void onLeaveRoom(int code);

    public abstract void onRemoteUserPublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> streams);

    public abstract void onRemoteUserUnpublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> streams);

    public abstract void onRemoteUserMuteAudio(RCRTCRemoteUser remoteUser, RCRTCInputStream stream, boolean mute);

    public abstract void onRemoteUserMuteVideo(RCRTCRemoteUser remoteUser, RCRTCInputStream stream, boolean mute);

    public void onFirstRemoteVideoFrame(String userId, String tag) {
    }
}
