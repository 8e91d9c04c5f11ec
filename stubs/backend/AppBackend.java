package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's back end (an outside HTTP server): a small server on this machine that
 * keeps its data in memory and answers the endpoints the app calls, in the back end's reply
 * envelope {code, success, msg, data}. start() points the app at it through the setting
 * "igs.apiHost".
 */
public class AppBackend {
    public static final String API_HOST_SETTING = "igs.apiHost";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final String baseUrl;

    /** The desk menus: one CONFIG desk whose modules hold their menus. */
    public final List<Map<String, Object>> deskMenus = new ArrayList<>();
    /** The splash ad per ad type. */
    public final Map<Integer, Map<String, Object>> ads = new HashMap<>();
    /** The users by account: password and profile. */
    public final Map<String, String> passwords = new HashMap<>();
    public final Map<String, Map<String, Object>> users = new HashMap<>();
    /** WeChat open ids bound to accounts, and the sign-in states handed out. */
    public final Map<String, String> weChatBindings = new HashMap<>();
    private final List<String> weChatStates = new ArrayList<>();
    private int issued;
    /** The newest app version: versionCode, versionName, fileUrl (its APK), description. */
    public final Map<String, Object> newestVersion = new LinkedHashMap<>();
    /** The offline meeting notices: id, name, isReceived, status (0 once received). */
    public final List<Map<String, Object>> meetings = new ArrayList<>();
    /** Notices sent by the app. */
    public final List<Map<String, String>> notices = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** Uploaded attachments by id: id, link, name, size; and whether uploads fail (a storage fault). */
    public final Map<String, Map<String, Object>> attachments = new LinkedHashMap<>();
    public boolean uploadsFail;

