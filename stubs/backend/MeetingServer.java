/*
 * Each request to the "/api/" context is parsed into a map, from a JSON body for POST and from the
 * query string otherwise, and then handled by answer while the server's monitor is held, so
 * endpoints that change a meeting do not interleave. Paths are matched after the leading "/api/"
 * is cut off, so an endpoint named "api/conference/finishConference/" is reached at
 * "/api/api/conference/finishConference/". Source ids are "1" followed by the user's outUserId,
 * and Gson's whole-number doubles are turned back into plain strings, so 1001.0 becomes "1001".
 * Every reply is sent with HTTP status 200, and the envelope's code carries the outcome: a
 * RuntimeException thrown while answering becomes code 500. The SDK settings are set only by
 * start() and cleared by stop().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Stand-in for the meeting server of the video-meeting SDK (an outside HTTP server, see
 * UrlConstants and APIService) and its MQTT broker: a small HTTP server on this machine under the
 * context path "api/" of the real hosts, keeping meetings, members, video-source ranks, focus,
 * screen-share state, entered ids and recorded files in memory and answering in the server's reply
 * envelope {code, msg, data}, plus a moquette broker to which it publishes what its actions imply
 * (meeting finished, host changed, share started or stopped, rank changed, ...). start() points
 * the SDK at both through the settings "smartvm.baseUrl" and "smartvm.mqttUrl".
 */
public class MeetingServer {
    public static final String BASE_URL_SETTING = "smartvm.baseUrl";
    public static final String MQTT_URL_SETTING = "smartvm.mqttUrl";

    /** One meeting; members, ranks and files are maps shaped like the SDK's beans. */
    public static class Meeting {
        public String hyId, name, place, startTime, type, description, teamId, hostId, hostName;
        public String status = "1";
        public String focusUserId, liveUrl, orientation;
        public Map<String, String> share;
        public List<Map<String, Object>> members = new ArrayList<>();
        public List<Map<String, Object>> ranks = new ArrayList<>();
        public final Set<String> enteredIds = new LinkedHashSet<>();
        public final List<Map<String, Object>> files = new ArrayList<>();
        /** resourceId -> {closeVoice, closeVideo}: "1" closed, "0" open */
        public final Map<String, Map<String, String>> videoVoice = new HashMap<>();
    }

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Server broker = new Server();
    private final String baseUrl;
    private final String mqttUrl;
    private int nextHyId = 1001;

    public final Map<String, Meeting> meetings = new LinkedHashMap<>();
    /** The RTC back end the server hands out with a token: "1" RongCloud, "2" NetEase. */
    public String channelId = "1";
    /** Users for whom the token request fails. */
    public final Set<String> usersWithoutToken = new HashSet<>();
    /** The PCs that shared (by the uuid of their share code) and their source ids. */
    private final Map<String, String> pcIds = new HashMap<>();

