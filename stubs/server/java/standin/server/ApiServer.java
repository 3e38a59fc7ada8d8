// Stand-in for the app's API server (and the captcha SDK's server and the SMS gateway), for tests
// and the README's start command. Plain JDK HttpServer bound to 127.0.0.1 on a free port; its seed
// data is stubs/server/data.json (system property standin.data), copied fresh by every start().
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    static final String API = "/index.php/Chinese/";
    static final String SECRET = "newway-sign-secret";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One app path: the request's form fields and the caller's uid (null on User/ paths) give the reply envelope. */
    interface Api { JsonObject call(Map<String, String> f, String uid); }

    /** One captcha SDK path: the path and the form fields give the reply. */
    interface Captcha { JsonObject call(String path, Map<String, String> f); }

    private final JsonObject data;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<Map<String, String>> charges = new ArrayList<>();
    private final Map<String, Api> api = new HashMap<>();
    private final Map<String, Captcha> captcha = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    private ApiServer(JsonObject data) {
        this.data = data;
        api.put("User/login", this::login);
        captcha.put("/open/valid-balance", this::validBalance);
        captcha.put("/open/secondid/num-verify", this::verify);
        captcha.put("/open/secondid/word-verify", this::verify);
        captcha.put("/open/secondid/slide-verify", this::verify);
    }

    public static ApiServer start() {
        String file = System.getProperty("standin.data", "stubs/server/data.json");
        try {
            String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            ApiServer s = new ApiServer(new JsonParser().parse(json).getAsJsonObject());
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.pool = Executors.newFixedThreadPool(4);
            s.http.setExecutor(s.pool);
            s.http.createContext("/", s::handle);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot start with " + file, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String apiUrl() { return "http://127.0.0.1:" + port() + API; }

    public String captchaUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The captcha verifies received so far: "path", "chargeStatus" ("1"/"0") and every form field. */
    public List<Map<String, String>> charges() {
        synchronized (charges) { return new ArrayList<>(charges); }
    }

    public static void main(String[] args) {
        ApiServer s = start();
        System.out.println("API:     " + s.apiUrl());
        System.out.println("Captcha: " + s.captchaUrl());
    }

    /** The sign rule: fields except sign and null ones, sorted by key, key+value joined, + secret, SHA-256 lowercase hex. */
    public static String sign(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (!"sign".equals(e.getKey()) && e.getValue() != null) sb.append(e.getKey()).append(e.getValue());
        }
        sb.append(SECRET);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        JsonObject reply = null;
        try {
            Map<String, String> f = form(read(ex.getRequestBody()));
            String name = path.startsWith(API) ? path.substring(API.length()) : null;
            if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
            } else if (name != null && api.containsKey(name)) {
                reply = app(name, f);
            } else if (captcha.containsKey(path)) {
                synchronized (this) { reply = captcha.get(path).call(path, f); }
            } else {
                status = 404;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
        }
        byte[] body = reply == null ? new byte[0] : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        String code = reply == null ? "HTTP " + status
                : String.valueOf(reply.has("code") ? reply.get("code").getAsString() : reply.get("chargeStatus"));
        System.err.println("[standin] " + ex.getRequestMethod() + " " + path + " -> " + code);
        if (reply != null) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** The app's gates: sign on every path, a login token on every path outside User/. */
    private JsonObject app(String name, Map<String, String> f) {
        if (f.get("sign") == null || !f.get("sign").equals(sign(f))) return fail("签名错误");
        String uid = null;
        if (!name.startsWith("User/")) {
            uid = f.get("token") == null ? null : tokens.get(f.get("token"));
            if (uid == null) return reply("401", "登录已失效,请重新登录", JsonNull.INSTANCE);
        }
        synchronized (this) { return api.get(name).call(f, uid); }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> form(String body) throws UnsupportedEncodingException {
        Map<String, String> f = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            f.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return f;
    }

    // ---- envelope {"code": "...", "msg": "...", "data": ...}

    static JsonObject reply(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    static JsonObject ok(JsonElement data) { return reply("200", "成功", data); }

    static JsonObject fail(String msg) { return reply("400", msg, JsonNull.INSTANCE); }

    static JsonObject idName(JsonObject o) {
        JsonObject r = new JsonObject();
        r.add("id", o.get("id"));
        r.add("name", o.get("name"));
        return r;
    }

    // ---- seed data look-ups

    JsonObject userByPhone(String phone) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject category(String id) {
        for (JsonElement e : data.getAsJsonArray("examCategories")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject subExam(String id) {
        for (JsonElement e : data.getAsJsonArray("examCategories")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(id)) return c.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject captchaApp(String appId) {
        for (JsonElement e : data.getAsJsonArray("captchaApps")) {
            if (e.getAsJsonObject().get("appId").getAsString().equals(appId)) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- app paths

    JsonObject login(Map<String, String> f, String uid) {
        JsonObject u = userByPhone(f.get("account"));
        if (u == null) return fail("该手机号未注册");
        if (!u.get("password").getAsString().equals(f.get("password"))) return fail("密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.get("uid").getAsString());
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.add("uid", u.get("uid"));
        d.add("districtId", u.get("districtId"));
        d.add("exam_cid1", u.get("exam_cid1"));
        JsonObject c1 = category(u.get("exam_cid1").getAsString());
        d.add("category1", c1 == null ? JsonNull.INSTANCE : idName(c1));
        JsonArray c2 = new JsonArray();
        for (JsonElement id : u.getAsJsonArray("category2")) {
            JsonObject sub = subExam(id.getAsString());
            if (sub != null) c2.add(idName(sub));
        }
        d.add("category2", c2);
        JsonObject im = new JsonObject();
        im.add("accid", u.getAsJsonObject("im").get("accid"));
        im.add("tokenIm", u.getAsJsonObject("im").get("token"));
        d.add("im_info", im);
        return ok(d);
    }

    // ---- captcha SDK paths (no sign check)

    JsonObject validBalance(String path, Map<String, String> f) {
        JsonObject o = new JsonObject();
        boolean known = captchaApp(f.get("appId")) != null;
        o.addProperty("code", known ? "200000" : "400001");
        o.addProperty("msg", known ? "余额充足" : "应用不存在或余额不足");
        return o;
    }

    JsonObject verify(String path, Map<String, String> f) {
        boolean known = captchaApp(f.get("appId")) != null;
        Map<String, String> charge = new LinkedHashMap<>();
        charge.put("path", path);
        charge.put("chargeStatus", known ? "1" : "0");
        charge.putAll(f);
        synchronized (charges) { charges.add(charge); }
        JsonObject o = new JsonObject();
        o.addProperty("chargeStatus", known ? 1 : 0);
        o.addProperty("msg", known ? "ok" : "应用不存在");
        return o;
    }
}
