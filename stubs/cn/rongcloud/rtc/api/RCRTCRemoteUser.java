// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.RCRTCRemoteUser
// (another user in the room: its id, extra info and published streams, a stream by tag and type,
// receiving its tiny or normal video).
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

    public String getUserId() {
        return userId;
    }

    public Object getExtra() {
        return null;
    }

    public List<RCRTCInputStream> getStreams() {
        return streams;
    }

    public RCRTCInputStream getStream(String tag, RCRTCMediaType mediaType) {
        for (RCRTCInputStream stream : streams) {
            if (stream.getTag().equals(tag) && stream.getMediaType() == mediaType) {
                return stream;
            }
        }
        return null;
    }

    public void switchToTinyStream(IRCRTCResultCallback callback) {
        callback.onSuccess();
    }

    public void switchToNormalStream(IRCRTCResultCallback callback) {
        callback.onSuccess();
    }
}
