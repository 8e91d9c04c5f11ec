// Stand-in for the RongCloud RTC SDK (native engine, not served): the local user in the joined room (RCRTCRoom.f()):
// e() = publish the default streams in a live room, f() = publish the default streams,
// j()/c() = subscribe/unsubscribe streams, l() = subscribe one stream, v()/d() = publish/unpublish
// a stream, a() = the published local streams. Every call succeeds at once; callbacks may be
// null. Publishing the default streams is seen by the room's other members; publishing them in a
// live room gives the live stream's info, its URL named after the room.
package cn.rongcloud.rtc.api;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo;
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;
import cn.rongcloud.rtc.base.RCRTCStream;

public class RCRTCLocalUser {
    private final RCRTCEngine engine;
    private final String roomId;
    private final List<RCRTCStream> published = new ArrayList<>();

    RCRTCLocalUser(RCRTCEngine engine, String roomId) {
        this.engine = engine;
        this.roomId = roomId;
    }

    public void e(IRCRTCResultDataCallback<RCRTCLiveInfo> callback) {
        publishDefault();
        if (callback != null) {
            callback.onSuccess(new RCRTCLiveInfo("rtmp://live.rongcloud.example/" + roomId));
        }
    }

    public void f(IRCRTCResultCallback callback) {
        publishDefault();
        succeed(callback);
    }

    private void publishDefault() {
        engine.publish();
        if (!published.contains(engine.g())) {
            published.add(engine.f());
            published.add(engine.g());
        }
    }

    public List<RCRTCStream> a() {
        return published;
    }

    public void j(List<RCRTCInputStream> streams, IRCRTCResultCallback callback) {
        succeed(callback);
    }

    public void c(List<RCRTCInputStream> streams, IRCRTCResultCallback callback) {
        succeed(callback);
    }

    public void l(RCRTCInputStream stream, IRCRTCResultCallback callback) {
        succeed(callback);
    }

    public void v(RCRTCVideoOutputStream stream, IRCRTCResultCallback callback) {
        published.add(stream);
        succeed(callback);
    }

    public void d(RCRTCVideoOutputStream stream, IRCRTCResultCallback callback) {
        published.remove(stream);
        succeed(callback);
    }

    private static void succeed(IRCRTCResultCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
