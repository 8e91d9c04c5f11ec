// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.RCRTCRoom
// (one engine's view of a room of this JVM: the local user, the room event listener, the other
// members as remote users, a remote user by id, null if absent).
package cn.rongcloud.rtc.api;

import java.util.List;

import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;

public class RCRTCRoom {
    final String roomId;
    private final RCRTCEngine engine;
    private final RCRTCLocalUser localUser;
    private IRCRTCRoomEventsListener listener;

    RCRTCRoom(String roomId, RCRTCEngine engine) {
        this.roomId = roomId;
        this.engine = engine;
        this.localUser = new RCRTCLocalUser(engine, roomId);
    }

    public RCRTCLocalUser getLocalUser() {
        return localUser;
    }

    public void registerRoomListener(IRCRTCRoomEventsListener listener) {
        this.listener = listener;
    }

    IRCRTCRoomEventsListener listener() {
        return listener;
    }

    public List<RCRTCRemoteUser> getRemoteUsers() {
        return engine.remoteUsers();
    }

    public RCRTCRemoteUser getRemoteUser(String userId) {
        for (RCRTCRemoteUser user : getRemoteUsers()) {
            if (user.getUserId().equals(userId)) {
                return user;
            }
        }
        return null;
    }
}