    private MeetingServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
        http.createContext("/api/", this::handle);
        int mqttPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            mqttPort = socket.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(mqttPort));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        broker.startServer(new MemoryConfig(config));
        mqttUrl = "tcp://127.0.0.1:" + mqttPort;
    }

    /** Starts the server and its broker on free ports and points the SDK at them. */
    public static MeetingServer start() throws IOException {
        MeetingServer server = new MeetingServer();
        server.http.start();
        System.setProperty(BASE_URL_SETTING, server.baseUrl);
        System.setProperty(MQTT_URL_SETTING, server.mqttUrl);
        return server;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public String mqttUrl() {
        return mqttUrl;
    }

    public void stop() {
        http.stop(0);
        broker.stopServer();
        System.clearProperty(BASE_URL_SETTING);
        System.clearProperty(MQTT_URL_SETTING);
    }

    /** Publishes an MQTT message in the SDK's message shape (IotMqttMessage) on a topic. */
    public void publish(String topic, Map<String, Object> message) {
        byte[] payload = gson.toJson(message).getBytes(StandardCharsets.UTF_8);
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(payload)).build(), "meeting-server");
    }

    /** A meeting-wide message (topic sphy_detail_topic_{hyId}) of the given msgType. */
    private void publishMeeting(Meeting meeting, int msgType, String userId, Object msgData) {
        Map<String, Object> message = message(meeting.hyId);
        message.put("msgType", String.valueOf(msgType));
        message.put("userId", userId == null ? "" : userId);
        if (msgData != null) message.put("msgData", gson.toJson(msgData));
        publish("sphy_detail_topic_" + meeting.hyId, message);
    }

    /** The new order of the video sources, to every source in the meeting (zyhy_rank_topic_{hyId}_{id}). */
    private void publishRanks(Meeting meeting) {
        Map<String, Object> message = message(meeting.hyId);
        message.put("resources", meeting.ranks);
        for (String id : meeting.enteredIds) publish("zyhy_rank_topic_" + meeting.hyId + "_" + id, message);
    }

    private static Map<String, Object> message(String hyId) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("hyId", hyId);
        return message;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, Object> in = "POST".equals(exchange.getRequestMethod())
                ? gson.fromJson(AppBackend.body(exchange), new TypeToken<Map<String, Object>>() {}.getType())
                : new HashMap<>(AppBackend.form(exchange.getRequestURI().getRawQuery()));
        if (in == null) in = new HashMap<>();
        try {
            synchronized (this) {
                answer(exchange, path, in);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, e.toString(), null);
        }
    }

    private void answer(HttpExchange exchange, String path, Map<String, Object> in) throws IOException {
        if (path.equals("api/conference/createOrUpdateConference")) {
            Meeting meeting = in.get("hyId") == null ? new Meeting() : meetings.get(param(in, "hyId"));
            if (meeting == null) { reply(exchange, 404, "会议不存在", null); return; }
            if (meeting.hyId == null) {
                meeting.hyId = String.valueOf(nextHyId++);
                meeting.hostId = param(in, "outUserId");
                meeting.hostName = param(in, "outUserName");
                meetings.put(meeting.hyId, meeting);
            }
            meeting.name = param(in, "hyName");
            meeting.place = param(in, "hyPlace");
            meeting.startTime = param(in, "hyStartTime");
            meeting.type = param(in, "hyType");
            meeting.description = param(in, "description");
            meeting.teamId = param(in, "teamId");
            setMembers(meeting, in.get("userList"));
            reply(exchange, 200, "操作成功", Map.of("hyId", meeting.hyId));
            return;
        }
        if (path.equals("api/userChannelToken/getTokenAndChannelId")) {
            String userId = param(in, "userId");
            if (usersWithoutToken.contains(userId)) { reply(exchange, 500, "获取token失败", null); return; }
            reply(exchange, 200, "操作成功", Map.of("channelId", channelId, "token", "rtc-token-" + userId, "userId", userId));
            return;
        }
        if (path.equals("app/videoSource/getSourceName/")) {
            String name = "";
            for (Meeting meeting : meetings.values())
                for (Map<String, Object> member : meeting.members)
                    if (param(in, "userId").equals(member.get("outUserId"))) name = str(member.get("userName"));
            reply(exchange, 200, "操作成功", Map.of("sourceName", name));
            return;
        }
        if (path.equals("api/pcShare/conference/getPcShareUrl")) {
            reply(exchange, 200, "操作成功", baseUrl + "pcShare/qr/" + System.nanoTime());
            return;
        }
        Meeting meeting = meetings.get(param(in, in.containsKey("conferenceId") ? "conferenceId" : "hyId"));
        if (meeting == null) { reply(exchange, 404, "会议不存在", null); return; }
        Object data = "操作成功";
        switch (path) {
            case "api/conference/conferenceStatus/":
                data = Map.of("hyStatus", meeting.status, "userId", param(in, "outUserId"));
                break;
            case "api/conference/finishConference/":
                if (!param(in, "outUserId").equals(meeting.hostId)) { reply(exchange, 403, "只有主持人可以结束会议", null); return; }
                meeting.status = "2";
                publishMeeting(meeting, 1, null, null);
                break;
            case "api/conferenceUser/addConferenceUser":
                setMembers(meeting, in.get("userList"));
                publishRanks(meeting);
                break;
            case "app/conference/enterOutRecord/":
                if ("1".equals(param(in, "type"))) meeting.enteredIds.add(param(in, "resourceId"));
                else meeting.enteredIds.remove(param(in, "resourceId"));
                break;
            case "app/conferenceUser/enteredResourceIds":
                data = new ArrayList<>(meeting.enteredIds);
                break;
            case "api/conferenceUser/getVideoRank":
                data = meeting.ranks;
                break;
            case "api/conferenceUser/hyRank/": {
                List<Map<String, Object>> ranks = new ArrayList<>();
                for (Map<String, Object> row : MeetingServer.<Map<String, Object>>list(in.get("userList"))) {
                    String outUserId = row.get("hyUserId") == null ? null : row.get("hyUserId").toString();
                    ranks.add(rank(outUserId, (String) row.get("userName"), "", str(row.get("userRole"))));
                }
                meeting.ranks = ranks;
                publishRanks(meeting);
                break;
            }
            case "conference/updateConferenceHost/":
                meeting.hostId = param(in, "hostId");
                publishMeeting(meeting, 2, meeting.hostId, null);
                break;
            case "api/conference/updateScreenShareStatus":
            case "api/conference/screenSharing":
            case "api/pcShare/conference/scanQrCodeToShare": {
                boolean open = !"1".equals(param(in, "screenShareStatus"));
                Map<String, String> share = new LinkedHashMap<>();
                // a PC shares as a source of its own: a numeric id beginning with "4", named after the scanner's PC
                String id = in.containsKey("uuid") ? pcIds.computeIfAbsent(param(in, "uuid"), k -> String.valueOf(40001 + pcIds.size())) : param(in, "resourceId");
                share.put("shareResourceId", id);
                share.put("shareResourceName", in.containsKey("resourceName") ? param(in, "resourceName")
                        : in.containsKey("uuid") ? sourceName(meeting, "1" + param(in, "userId")) + "的电脑" : sourceName(meeting, id));
                share.put("screenShareStatus", open ? "0" : "1");
                meeting.share = open ? share : null;
                publishMeeting(meeting, 3, param(in, "userId"), share);
                break;
            }
            case "api/conference/updateScreenOrientation/":
                meeting.orientation = param(in, "screenOrientation");
                break;
            case "app/teamUser/updateVideoVoice":
                meeting.videoVoice.computeIfAbsent(param(in, "resourceId"), k -> new HashMap<>())
                        .put("1".equals(param(in, "videoOrVoice")) ? "closeVideo" : "closeVoice", param(in, "closeOrOpen"));
                break;
            case "api/conference/judgeVideoVoice": {
                Map<String, String> state = meeting.videoVoice.getOrDefault(param(in, "resourceId"), Map.of());
                Map<String, Object> judge = new LinkedHashMap<>();
                judge.put("isHost", ("1" + meeting.hostId).equals(param(in, "resourceId")) ? "0" : "1");
                judge.put("closeVoice", state.getOrDefault("closeVoice", "0"));
                judge.put("closeVideo", state.getOrDefault("closeVideo", "0"));
                judge.put("shareResourceId", meeting.share == null ? null : meeting.share.get("shareResourceId"));
                judge.put("shareResourceName", meeting.share == null ? null : meeting.share.get("shareResourceName"));
                judge.put("status", "1");
                judge.put("hyName", meeting.name);
                data = judge;
                break;
            }
            case "api/conference/operateVideoVoice":
                for (Object id : list(in.get("resourceIds"))) {
                    Map<String, Object> message = message(meeting.hyId);
                    message.put("type", param(in, "type"));
                    message.put("operateType", param(in, "operateType"));
                    publish("zyhy_detail_topic_" + meeting.hyId + "_" + id, message);
                }
                break;
            case "api/bigConference/setFocusUser":
                meeting.focusUserId = param(in, "userId");
                publishMeeting(meeting, 7, meeting.focusUserId, null);
                break;
            case "api/bigConference/getFocusUser":
                data = meeting.focusUserId == null ? "" : meeting.focusUserId;
                break;
            case "api/bigConference/cancelFocusUser":
                meeting.focusUserId = null;
                break;
            case "api/bigConference/uploadLiveUrl": {
                meeting.liveUrl = param(in, "liveUrl");
                Map<String, String> urls = Map.of("liveUrl", meeting.liveUrl, "pullUrl", meeting.liveUrl);
                publishMeeting(meeting, 5, param(in, "userId"), urls);
                data = urls;
                break;
            }
            case "api/bigConference/getLiveUrl":
                data = meeting.liveUrl == null ? "" : meeting.liveUrl;
                break;
            case "api/bigConference/exitConference":
                meeting.enteredIds.remove("1" + param(in, "userId"));
                // all anchors gone: the audience (role "2") does not count
                if (meeting.ranks.stream().noneMatch(rank -> meeting.enteredIds.contains(str(rank.get("sourceId"))) && !"2".equals(rank.get("userRole")))) {
                    meeting.liveUrl = null;
                    publishMeeting(meeting, 6, null, null);
                }
                break;
            case "api/conference/uploadRecordedFileInfo/": {
                Map<String, Object> file = new LinkedHashMap<>();
                file.put("fileName", param(in, "fileName"));
                file.put("hyId", meeting.hyId);
                file.put("hyName", meeting.name);
                file.put("createTime", String.valueOf(System.currentTimeMillis()));
                meeting.files.add(file);
                break;
            }
            default:
                reply(exchange, 404, "no such endpoint: " + path, null);
                return;
        }
        reply(exchange, 200, "操作成功", data);
    }

    /** Members from a userList of MeetingUserBean maps; each member is a video source in that order. */
    private void setMembers(Meeting meeting, Object userList) {
        meeting.members = list(userList);
        meeting.ranks = new ArrayList<>();
        for (Map<String, Object> member : meeting.members)
            meeting.ranks.add(rank(str(member.get("outUserId")), str(member.get("userName")), str(member.get("avatar")), str(member.get("userRole"))));
    }

    /** The name of the video source with the id sourceId in the meeting's ranks ("" if it has none). */
    private static String sourceName(Meeting meeting, String sourceId) {
        for (Map<String, Object> rank : meeting.ranks) if (sourceId.equals(rank.get("sourceId"))) return str(rank.get("sourceName"));
        return "";
    }

    private static Map<String, Object> rank(String outUserId, String name, String avatar, String userRole) {
        Map<String, Object> rank = new LinkedHashMap<>();
        rank.put("sourceId", "1" + outUserId);
        rank.put("sourceName", name);
        rank.put("sourceAvatar", avatar);
        rank.put("hyUserId", outUserId);
        rank.put("outUserId", outUserId);
        rank.put("userRole", userRole);
        return rank;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Object value) {
        if (value instanceof List) return (List<T>) value;
        List<T> list = new ArrayList<>();
        if (value instanceof String && !((String) value).isEmpty())
            for (String part : ((String) value).replaceAll("[\\[\\] ]", "").split(",")) list.add((T) part);
        return list;
    }

    private static String param(Map<String, Object> in, String key) {
        return str(in.get(key));
    }

    private static String str(Object value) {
        if (value == null) return "";
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return String.valueOf(((Double) value).longValue());
        return value.toString();
    }

    private void reply(HttpExchange exchange, int code, String msg, Object data) throws IOException {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        byte[] body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
