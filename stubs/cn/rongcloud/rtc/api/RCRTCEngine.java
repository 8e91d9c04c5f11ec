// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.RCRTCEngine
// (a live stream subscribed by its URL brings one audio and one video stream). Calls answer at
// once on the calling thread and always succeed; rooms are kept by id in this JVM. The default
// streams exist from init() to unInit(); the room from a successful joinRoom() to leaveRoom() or
// unInit().
// getInstance() is this app's engine, in the room as the IM user it connected as; another client in the
// same JVM (e.g. a test's second participant) is a new RCRTCEngine(userId). The members of a room
// see each other join, publish (with the speaking level of an open microphone), mute and leave.
package cn.rongcloud.rtc.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import io.rong.imlib.RongIMClient;

public class RCRTCEngine {
    private static final String SPEAKING_LEVEL = "5";
    private static final RCRTCEngine INSTANCE = new RCRTCEngine(null);
    private static final Map<String, List<RCRTCEngine>> ROOMS = new HashMap<>();

    private final String userId;
    private RCRTCCameraOutputStream camera;
    private RCRTCMicOutputStream mic;
    private RCRTCRoom room;
    private boolean published;
    private IRCRTCStatusReportListener statusReportListener;
    private boolean speakerOn;
    private final Set<String> liveUrls = new LinkedHashSet<>();

    /** Another client in this JVM, in rooms as userId; null for the app's own engine. */
    public RCRTCEngine(String userId) {
        this.userId = userId;
    }

    public static RCRTCEngine getInstance() {
        return INSTANCE;
    }

    public void init(Context context, RCRTCConfig config) {
        camera = new RCRTCCameraOutputStream(this);
        mic = new RCRTCMicOutputStream(this);
    }

    public void unInit() {
        leave();
        camera = null;
        mic = null;
        statusReportListener = null;
    }

    public void joinRoom(String roomId, RCRTCRoomType roomType, IRCRTCResultDataCallback<RCRTCRoom> callback) {
        leave();
        room = new RCRTCRoom(roomId, this);
        List<RCRTCEngine> others = others();
        ROOMS.computeIfAbsent(roomId, k -> new ArrayList<>()).add(this);
        callback.onSuccess(room);
        for (RCRTCEngine other : others) {
            IRCRTCRoomEventsListener listener = other.room.listener();
            if (listener != null) {
                listener.onUserJoined(remoteUser());
            }
        }
    }

    public void leaveRoom(IRCRTCResultCallback callback) {
        leave();
        callback.onSuccess();
    }

    private void leave() {
        if (room != null) {
            List<RCRTCEngine> others = others();
            List<RCRTCEngine> members = ROOMS.get(room.roomId);
            members.remove(this);
            if (members.isEmpty()) {
                ROOMS.remove(room.roomId);
            }
            RCRTCRemoteUser gone = remoteUser();
            room = null;
            published = false;
            for (RCRTCEngine other : others) {
                IRCRTCRoomEventsListener listener = other.room.listener();
                if (listener != null) {
                    listener.onUserLeft(gone);
                }
            }
        }
    }

    /** The other members of this engine's room. */
    private List<RCRTCEngine> others() {
        List<RCRTCEngine> others = new ArrayList<>();
        if (room != null) {
            for (RCRTCEngine member : ROOMS.getOrDefault(room.roomId, new ArrayList<>())) {
                if (member != this) {
                    others.add(member);
                }
            }
        }
        return others;
    }

    /** The other members as the room shows them (RCRTCRoom.getRemoteUsers()). */
    List<RCRTCRemoteUser> remoteUsers() {
        List<RCRTCRemoteUser> users = new ArrayList<>();
        for (RCRTCEngine other : others()) {
            users.add(other.remoteUser());
        }
        return users;
    }

    private String userId() {
        return userId != null ? userId : RongIMClient.getInstance().getCurrentUserId();
    }

    /** This engine as another member sees it, with its published streams. */
    private RCRTCRemoteUser remoteUser() {
        RCRTCRemoteUser user = new RCRTCRemoteUser(userId());
        if (published) {
            user.getStreams().add(new RCRTCInputStream("RongCloudRTC", RCRTCMediaType.AUDIO, mic == null || !mic.isMuted()));
            user.getStreams().add(new RCRTCVideoInputStream("RongCloudRTC", camera != null && camera.isCapturing()));
        }
        return user;
    }

    /** The local user published its default streams (RCRTCLocalUser.publishDefaultStreams()/publishDefaultLiveStreams()). */
    void publish() {
        published = true;
        RCRTCRemoteUser me = remoteUser();
        for (RCRTCEngine other : others()) {
            IRCRTCRoomEventsListener listener = other.room.listener();
            if (listener != null) {
                listener.onRemoteUserPublishResource(me, me.getStreams());
            }
            if (other.statusReportListener != null && (mic == null || !mic.isMuted())) {
                HashMap<String, String> levels = new HashMap<>();
                levels.put(userId(), SPEAKING_LEVEL);
                other.statusReportListener.onAudioReceivedLevel(levels);
            }
        }
    }

    /** The microphone or camera stream was muted or opened. */
    public void localMuted(RCRTCMediaType mediaType, boolean mute) {
        if (!published) {
            return;
        }
        RCRTCRemoteUser me = remoteUser();
        for (RCRTCEngine other : others()) {
            IRCRTCRoomEventsListener listener = other.room.listener();
            if (listener == null) {
                continue;
            }
            RCRTCInputStream stream = me.getStream("RongCloudRTC", mediaType);
            if (mediaType == RCRTCMediaType.AUDIO) {
                listener.onRemoteUserMuteAudio(me, stream, mute);
            } else {
                listener.onRemoteUserMuteVideo(me, stream, mute);
            }
        }
    }

    public RCRTCRoom getRoom() {
        return room;
    }

    public RCRTCCameraOutputStream getDefaultVideoStream() {
        return camera;
    }

    public RCRTCMicOutputStream getDefaultAudioStream() {
        return mic;
    }

    public void enableSpeaker(boolean speakerOn) {
        this.speakerOn = speakerOn;
    }

    public void registerStatusReportListener(IRCRTCStatusReportListener listener) {
        statusReportListener = listener;
    }

    public void unregisterStatusReportListener() {
        statusReportListener = null;
    }

    public RCRTCVideoOutputStream createVideoStream(String tag, RCRTCVideoStreamConfig config) {
        return new RCRTCVideoOutputStream(tag, config);
    }

    public void subscribeLiveStream(String liveUrl, RCRTCRoomType roomType, IRCRTCResultDataCallback<List<RCRTCInputStream>> callback) {
        liveUrls.add(liveUrl);
        List<RCRTCInputStream> streams = new ArrayList<>();
        streams.add(new RCRTCInputStream("RongCloudRTC", RCRTCMediaType.AUDIO));
        streams.add(new RCRTCVideoInputStream("RongCloudRTC"));
        callback.onSuccess(streams);
    }

    public void unsubscribeLiveStream(String liveUrl, IRCRTCResultCallback callback) {
        liveUrls.remove(liveUrl);
        callback.onSuccess();
    }

    /** The live streams this engine receives (stand-in only). */
    public Set<String> liveUrls() {
        return liveUrls;
    }
}
