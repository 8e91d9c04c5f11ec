// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.RCRTCRoom
// (a room of this JVM: f() = local user, d() = room event listener, b() = remote users,
// g() = remote user by id, null if absent). The only client in the JVM is the one engine, so
// the remote user list stays empty.
package cn.rongcloud.rtc.api;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;

public class RCRTCRoom {
    final String roomId;
    RCRTCLocalUser localUser;
    private final List<RCRTCRemoteUser> remoteUsers = new ArrayList<>();
    private IRCRTCRoomEventsListener listener;

    RCRTCRoom(String roomId) {
        this.roomId = roomId;
    }

    public RCRTCLocalUser f() {
        return localUser;
    }

    public void d(IRCRTCRoomEventsListener listener) {
        this.listener = listener;
    }

    public List<RCRTCRemoteUser> b() {
        return remoteUsers;
    }

    public RCRTCRemoteUser g(String userId) {
        for (RCRTCRemoteUser user : remoteUsers) {
            if (user.b().equals(userId)) {
                return user;
            }
        }
        return null;
    }
}
