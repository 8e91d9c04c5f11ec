// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.RCRTCEngine
// (h() = the engine, j()/q() = init/uninit, l()/m() = join/leave a room, i() = the joined room,
// g()/f() = default camera/microphone stream, d() = speaker on, n()/r() = register/unregister the
// status report listener, b() = create a video stream). Calls answer at once on the calling
// thread and always succeed; rooms are kept by id in this JVM. The default streams exist from
// j() to q(); the room from a successful l() to m() or q().
package cn.rongcloud.rtc.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.base.RCRTCRoomType;

public class RCRTCEngine {
    private static final RCRTCEngine INSTANCE = new RCRTCEngine();
    private static final Map<String, RCRTCRoom> ROOMS = new HashMap<>();

    private RCRTCCameraOutputStream camera;
    private RCRTCMicOutputStream mic;
    private RCRTCRoom room;
    private IRCRTCStatusReportListener statusReportListener;
    private boolean speakerOn;

    public static RCRTCEngine h() {
        return INSTANCE;
    }

    public void j(Context context, RCRTCConfig config) {
        camera = new RCRTCCameraOutputStream();
        mic = new RCRTCMicOutputStream();
    }

    public void q() {
        leave();
        camera = null;
        mic = null;
        statusReportListener = null;
    }

    public void l(String roomId, RCRTCRoomType roomType, IRCRTCResultDataCallback<RCRTCRoom> callback) {
        leave();
        RCRTCRoom joined = ROOMS.get(roomId);
        if (joined == null) {
            joined = new RCRTCRoom(roomId);
            ROOMS.put(roomId, joined);
        }
        joined.localUser = new RCRTCLocalUser();
        room = joined;
        callback.onSuccess(joined);
    }

    public void m(IRCRTCResultCallback callback) {
        leave();
        callback.onSuccess();
    }

    private void leave() {
        if (room != null) {
            room.localUser = null;
            if (room.b().isEmpty()) {
                ROOMS.remove(room.roomId);
            }
            room = null;
        }
    }

    public RCRTCRoom i() {
        return room;
    }

    public RCRTCCameraOutputStream g() {
        return camera;
    }

    public RCRTCMicOutputStream f() {
        return mic;
    }

    public void d(boolean speakerOn) {
        this.speakerOn = speakerOn;
    }

    public void n(IRCRTCStatusReportListener listener) {
        statusReportListener = listener;
    }

    public void r() {
        statusReportListener = null;
    }

    public RCRTCVideoOutputStream b(String tag, RCRTCVideoStreamConfig config) {
        return new RCRTCVideoOutputStream(tag, config);
    }
}
