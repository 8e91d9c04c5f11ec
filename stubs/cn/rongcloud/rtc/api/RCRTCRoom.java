// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.RCRTCRoom
// (one engine's view of a room of this JVM: f() = local user, d() = room event listener,
// b() = the other members as remote users, g() = remote user by id, null if absent).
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

    public RCRTCLocalUser f() {
        return localUser;
    }

    public void d(IRCRTCRoomEventsListener listener) {
        this.listener = listener;
    }

    IRCRTCRoomEventsListener listener() {
        return listener;
    }

    public List<RCRTCRemoteUser> b() {
        return engine.remoteUsers();
    }

    public RCRTCRemoteUser g(String userId) {
        for (RCRTCRemoteUser user : b()) {
            if (user.b().equals(userId)) {
                return user;
            }
        }
        return null;
    }
}
