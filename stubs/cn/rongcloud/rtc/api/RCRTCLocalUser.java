// Stand-in for the RongCloud RTC SDK (native engine, not served): the local user in the joined room (RCRTCRoom.f()):
// e() = publish the default streams in a live room, f() = publish the default streams,
// j()/c() = subscribe/unsubscribe streams, l() = subscribe one stream, v()/d() = publish/unpublish
// a stream. Every call succeeds at once; callbacks may be null. Publishing the default streams is
// seen by the room's other members.
package cn.rongcloud.rtc.api;

import java.util.List;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo;
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;

public class RCRTCLocalUser {
    private final RCRTCEngine engine;

    RCRTCLocalUser(RCRTCEngine engine) {
        this.engine = engine;
    }

    public void e(IRCRTCResultDataCallback<RCRTCLiveInfo> callback) {
        engine.publish();
        if (callback != null) {
            callback.onSuccess(new RCRTCLiveInfo());
        }
    }

    public void f(IRCRTCResultCallback callback) {
        engine.publish();
        succeed(callback);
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
        succeed(callback);
    }

    public void d(RCRTCVideoOutputStream stream, IRCRTCResultCallback callback) {
        succeed(callback);
    }

    private static void succeed(IRCRTCResultCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
