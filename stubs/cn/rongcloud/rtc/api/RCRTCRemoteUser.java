// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.RCRTCRemoteUser
// (another user in the room: b() = user id, o() = extra info, a() = published streams,
// p() = stream by tag and type, i()/u() = receive the tiny/normal video).
package cn.rongcloud.rtc.api;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;

public class RCRTCRemoteUser {
    private final String userId;
    private final List<RCRTCInputStream> streams = new ArrayList<>();

    public RCRTCRemoteUser(String userId) {
        this.userId = userId;
    }

    public String b() {
        return userId;
    }

    public Object o() {
        return null;
    }

    public List<RCRTCInputStream> a() {
        return streams;
    }

    public RCRTCInputStream p(String tag, RCRTCMediaType mediaType) {
        for (RCRTCInputStream stream : streams) {
            if (stream.getTag().equals(tag) && stream.l() == mediaType) {
                return stream;
            }
        }
        return null;
    }

    public void i(IRCRTCResultCallback callback) {
        callback.onSuccess();
    }

    public void u(IRCRTCResultCallback callback) {
        callback.onSuccess();
    }
}