    private AppBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        seed();
    }

    /** Starts a back end on a free port and points the app at it. */
    public static AppBackend start() throws IOException {
        AppBackend backend = new AppBackend(0);
        backend.server.start();
        System.setProperty(API_HOST_SETTING, backend.baseUrl);
        return backend;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** Offers versionName/versionCode as the newest version, its APK served under files/. */
    public void offerVersion(String versionName, long versionCode) {
        String file = "files/igs-" + versionName + ".apk";
        files.put(file, ("APK " + versionName).getBytes(StandardCharsets.UTF_8));
        synchronized (this) {
            newestVersion.put("versionCode", versionCode);
            newestVersion.put("versionName", versionName);
            newestVersion.put("fileUrl", baseUrl + file);
            newestVersion.put("description", "版本 " + versionName + " 的更新");
        }
    }

    private void seed() throws IOException {
        offerVersion("1.0.0", 1);
        files.put("files/splash-ad.png", image(new Color(0x1A, 0x6F, 0xFF)));
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("enabled", true);
        ad.put("imageUrl", baseUrl + "files/splash-ad.png");
        ad.put("title", "新版上线");
        ad.put("link", "https://app.example/h5/news/");
        ad.put("isInternalLink", false);
        ad.put("duration", 3);
        ads.put(1, ad);

        Map<String, Object> user = new LinkedHashMap<>();
        user.put("displayName", "张三");
        user.put("account", "zhangsan");
        user.put("name", "张三");
        user.put("phone", "13800001234");
        user.put("email", "zhangsan@example.com");
        user.put("postNames", List.of("办公室主任"));
        user.put("sex", 1);
        user.put("channel", "Android");
        users.put("zhangsan", user);
        passwords.put("zhangsan", "Passw0rd");

        for (int i = 1; i <= 12; i++) addMeeting(String.valueOf(i), "线下会议 " + i, i <= 2);

        List<Map<String, Object>> modules = new ArrayList<>();
        modules.add(module("video_meeting", menu("video_meeting", true, true)));
        modules.add(module("timeline", menu("work_circle", true, true)));
        Map<String, Object> desk = new LinkedHashMap<>();
        desk.put("type", "CONFIG");
        desk.put("menus", modules);
        deskMenus.add(desk);
    }

    public synchronized void addMeeting(String id, String name, boolean received) {
        Map<String, Object> meeting = new LinkedHashMap<>();
        meeting.put("id", id);
        meeting.put("name", name);
        meeting.put("isReceived", received);
        meeting.put("status", received ? 0 : 1);
        meetings.add(meeting);
    }

    public synchronized Map<String, Object> meeting(String id) {
        for (Map<String, Object> meeting : meetings) if (meeting.get("id").equals(id)) return meeting;
        return null;
    }

    /** A page of the meetings, the received ones first. */
    private Map<String, Object> meetingPage(int page, int pageSize) {
        List<Map<String, Object>> sorted = new ArrayList<>(meetings);
        sorted.sort((a, b) -> Boolean.compare((Boolean) b.get("isReceived"), (Boolean) a.get("isReceived")));
        int from = Math.min((page - 1) * pageSize, sorted.size());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", sorted.subList(from, Math.min(from + pageSize, sorted.size())));
        result.put("total", sorted.size());
        result.put("pages", (sorted.size() + pageSize - 1) / pageSize);
        return result;
    }

    private static Map<String, Object> module(String key, Map<String, Object>... subMenus) {
        Map<String, Object> module = menu(key, true, true);
        module.put("subMenus", List.of(subMenus));
        return module;
    }

    private static Map<String, Object> menu(String key, boolean enabled, boolean authorized) {
        Map<String, Object> menu = new LinkedHashMap<>();
        menu.put("key", key);
        menu.put("url", "");
        menu.put("isEnabled", enabled);
        menu.put("isAuthorized", authorized);
        return menu;
    }

    private static byte[] image(Color color) throws IOException {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        try {
            if (files.containsKey(path)) {
                send(exchange, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png", files.get(path));
                return;
            }
            Map<String, Object> previewed = path.startsWith("preview/") ? attachments.get(path.substring(8)) : null;
            if (previewed != null) {
                String page = "<html><body><h1>" + previewed.get("name") + "</h1><a href=\"" + baseUrl + previewed.get("link") + "\">"
                        + previewed.get("name") + "</a></body></html>";
                send(exchange, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object data;
            synchronized (this) {
                switch (path) {
                    case "app-config/desk-menus": data = deskMenus; break;
                    case "app-config/module-versions": data = new HashMap<>(); break;
                    case "app-config/system-publish": data = new HashMap<>(); break;
                    case "app-update/newest-version": data = newestVersion; break;
                    case "app-config/ad":
                        data = ads.get(Integer.parseInt(query.getOrDefault("adType", "0")));
                        if (data == null) { reply(exchange, 404, false, "没有广告", null); return; }
                        break;
                    case "auth/login": {
                        Map<String, String> form = form(body(exchange));
                        data = login(form.get("account"), form.get("password"));
                        if (data == null) { reply(exchange, 400, false, "账号或密码错误", null); return; }
                        break;
                    }
                    case "auth/wechat/state":
                        data = "state-" + (++issued);
                        weChatStates.add((String) data);
                        break;
                    case "auth/wechat/login": {
                        Map<String, String> form = form(body(exchange));
                        String code = form.getOrDefault("code", "");
                        if (!weChatStates.remove(form.get("state")) || code.split(":").length != 3) {
                            reply(exchange, 400, false, "微信授权失败", null);
                            return;
                        }
                        String openId = "openid_" + code.split(":")[1];
                        String account = weChatBindings.get(openId);
                        if (account == null) {
                            Map<String, Object> bind = new LinkedHashMap<>();
                            bind.put("needBind", true);
                            bind.put("socialId", openId);
                            data = bind;
                        } else {
                            data = session(account);
                        }
                        break;
                    }
                    case "auth/wechat/bind": {
                        Map<String, String> form = form(body(exchange));
                        data = login(form.get("account"), form.get("password"));
                        if (data == null) { reply(exchange, 400, false, "账号或密码错误", null); return; }
                        weChatBindings.put(form.get("socialId"), form.get("account"));
                        break;
                    }
                    case "meeting/list":
                        data = meetingPage(Integer.parseInt(query.getOrDefault("page", "1")),
                                Integer.parseInt(query.getOrDefault("pageSize", "10")));
                        break;
                    case "meeting/receive": {
                        Map<String, Object> meeting = meeting(form(body(exchange)).get("id"));
                        if (meeting == null) { reply(exchange, 404, false, "会议不存在", null); return; }
                        meeting.put("isReceived", true);
                        meeting.put("status", 0);
                        data = "ok";
                        break;
                    }
                    case "blade-resource/oss/endpoint/put-file":
                    case "blade-resource/oss/endpoint/put-file-for-secret-check": {
                        Map<String, Object> parts = multipart(exchange);
                        byte[] content = (byte[]) parts.get("file");
                        if (uploadsFail || content == null) { reply(exchange, 500, false, "上传失败", null); return; }
                        if (path.endsWith("secret-check") && new String(content, StandardCharsets.UTF_8).contains("绝密")) {
                            reply(exchange, 400, false, "文件含涉密内容", null);
                            return;
                        }
                        String id = String.valueOf(attachments.size() + 1);
                        String name = (String) parts.get("filename");
                        String link = "files/oss/" + id + "/" + name;
                        files.put(link, content);
                        Map<String, Object> attachment = new LinkedHashMap<>();
                        attachment.put("id", id);
                        attachment.put("link", link);
                        attachment.put("name", name);
                        attachment.put("size", String.valueOf(content.length));
                        attachment.put("isOpen", Integer.parseInt(String.valueOf(parts.getOrDefault("open", "0")).trim()));
                        attachments.put(id, attachment);
                        data = attachment;
                        break;
                    }
                    case "blade-resource/oss-resource/get-file":
                    case "blade-resource/oss-resource/get-file-link": {
                        Map<String, Object> attachment = path.endsWith("link") ? null : attachments.get(query.get("id"));
                        String link = attachment != null ? (String) attachment.get("link") : query.getOrDefault("link", "");
                        if (link.startsWith(baseUrl)) link = link.substring(baseUrl.length());
                        if (!files.containsKey(link)) { send(exchange, 404, "text/plain", new byte[0]); return; }
                        send(exchange, 200, "application/octet-stream", files.get(link));
                        return;
                    }
                    case "alamo-kkfile/online-preview": {
                        Map<String, Object> attachment = attachments.get(query.get("id"));
                        if (attachment == null) { reply(exchange, 404, false, "没有此文件", null); return; }
                        data = Map.of("url", baseUrl + "preview/" + attachment.get("id"));
                        break;
                    }
                    case "app-config/notice":
                        notices.add(form(body(exchange)));
                        data = "ok";
                        break;
                    default:
                        reply(exchange, 404, false, "no such endpoint: " + path, null);
                        return;
                }
            }
            reply(exchange, 200, true, "操作成功", data);
        } catch (RuntimeException e) {
            reply(exchange, 500, false, e.toString(), null);
        }
    }

    /** The parts of a multipart body: each text part by name, the file part as "file" bytes and its "filename". */
    private static Map<String, Object> multipart(HttpExchange exchange) throws IOException {
        Map<String, Object> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) return parts;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                parts.put("filename", new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                parts.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return parts;
    }

    private Map<String, Object> login(String account, String password) {
        return password != null && password.equals(passwords.get(account)) ? session(account) : null;
    }

    private Map<String, Object> session(String account) {
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("token", "token-" + account + "-" + (++issued));
        session.put("user", users.get(account));
        return session;
    }

    private void reply(HttpExchange exchange, int code, boolean success, String msg, Object data) throws IOException {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("success", success);
        result.put("msg", msg);
        result.put("data", data);
        send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The request body as text; the meeting server reads its requests with it too. */
    static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The fields of a form-encoded text: a query or a form body. */
    static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }
}
