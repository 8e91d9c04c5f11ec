// Stand-in for the RongCloud RTC SDK (native engine, not served): the local user in the joined room
// (RCRTCRoom.getLocalUser()). Every call succeeds at once; callbacks may be null. Publishing the default streams is seen by the room's other members; publishing them in a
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

    public void publishDefaultLiveStreams(IRCRTCResultDataCallback<RCRTCLiveInfo> callback) {
        publishDefault();
        if (callback != null) {
            callback.onSuccess(new RCRTCLiveInfo("rtmp://live.rongcloud.example/" + roomId));
        }
    }

    public void publishDefaultStreams(IRCRTCResultCallback callback) {
        publishDefault();
        succeed(callback);
    }

    private void publishDefault() {
        engine.publish();
        if (!published.contains(engine.getDefaultVideoStream())) {
            published.add(engine.getDefaultAudioStream());
            published.add(engine.getDefaultVideoStream());
        }
    }

    public List<RCRTCStream> getStreams() {
        return published;
    }

    public void subscribeStreams(List<RCRTCInputStream> streams, IRCRTCResultCallback callback) {
        succeed(callback);
    }

    public void unsubscribeStreams(List<RCRTCInputStream> streams, IRCRTCResultCallback callback) {
        succeed(callback);
    }

    public void subscribeStream(RCRTCInputStream stream, IRCRTCResultCallback callback) {
        succeed(callback);
    }

    public void publishStream(RCRTCVideoOutputStream stream, IRCRTCResultCallback callback) {
        published.add(stream);
        succeed(callback);
    }

    public void unpublishStream(RCRTCVideoOutputStream stream, IRCRTCResultCallback callback) {
        published.remove(stream);
        succeed(callback);
    }

    private static void succeed(IRCRTCResultCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
