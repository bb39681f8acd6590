// Stand-in for the app's API server, which cannot be had here: a JDK HTTP server with in-memory
// state. Every operation is picked by the "jhs" parameter (query, JSON body, form or multipart
// text part) and answered as {"code","msg","data","image"}, computed from the request. The
// catalogue (cards, pages, texts) is read from catalogue.json beside this file. The server also
// serves the addresses it hands out: pages under /page/, images under /img/, uploads under /files/.
// Run: java ... com.example.jhuishou.server.ApiServer PORT
package com.example.jhuishou.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ApiServer {

    /** One operation: answers a call, usually with ok(...) or fail(...). */
    public interface Op {
        Reply handle(Call call) throws Exception;
    }

    /** The reply envelope the app reads as net.Response. */
    public static class Reply {
        public String code;
        public String msg;
        public Object data;
        public String image;
    }

    /** One request: its merged parameters, uploaded files and the caller (null without token). */
    public static class Call {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        public String token;
        public User user;

        public String get(String name) {
            return params.get(name);
        }
    }

    /** A user of the stand-in; each area keeps what it needs here. */
    public static class User {
        public String uid;
        public String phone;
        public String token;
        public String avatar = "";
        public double credit2;          // balance
        public double income;           // recycling income
        public double promote_income;
        // certification
        public String mreal_realname = "", mreal_idcard = "";
        public String hreal_realname = "", hreal_idcard = "";
        public String wx_certify = "0", alipay_certify = "0";
        // withdrawal accounts
        public String zfb_account = "", zfb_name = "", yl_account = "", yl_name = "", wx_account = "";
        // income and expense rows, newest last
        public final List<Flow> flows = new ArrayList<>();
    }

    /** One row of a user's account flow. */
    public static class Flow {
        public String id;
        public String title;
        public double money;   // positive: income, negative: expense
        public String remark;
        public long time;
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final JsonObject catalogue;
    public final Map<String, Op> ops = new HashMap<>();
    public final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    public final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    public final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    /** How long a card order waits before it settles (CardOps); -Djhuishou.settleDelayMs sets it. */
    public long settleDelayMs = Long.getLong("jhuishou.settleDelayMs", 5000);
    private final HttpServer http;
    private int nextId = 1;

    public ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("catalogue.json")) {
            catalogue = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        CoreOps.register(this);
        HomeOps.register(this);
        CardOps.register(this);
        UserOps.register(this);
        TxOps.register(this);
        CertOps.register(this);
        SurveyOps.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in on " + server.base());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app reaches this server on, ending with "/". */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The user of a phone number, made on first use with a new token. */
    public synchronized User user(String phone) {
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User();
            user.uid = newId();
            user.phone = phone;
            user.token = java.util.UUID.randomUUID().toString();
            usersByPhone.put(phone, user);
            usersByToken.put(user.token, user);
        }
        return user;
    }

    /** Adds a row to the user's account flow (call while holding the user). */
    public void addFlow(User user, String title, double money, String remark) {
        Flow flow = new Flow();
        flow.id = newId();
        flow.title = title;
        flow.money = money;
        flow.remark = remark;
        flow.time = System.currentTimeMillis();
        user.flows.add(flow);
    }

    /** An amount as the app shows it, "12.50". */
    public static String money(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public static Reply ok(Object data) {
        return reply("200", "成功", data);
    }

    public static Reply fail(String msg) {
        return reply("400", msg, null);
    }

    public static Reply reply(String code, String msg, Object data) {
        Reply r = new Reply();
        r.code = code;
        r.msg = msg;
        r.data = data;
        return r;
    }

    /** The answer to a call that needs a logged-in user and has none. */
    public static Reply needLogin() {
        return reply("401", "请先登录", null);
    }

    /** Keeps an uploaded file and answers the address it is served on. */
    public String store(String name, byte[] bytes) {
        String key = newId() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        stored.put(key, bytes);
        return base() + "files/" + key;
    }

    /** A catalogue entry as a plain JSON tree, so an area can copy it into its reply. */
    public JsonElement cat(String key) {
        return catalogue.get(key);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] bytes = stored.get(path.substring(7));
                send(ex, bytes == null ? 404 : 200, "application/octet-stream", bytes == null ? new byte[0] : bytes);
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.substring(5)));
            } else if (path.startsWith("/page/")) {
                String name = path.substring(6);
                JsonElement pages = catalogue.get("pages");
                String body = pages != null && pages.getAsJsonObject().has(name) ? pages.getAsJsonObject().get(name).getAsString() : name;
                String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + name + "</h3><p>" + body + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                Call call = parse(ex);
                // a request without "jhs" (the survey upload posts to its own address) goes by its path
                Op op = ops.get(call.get("jhs") != null ? call.get("jhs") : path);
                Reply reply = op == null ? fail("unknown jhs: " + call.get("jhs")) : op.handle(call);
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Call parse(HttpExchange ex) throws IOException {
        Call call = new Call();
        query(ex.getRequestURI().getRawQuery(), call.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json")) {
            Map<String, String> map = gson.fromJson(new String(body, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() { }.getType());
            if (map != null) call.params.putAll(map);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            query(new String(body, StandardCharsets.UTF_8), call.params);
        } else if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        }
        call.token = ex.getRequestHeaders().getFirst("Apptoken");
        call.user = call.token == null ? null : usersByToken.get(call.token);
        return call;
    }

    private static void query(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Call call) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;   // after CRLF
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            if (fileName != null) {
                call.files.put(name, content);
                call.fileNames.put(name, fileName);
            } else if (name != null) {
                call.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** A plain square whose colour follows its name, so different images look different. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
