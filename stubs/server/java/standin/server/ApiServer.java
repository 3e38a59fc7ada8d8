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
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    static final String API = "/index.php/Chinese/";
    static final String SECRET = "newway-sign-secret";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One app path: the request's form fields and the caller's uid (null on User/ paths) give the reply envelope. */
    interface Api { JsonObject call(Map<String, String> f, String uid); }

    /** One captcha SDK path: the path and the form fields give the reply. */
    interface Captcha { JsonObject call(String path, Map<String, String> f); }

    /** One practice (a drawn paper) of a user: its questions, the answers so far and when it was handed in. */
    static class Practice {
        String practiceID, uid, type, kind, title, add_time, finish_time = "";
        List<String> questions = new ArrayList<>();
        Map<String, String> answers = new LinkedHashMap<>();   // question id -> letters, sorted
        Map<String, Integer> spends = new HashMap<>();          // question id -> seconds
        Map<String, String> days = new HashMap<>();             // question id -> yyyy-MM-dd answered
    }

    private final JsonObject data;
    private final Map<String, Practice> practices = new LinkedHashMap<>();
    private final Map<String, Set<String>> wrong = new HashMap<>();      // uid -> questions answered wrong
    private final Map<String, Set<String>> collects = new HashMap<>();   // uid -> collected questions
    private final Map<String, Map<String, List<String>>> notes = new HashMap<>();   // uid -> question -> notes
    private int nextPractice = 9001;
    private final Map<String, JsonObject> essays = new LinkedHashMap<>();   // uid/paperID -> submitted essay answers
    private int nextEssay = 9601;
    private final Map<String, JsonObject> addresses = new HashMap<>();      // uid -> delivery address
    private final Map<String, Set<String>> courseCollects = new HashMap<>();   // uid -> collected courses
    private final List<JsonObject> orders = new ArrayList<>();
    private int nextOrder = 1;
    private Path uploads, media;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<Map<String, String>> charges = new ArrayList<>();
    private final Map<String, Api> api = new HashMap<>();
    private final Map<String, Captcha> captcha = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    private ApiServer(JsonObject data) {
        this.data = data;
        api.put("User/login", this::login);
        api.put("Practice/getNewSmartPaper", this::smartPaper);
        api.put("Practice/getNewImitatedPaper", this::imitatedPaper);
        api.put("Practice/getNewCategoryPaper", this::categoryPaper);
        api.put("Practice/getNewRealPaper", this::realPaper);
        api.put("Practice/continuePractice", this::continuePractice);
        api.put("Practice/submitQuestion", this::submitQuestion);
        api.put("Practice/getAnswerSheet", this::answerSheet);
        api.put("Practice/submitPractice", this::submitPractice);
        api.put("Practice/getPracticeResult", this::practiceResult);
        api.put("Practice/analysisPaper", this::analysisPaper);
        api.put("Practice/addNote", this::addNote);
        api.put("Practice/dataReport", this::dataReport);
        api.put("My/questionCollectStatus", this::collectStatus);
        api.put("My/setCollectQuestion", this::setCollect);
        api.put("Practice/getRealPaperList", this::realPaperList);
        api.put("My/districtList", this::districtList);
        api.put("My/cityList", this::cityList);
        api.put("My/areaList", this::areaList);
        api.put("My/addressEdit", this::addressEdit);
        api.put("Essay/essayList", this::essayList);
        api.put("Essay/realQuestion", this::essayRealList);
        api.put("Essay/materialsQuestion", this::essayMaterials);
        api.put("Essay/replyQuestion", this::essayQuestions);
        api.put("Essay/submitResult", this::submitEssay);
        api.put("Essay/analysisPaper", this::essayAnalysis);
        api.put("Course/buyCoursePage", this::buyCoursePage);
        api.put("Course/actualPayment", this::actualPayment);
        api.put("Pay/orderPay", this::orderPay);
        api.put("Course/getList", this::courseList);
        api.put("Course/filterCategory", this::filterCategory);
        api.put("Course/searchCourse", this::searchCourse);
        api.put("Course/detail", this::courseDetail);
        api.put("My/collectCourse", this::collectCourse);
        api.put("Course/classHourList", this::classHourList);
        api.put("My/classHourDownView", this::classHourDownView);
        api.put("Course/teacherList", this::teacherList);
        api.put("Course/teacherComment", this::teacherComment);
        api.put("Course/teacherCourse", this::teacherCourse);
        api.put("My/searchQuestion", this::searchQuestion);
        api.put("My/getOneDetails", this::oneDetails);
        for (JsonElement e : data.getAsJsonArray("practices")) {
            Practice p = GSON.fromJson(e, Practice.class);
            practices.put(p.practiceID, p);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("address")) addresses.put(u.get("uid").getAsString(), u.getAsJsonObject("address").deepCopy());
            Set<String> c = new LinkedHashSet<>();
            for (JsonElement id : list(u, "collectCourses")) c.add(id.getAsString());
            courseCollects.put(u.get("uid").getAsString(), c);
        }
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
            s.uploads = Paths.get(file).toAbsolutePath().getParent().resolve("uploads");
            s.media = Paths.get(file).toAbsolutePath().getParent().resolve("media");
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

    /** The orders placed so far (copies): orderID, uid, courseID, code, price, discountsPrice, actualPrice, way, state "0" unpaid / "1" paid, address. */
    public synchronized List<JsonObject> orders() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject o : orders) copy.add(o.deepCopy());
        return copy;
    }

    /** The payment gateway's notice that an unpaid order was paid: marks it paid (and its redeem code used). */
    public synchronized boolean payOrder(String orderID) {
        for (JsonObject o : orders) {
            if (o.get("orderID").getAsString().equals(orderID) && "0".equals(o.get("state").getAsString())) return paid(o);
        }
        return false;
    }

    /** The user's saved delivery address (a copy), or null. */
    public synchronized JsonObject address(String uid) {
        return addresses.containsKey(uid) ? addresses.get(uid).deepCopy() : null;
    }

    /** The user's submitted answers to an essay paper (a copy: id, paperID, title, add_time, finish_time, answers {quesID: text}), or null. */
    public synchronized JsonObject essayAnswers(String uid, String paperID) {
        return essays.containsKey(uid + "/" + paperID) ? essays.get(uid + "/" + paperID).deepCopy() : null;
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
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/uploads/")) {
                upload(ex, path.substring("/uploads/".length()));
                return;
            } else if (("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) && path.startsWith("/media/")) {
                media(ex, path.substring("/media/".length()));
                return;
            } else if (!"POST".equals(ex.getRequestMethod())) {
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
        // "{host}" in seed texts (image addresses) becomes this server's address
        byte[] body = reply == null ? new byte[0]
                : GSON.toJson(reply).replace("{host}", "http://127.0.0.1:" + port()).getBytes(StandardCharsets.UTF_8);
        String code = reply == null ? "HTTP " + status
                : String.valueOf(reply.has("code") ? reply.get("code").getAsString() : reply.get("chargeStatus"));
        System.err.println("[standin] " + ex.getRequestMethod() + " " + path + " -> " + code);
        if (reply != null) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** GET /uploads/<name>: a file of stubs/server/uploads (question images). */
    private void upload(HttpExchange ex, String name) throws IOException {
        boolean found = name.matches("[\\w-]+\\.(png|jpg|gif)") && Files.isRegularFile(uploads.resolve(name));
        byte[] body = found ? Files.readAllBytes(uploads.resolve(name)) : new byte[0];
        System.err.println("[standin] GET /uploads/" + name + " -> " + (found ? 200 : 404));
        if (found) ex.getResponseHeaders().set("Content-Type", "image/" + name.substring(name.lastIndexOf('.') + 1).replace("jpg", "jpeg"));
        ex.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** GET (or HEAD) /media/<name>: a file of stubs/server/media (lesson videos, the app update), whole or one byte range ("Range: bytes=a-b", "a-", "-n"). */
    private void media(HttpExchange ex, String name) throws IOException {
        Path file = media.resolve(name);
        byte[] all = name.matches("[\\w-]+\\.(mp4|apk)") && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        int status = all == null ? 404 : 200, from = 0, to = all == null ? -1 : all.length - 1;
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")).trim());
        if (all != null && m.matches() && !(m.group(1) + m.group(2)).isEmpty()) {
            long a = m.group(1).isEmpty() ? all.length - Long.parseLong(m.group(2)) : Long.parseLong(m.group(1));
            long b = m.group(1).isEmpty() || m.group(2).isEmpty() ? all.length - 1 : Math.min(all.length - 1, Long.parseLong(m.group(2)));
            from = (int) Math.max(0, a);
            to = (int) b;
            status = a >= all.length || from > to ? 416 : 206;
            ex.getResponseHeaders().set("Content-Range", status == 416 ? "bytes */" + all.length : "bytes " + from + "-" + to + "/" + all.length);
        }
        byte[] body = status == 200 || status == 206 ? Arrays.copyOfRange(all, from, to + 1) : new byte[0];
        System.err.println("[standin] " + ex.getRequestMethod() + " /media/" + name + " -> " + status);
        if (all != null) {
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            ex.getResponseHeaders().set("Content-Type", name.endsWith(".apk") ? "application/vnd.android.package-archive" : "video/mp4");
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { if (!head) out.write(body); }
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

    JsonObject question(String id) {
        for (JsonElement e : data.getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A node of the question tree, searched from the given nodes down. */
    static JsonObject treeNode(JsonArray nodes, String id) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("id").getAsString().equals(id)) return n;
            JsonObject below = treeNode(n.getAsJsonArray("_child"), id);
            if (below != null) return below;
        }
        return null;
    }

    static void subtree(JsonObject node, Set<String> ids) {
        ids.add(node.get("id").getAsString());
        for (JsonElement c : node.getAsJsonArray("_child")) subtree(c.getAsJsonObject(), ids);
    }

    /** Ids of the bank's questions filed under the given categories, in bank order. */
    List<String> questionsIn(Set<String> categories) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (categories.contains(q.get("categoryID").getAsString())) ids.add(q.get("id").getAsString());
        }
        return ids;
    }

    List<String> examQuestions(String exam) {
        Set<String> categories = new HashSet<>();
        for (JsonElement e : data.getAsJsonArray("questionCategories")) {
            if (e.getAsJsonObject().get("examID2").getAsString().equals(exam)) subtree(e.getAsJsonObject(), categories);
        }
        return questionsIn(categories);
    }

    JsonObject realPaperById(String id) {
        for (JsonElement e : data.getAsJsonArray("realPapers")) {
            if (e.getAsJsonObject().get("paperID").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject captchaApp(String appId) {
        for (JsonElement e : data.getAsJsonArray("captchaApps")) {
            if (e.getAsJsonObject().get("appId").getAsString().equals(appId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The object of the array whose key holds the value, or null. */
    static JsonObject find(JsonArray array, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The object's array under key, empty when absent. */
    static JsonArray list(JsonObject o, String key) { return o.has(key) ? o.getAsJsonArray(key) : new JsonArray(); }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A blank filter lets every item through. */
    static boolean matches(JsonObject o, String key, String want) { return blank(want) || str(o, key).equals(want.trim()); }

    /** Page "page" (from 1) of "limit" (10) items; past the end an empty array, which the app takes for "nothing". */
    static JsonArray page(List<JsonObject> items, Map<String, String> f) {
        int limit = Math.max(1, number(f.get("limit"), 10)), from = (Math.max(1, number(f.get("page"), 1)) - 1) * limit;
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + limit); i++) a.add(items.get(i));
        return a;
    }

    static JsonObject idTitle(JsonObject paper) {
        JsonObject r = new JsonObject();
        r.add("id", paper.get("paperID"));
        r.add("title", paper.get("title"));
        return r;
    }

    JsonObject essayPaper(String id) { return find(data.getAsJsonArray("essayPapers"), "paperID", id); }

    JsonObject course(String id) { return find(data.getAsJsonArray("courses"), "id", id); }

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

    // ---- practice: drawing papers, answering, scoring

    static String now(String pattern) { return new SimpleDateFormat(pattern).format(new Date()); }

    /** The letters A-D of an answer, each once, in order: "CA" and "A,C" give "AC". */
    static String letters(String answer) {
        Set<Character> set = new TreeSet<>();
        for (char c : (answer == null ? "" : answer.toUpperCase()).toCharArray()) if (c >= 'A' && c <= 'D') set.add(c);
        StringBuilder sb = new StringBuilder();
        for (char c : set) sb.append(c);
        return sb.toString();
    }

    boolean right(String questionId, String answer) {
        return !letters(answer).isEmpty() && letters(answer).equals(letters(question(questionId).get("answer").getAsString()));
    }

    static String fraction(double x) { return String.valueOf(Math.round(x * 10000) / 10000.0); }

    Practice practice(String id, String uid) {
        Practice p = id == null ? null : practices.get(id);
        return p != null && p.uid.equals(uid) ? p : null;
    }

    /** Stores a new practice of the drawn questions and replies the paper; nothing drawn gives an empty quesList. */
    JsonObject newPractice(String uid, String type, String kind, String title, List<String> ids) {
        if (ids.isEmpty()) {
            JsonObject d = new JsonObject();
            d.addProperty("practiceID", "");
            d.addProperty("title", title);
            d.add("quesList", new JsonArray());
            return ok(d);
        }
        Practice p = new Practice();
        p.practiceID = String.valueOf(nextPractice++);
        p.uid = uid;
        p.type = type;
        p.kind = kind;
        p.title = title;
        p.add_time = now("yyyy-MM-dd HH:mm");
        p.questions.addAll(ids);
        practices.put(p.practiceID, p);
        return ok(paper(p, ids, false));
    }

    /** {practiceID, title, quesList}; the analysis adds the answer, analysis, exam point, source and fallibility. */
    JsonObject paper(Practice p, List<String> ids, boolean analysis) {
        JsonObject d = new JsonObject();
        d.addProperty("practiceID", p.practiceID);
        d.addProperty("title", p.title);
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject q = question(id), o = new JsonObject();
            for (String k : new String[]{"id", "stem", "type", "material", "options"}) o.add(k, q.get(k));
            o.addProperty("myAnswer", p.answers.containsKey(id) ? p.answers.get(id) : "");
            o.addProperty("spend", String.valueOf(p.spends.containsKey(id) ? p.spends.get(id) : 0));
            // every stored answer to this question: the share right, and the wrong answer given most
            int all = 0, ok = 0;
            Map<String, Integer> wrongs = new TreeMap<>();
            for (Practice other : practices.values()) {
                String a = other.answers.get(id);
                if (a == null) continue;
                all++;
                if (right(id, a)) ok++;
                else wrongs.put(a, wrongs.containsKey(a) ? wrongs.get(a) + 1 : 1);
            }
            o.addProperty("okPercent", fraction(all == 0 ? 0 : (double) ok / all));
            if (analysis) {
                for (String k : new String[]{"answer", "analyzing", "examPoint", "source"}) o.add(k, q.get(k));
                String most = "";
                for (Map.Entry<String, Integer> w : wrongs.entrySet()) {
                    if (most.isEmpty() || w.getValue() > wrongs.get(most)) most = w.getKey();
                }
                o.addProperty("fallibility", most);
            }
            list.add(o);
        }
        d.add("quesList", list);
        return d;
    }

    /** The report: {title, finish_time, difficulty, correct_num, question_num, percent, spend, sheet}. */
    JsonObject result(Practice p) {
        int right = 0, spend = 0;
        double difficulty = 0;
        JsonArray sheet = new JsonArray();
        for (String id : p.questions) {
            String a = p.answers.containsKey(id) ? p.answers.get(id) : "";
            boolean ok = right(id, a);
            if (ok) right++;
            spend += p.spends.containsKey(id) ? p.spends.get(id) : 0;
            difficulty += Double.parseDouble(question(id).get("difficulty").getAsString());
            JsonObject cell = new JsonObject();
            cell.addProperty("answer", a);
            cell.addProperty("ok", ok ? "1" : "0");
            sheet.add(cell);
        }
        difficulty /= p.questions.size();
        JsonObject d = new JsonObject();
        d.addProperty("title", p.type);
        d.addProperty("finish_time", p.finish_time);
        d.addProperty("difficulty", difficulty < 2.5 ? "简单" : difficulty < 3.5 ? "中等" : "困难");
        d.addProperty("correct_num", String.valueOf(right));
        d.addProperty("question_num", String.valueOf(p.questions.size()));
        d.addProperty("percent", (double) right / p.questions.size());
        d.addProperty("spend", String.valueOf(spend));
        d.add("sheet", sheet);
        return d;
    }

    static String examName(JsonObject exam) { return exam.get("name").getAsString(); }

    JsonObject exam(String id) {
        JsonObject sub = id == null ? null : subExam(id);
        return sub != null ? sub : id == null ? null : category(id);
    }

    /** Smart paper: up to 10 of the exam's questions, those the user has not answered first, then those answered wrong. */
    JsonObject smartPaper(Map<String, String> f, String uid) {
        JsonObject exam = exam(f.get("examID2"));
        if (exam == null) return fail("考试不存在");
        Set<String> answered = new HashSet<>();
        for (Practice p : practices.values()) if (p.uid.equals(uid)) answered.addAll(p.answers.keySet());
        final Set<String> wrongs = wrong.containsKey(uid) ? wrong.get(uid) : Collections.<String>emptySet();
        List<String> ids = examQuestions(f.get("examID2"));
        Collections.sort(ids, (a, b) -> rank(a, answered, wrongs) - rank(b, answered, wrongs));
        return newPractice(uid, "智能组卷", "s", examName(exam) + "智能组卷", ids.subList(0, Math.min(10, ids.size())));
    }

    static int rank(String id, Set<String> answered, Set<String> wrongs) {
        return !answered.contains(id) ? 0 : wrongs.contains(id) ? 1 : 2;
    }

    /** Mock paper: 10 of the exam's questions drawn at random, single choice first, then multiple choice, then true/false. */
    JsonObject imitatedPaper(Map<String, String> f, String uid) {
        JsonObject exam = exam(f.get("examID2"));
        if (exam == null) return fail("考试不存在");
        List<String> ids = examQuestions(f.get("examID2"));
        Collections.shuffle(ids, new Random(nextPractice));
        ids = new ArrayList<>(ids.subList(0, Math.min(10, ids.size())));
        Collections.sort(ids, (a, b) -> question(a).get("type").getAsString().compareTo(question(b).get("type").getAsString()));
        return newPractice(uid, "模拟试题", "s", examName(exam) + "模拟试题", ids);
    }

    /** Chapter practice: every question filed under the category or below it. */
    JsonObject categoryPaper(Map<String, String> f, String uid) {
        JsonObject node = f.get("categoryID") == null ? null : treeNode(data.getAsJsonArray("questionCategories"), f.get("categoryID"));
        if (node == null) return fail("分类不存在");
        Set<String> categories = new HashSet<>();
        subtree(node, categories);
        return newPractice(uid, "章节练习", "x", node.get("name").getAsString(), questionsIn(categories));
    }

    JsonObject realPaper(Map<String, String> f, String uid) {
        JsonObject paper = realPaperById(f.get("paperID"));
        if (paper == null) return fail("试卷不存在");
        List<String> ids = new ArrayList<>();
        for (JsonElement e : paper.getAsJsonArray("questions")) ids.add(e.getAsString());
        return newPractice(uid, "历年真题", "s", paper.get("title").getAsString(), ids);
    }

    JsonObject continuePractice(Map<String, String> f, String uid) {
        Practice p = practice(f.get("practiceID"), uid);
        if (p == null) return fail("练习不存在");
        if (!p.finish_time.isEmpty()) return fail("该练习已交卷");
        return ok(paper(p, p.questions, false));
    }

    JsonObject submitQuestion(Map<String, String> f, String uid) {
        Practice p = practice(f.get("practiceID"), uid);
        if (p == null) return fail("练习不存在");
        if (!p.finish_time.isEmpty()) return fail("该练习已交卷");
        String id = f.get("quesID"), answer = letters(f.get("answer"));
        if (!p.questions.contains(id)) return fail("该试题不在本次练习中");
        if (answer.isEmpty()) return fail("答案不能为空");
        int spend;
        try {
            spend = Math.max(0, Integer.parseInt(f.get("spend")));
        } catch (NumberFormatException e) {
            spend = 0;
        }
        p.answers.put(id, answer);
        p.spends.put(id, (p.spends.containsKey(id) ? p.spends.get(id) : 0) + spend);
        p.days.put(id, now("yyyy-MM-dd"));
        return ok(new JsonObject());
    }

    JsonObject answerSheet(Map<String, String> f, String uid) {
        Practice p = practice(f.get("practiceID"), uid);
        if (p == null) return fail("练习不存在");
        JsonArray sheet = new JsonArray();
        for (String id : p.questions) {
            JsonObject cell = new JsonObject();
            cell.addProperty("id", id);
            cell.addProperty("myAnswer", p.answers.containsKey(id) ? p.answers.get(id) : "");
            sheet.add(cell);
        }
        return ok(sheet);
    }

    /** Hands the practice in: scores it and files the questions answered wrong in the user's wrong book. */
    JsonObject submitPractice(Map<String, String> f, String uid) {
        Practice p = practice(f.get("practiceID"), uid);
        if (p == null) return fail("练习不存在");
        if (!p.finish_time.isEmpty()) return fail("该练习已交卷");
        p.finish_time = now("yyyy-MM-dd HH:mm");
        if (!wrong.containsKey(uid)) wrong.put(uid, new LinkedHashSet<>());
        for (Map.Entry<String, String> a : p.answers.entrySet()) {
            if (!right(a.getKey(), a.getValue())) wrong.get(uid).add(a.getKey());
        }
        return ok(result(p));
    }

    JsonObject practiceResult(Map<String, String> f, String uid) {
        Practice p = practice(f.get("practiceID"), uid);
        if (p == null) return fail("练习不存在");
        if (p.finish_time.isEmpty()) return fail("该练习尚未交卷");
        return ok(result(p));
    }

    /** All questions of the practice, or ("1") only those not answered right. */
    JsonObject analysisPaper(Map<String, String> f, String uid) {
        Practice p = practice(f.get("practiceID"), uid);
        if (p == null) return fail("练习不存在");
        List<String> ids = new ArrayList<>();
        for (String id : p.questions) {
            if (!"1".equals(f.get("mistakeOnly")) || !right(id, p.answers.get(id))) ids.add(id);
        }
        return ok(paper(p, ids, true));
    }

    JsonObject addNote(Map<String, String> f, String uid) {
        String id = f.get("questionId"), note = f.get("note") == null ? "" : f.get("note").trim();
        if (id == null || question(id) == null) return fail("试题不存在");
        if (note.isEmpty()) return fail("笔记内容不能为空");
        if (!notes.containsKey(uid)) notes.put(uid, new HashMap<>());
        if (!notes.get(uid).containsKey(id)) notes.get(uid).put(id, new ArrayList<>());
        notes.get(uid).get(id).add(note);
        return ok(new JsonObject());
    }

    JsonObject collectStatus(Map<String, String> f, String uid) {
        String id = f.get("questionId");
        if (id == null || question(id) == null) return fail("试题不存在");
        JsonObject d = new JsonObject();
        d.addProperty("condition", collects.containsKey(uid) && collects.get(uid).contains(id) ? "1" : "0");
        return ok(d);
    }

    /** status "1" collects the question, "2" takes it out. */
    JsonObject setCollect(Map<String, String> f, String uid) {
        String id = f.get("questionId"), status = f.get("status");
        if (id == null || question(id) == null) return fail("试题不存在");
        if (!"1".equals(status) && !"2".equals(status)) return fail("参数错误");
        if (!collects.containsKey(uid)) collects.put(uid, new LinkedHashSet<>());
        if ("1".equals(status)) collects.get(uid).add(id);
        else collects.get(uid).remove(id);
        return ok(new JsonObject());
    }

    /** The user's totals over every stored practice, and the ranks among all users. */
    JsonObject dataReport(Map<String, String> f, String uid) {
        Map<String, Integer> answered = new HashMap<>(), top = new HashMap<>();
        for (JsonElement u : data.getAsJsonArray("users")) {
            answered.put(u.getAsJsonObject().get("uid").getAsString(), 0);
            top.put(u.getAsJsonObject().get("uid").getAsString(), 0);
        }
        int right = 0, seconds = 0, created = 0, all = 0;
        Set<String> days = new HashSet<>();
        for (Practice p : practices.values()) {
            all += p.answers.size();
            answered.put(p.uid, (answered.containsKey(p.uid) ? answered.get(p.uid) : 0) + p.answers.size());
            if (!p.finish_time.isEmpty()) {
                int score = (int) Math.round(100.0 * Integer.parseInt(result(p).get("correct_num").getAsString()) / p.questions.size());
                top.put(p.uid, Math.max(score, top.containsKey(p.uid) ? top.get(p.uid) : 0));
            }
            if (!p.uid.equals(uid)) continue;
            created++;
            for (Map.Entry<String, String> a : p.answers.entrySet()) if (right(a.getKey(), a.getValue())) right++;
            for (int s : p.spends.values()) seconds += s;
            days.addAll(p.days.values());
        }
        int mine = answered.containsKey(uid) ? answered.get(uid) : 0, myTop = top.containsKey(uid) ? top.get(uid) : 0;
        int scoreRank = 1, countRank = 1;
        for (String other : answered.keySet()) {
            if (top.get(other) > myTop) scoreRank++;
            if (answered.get(other) > mine) countRank++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("practiceData", mine == 0 ? "" : "已练习" + mine + "题");
        d.addProperty("topScore", String.valueOf(myTop));
        d.addProperty("myScoreRanking", String.valueOf(scoreRank));
        d.addProperty("myPracticeCount", String.valueOf(mine));
        d.addProperty("myAccuracy", (mine == 0 ? 0 : Math.round(100.0 * right / mine)) + "%");
        d.addProperty("allPracticeCount", String.valueOf(all));
        d.addProperty("myPracticeCountRank", String.valueOf(countRank));
        d.addProperty("practiceDay", String.valueOf(days.size()));
        d.addProperty("quizTimeAll", String.valueOf(seconds));
        d.addProperty("creationCount", String.valueOf(created));
        return ok(d);
    }

    // ---- past papers and districts

    /** The exam's past papers (a top category takes in its sub-exams) of the district and year, paged. */
    JsonObject realPaperList(Map<String, String> f, String uid) {
        String exam = f.get("examID2");
        JsonObject top = blank(exam) ? null : category(exam);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("realPapers")) {
            JsonObject p = e.getAsJsonObject();
            boolean inExam = matches(p, "examID2", exam) || top != null && find(top.getAsJsonArray("children"), "id", str(p, "examID2")) != null;
            if (inExam && matches(p, "district", f.get("distID")) && matches(p, "year", f.get("year"))) found.add(idTitle(p));
        }
        return ok(page(found, f));
    }

    JsonObject districtList(Map<String, String> f, String uid) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("districts")) a.add(idName(e.getAsJsonObject()));
        return ok(a);
    }

    JsonObject cityList(Map<String, String> f, String uid) {
        if (blank(f.get("provinceId"))) return fail("请先选择省份");
        JsonObject province = find(data.getAsJsonArray("districts"), "id", f.get("provinceId"));
        if (province == null) return fail("省份不存在");
        JsonArray a = new JsonArray();
        for (JsonElement e : list(province, "cities")) a.add(idName(e.getAsJsonObject()));
        return ok(a);
    }

    JsonObject areaList(Map<String, String> f, String uid) {
        if (blank(f.get("cityId"))) return fail("请先选择城市");
        for (JsonElement p : data.getAsJsonArray("districts")) {
            JsonObject city = find(list(p.getAsJsonObject(), "cities"), "id", f.get("cityId"));
            if (city == null) continue;
            JsonArray a = new JsonArray();
            for (JsonElement e : list(city, "counties")) a.add(idName(e.getAsJsonObject()));
            return ok(a);
        }
        return fail("城市不存在");
    }

    /** Saves the user's delivery address: every field given, the county in the city in the province, a mobile number. */
    JsonObject addressEdit(Map<String, String> f, String uid) {
        String[][] need = {{"district_province_id", "请选择省份"}, {"district_city_id", "请选择城市"}, {"district_county_id", "请选择区/县"},
                {"street", "请填写详细地址"}, {"reciever", "请填写收货人"}, {"contact", "请填写收货人电话"}};
        for (String[] n : need) if (blank(f.get(n[0]))) return fail(n[1]);
        if (!f.get("contact").trim().matches("1[3-9]\\d{9}")) return fail("手机号码格式错误");
        JsonObject province = find(data.getAsJsonArray("districts"), "id", f.get("district_province_id"));
        JsonObject city = province == null ? null : find(list(province, "cities"), "id", f.get("district_city_id"));
        JsonObject county = city == null ? null : find(list(city, "counties"), "id", f.get("district_county_id"));
        if (county == null) return fail("所选地区不存在");
        JsonObject a = new JsonObject();
        String[] levels = {"province", "city", "county"};
        JsonObject[] nodes = {province, city, county};
        for (int i = 0; i < 3; i++) {
            a.add("district_" + levels[i] + "_id", nodes[i].get("id"));
            a.add("district_" + levels[i] + "_name", nodes[i].get("name"));
        }
        for (String k : new String[]{"street", "reciever", "contact"}) a.addProperty(k, f.get(k).trim());
        addresses.put(uid, a);
        return ok(new JsonObject());
    }

    // ---- essays (申论)

    /** Essay papers by exam, then year (newest first): [{name, years: [{year_name, year_data: [{id, title}]}]}]. */
    JsonObject essayList(Map<String, String> f, String uid) {
        Map<String, Map<String, JsonArray>> byExam = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("essayPapers")) {
            JsonObject p = e.getAsJsonObject();
            byExam.computeIfAbsent(str(p, "exam"), k -> new TreeMap<>(Collections.reverseOrder()))
                    .computeIfAbsent(str(p, "year"), k -> new JsonArray()).add(idTitle(p));
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Map<String, JsonArray>> exam : byExam.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", exam.getKey());
            JsonArray years = new JsonArray();
            for (Map.Entry<String, JsonArray> y : exam.getValue().entrySet()) {
                JsonObject year = new JsonObject();
                year.addProperty("year_name", y.getKey() + "年");
                year.add("year_data", y.getValue());
                years.add(year);
            }
            o.add("years", years);
            a.add(o);
        }
        return ok(a);
    }

    JsonObject essayRealList(Map<String, String> f, String uid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("essayPapers")) {
            JsonObject p = e.getAsJsonObject();
            if (matches(p, "district", f.get("district_id")) && matches(p, "year", f.get("year"))) found.add(idTitle(p));
        }
        return ok(page(found, f));
    }

    /** The paper's materials: [{title, content}]. */
    JsonObject essayMaterials(Map<String, String> f, String uid) {
        JsonObject paper = essayPaper(f.get("paperID"));
        return paper == null ? fail("试卷不存在") : ok(paper.getAsJsonArray("materials"));
    }

    /** The paper's questions without their answers: [{id, title, question}]. */
    JsonObject essayQuestions(Map<String, String> f, String uid) {
        JsonObject paper = essayPaper(f.get("paperID"));
        if (paper == null) return fail("试卷不存在");
        JsonArray a = new JsonArray();
        for (JsonElement e : paper.getAsJsonArray("questions")) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "title", "question"}) o.add(k, e.getAsJsonObject().get(k));
            a.add(o);
        }
        return ok(a);
    }

    /** answer: a JSON array of {quesID, content}; a later answer to a question replaces an earlier one. Kept per user and paper. */
    JsonObject submitEssay(Map<String, String> f, String uid) {
        JsonObject paper = essayPaper(f.get("paperID"));
        if (paper == null) return fail("试卷不存在");
        Map<String, String> answers = new LinkedHashMap<>();
        try {
            for (JsonElement e : new JsonParser().parse(blank(f.get("answer")) ? "[]" : f.get("answer")).getAsJsonArray()) {
                String q = str(e.getAsJsonObject(), "quesID"), text = str(e.getAsJsonObject(), "content").trim();
                if (find(paper.getAsJsonArray("questions"), "id", q) == null) return fail("该试题不在本试卷中");
                if (!text.isEmpty()) answers.put(q, text);
            }
        } catch (RuntimeException e) {
            return fail("答案格式错误");
        }
        if (answers.isEmpty()) return fail("请先作答");
        JsonObject r = essays.get(uid + "/" + paper.get("paperID").getAsString());
        if (r == null) {
            r = new JsonObject();
            r.addProperty("id", String.valueOf(nextEssay++));
            r.add("paperID", paper.get("paperID"));
            r.add("title", paper.get("title"));
            r.addProperty("add_time", now("yyyy-MM-dd HH:mm"));
            essays.put(uid + "/" + paper.get("paperID").getAsString(), r);
        }
        r.addProperty("finish_time", now("yyyy-MM-dd HH:mm"));
        r.add("answers", GSON.toJsonTree(answers));
        JsonObject d = new JsonObject();
        d.add("id", r.get("id"));
        d.add("paperID", r.get("paperID"));
        return ok(d);
    }

    /** {mList: [{title, content}], qList: [{id, title, question, analyzing, answer (the reference), myAnswer}]}. */
    JsonObject essayAnalysis(Map<String, String> f, String uid) {
        JsonObject paper = essayPaper(f.get("paperID"));
        if (paper == null) return fail("试卷不存在");
        JsonObject mine = essays.get(uid + "/" + paper.get("paperID").getAsString());
        JsonArray q = new JsonArray();
        for (JsonElement e : paper.getAsJsonArray("questions")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("myAnswer", mine == null ? "" : str(mine.getAsJsonObject("answers"), str(o, "id")));
            q.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("mList", paper.getAsJsonArray("materials"));
        d.add("qList", q);
        return ok(d);
    }

    // ---- courses, lessons and teachers

    /** The user bought the course: seeded in users[].courses, or a paid order. */
    boolean bought(String uid, JsonObject course) {
        JsonObject u = find(data.getAsJsonArray("users"), "uid", uid);
        if (u != null && list(u, "courses").contains(course.get("id"))) return true;
        for (JsonObject o : orders) {
            if (uid.equals(str(o, "uid")) && str(o, "courseID").equals(str(course, "id")) && "1".equals(str(o, "state"))) return true;
        }
        return false;
    }

    JsonObject teacher(String id) { return find(data.getAsJsonArray("teachers"), "id", id); }

    static boolean live(JsonObject course) { return "1".equals(str(course, "is_live")); }

    /** A course as the lists show it: {id, title, subtitle, price, lessons, teachers [{name, avatar}], buy_num, is_live}; the
     *  course lists and the detail parse subtitle as a JSON array, search and a teacher's courses show it as text. */
    JsonObject card(JsonObject c, boolean subtitleArray) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "title", "price", "is_live"}) d.add(k, c.get(k));
        JsonArray subtitle = new JsonArray();
        subtitle.add(str(c, "subtitle"));
        d.addProperty("subtitle", subtitleArray ? GSON.toJson(subtitle) : str(c, "subtitle"));
        int lessons = 0, buyers = number(str(c, "buy_num"), 0);
        for (JsonElement ch : list(c, "chapters")) lessons += list(ch.getAsJsonObject(), "lessons").size();
        for (JsonObject o : orders) if (str(o, "courseID").equals(str(c, "id")) && "1".equals(str(o, "state"))) buyers++;
        d.addProperty("lessons", String.valueOf(lessons));
        JsonArray teachers = new JsonArray();
        for (JsonElement id : list(c, "teachers")) {
            JsonObject t = teacher(id.getAsString()), o = new JsonObject();
            o.add("name", t.get("name"));
            o.add("avatar", t.get("avatar"));
            teachers.add(o);
        }
        d.add("teachers", teachers);
        d.addProperty("buy_num", String.valueOf(buyers));
        return d;
    }

    /** Courses by is_live ("1"/"0") and course category (blank: all), paged. */
    JsonObject courseList(Map<String, String> f, String uid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (matches(c, "is_live", f.get("is_live")) && matches(c, "categoryId", f.get("categoryId"))) found.add(card(c, true));
        }
        return ok(page(found, f));
    }

    /** The exam's course categories [{id, name}] (a top exam takes in its sub-exams'); categoryId is the exam. */
    JsonObject filterCategory(Map<String, String> f, String uid) {
        String exam = f.get("categoryId");
        if (blank(exam)) return fail("请先选择考试");
        if (exam(exam) == null) return fail("考试不存在");
        JsonObject top = category(exam);
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("courseCategories")) {
            String of = str(e.getAsJsonObject(), "examID2");
            if (of.equals(exam) || top != null && find(top.getAsJsonArray("children"), "id", of) != null) a.add(idName(e.getAsJsonObject()));
        }
        return ok(a);
    }

    /** Courses whose title holds courseName, of the is_live sent (the tab the search came from), paged. */
    JsonObject searchCourse(Map<String, String> f, String uid) {
        String word = blank(f.get("courseName")) ? "" : f.get("courseName").trim().toLowerCase();
        if (word.isEmpty()) return fail("请输入搜索内容");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "title").toLowerCase().contains(word) && matches(c, "is_live", f.get("is_live"))) found.add(card(c, false));
        }
        return ok(page(found, f));
    }

    /** The card plus teacherString, introduce (HTML), isBuy ("1" bought) and collectCourse (int, 1 collected). */
    JsonObject courseDetail(Map<String, String> f, String uid) {
        JsonObject c = course(f.get("courseID"));
        if (c == null) return fail("课程不存在");
        JsonObject d = card(c, true);
        List<String> names = new ArrayList<>();
        for (JsonElement id : list(c, "teachers")) names.add(str(teacher(id.getAsString()), "name"));
        d.addProperty("teacherString", String.join("、", names));
        d.add("introduce", c.get("introduce"));
        d.addProperty("isBuy", bought(uid, c) ? "1" : "0");
        d.addProperty("collectCourse", courseCollects.computeIfAbsent(uid, k -> new LinkedHashSet<>()).contains(str(c, "id")) ? 1 : 0);
        return ok(d);
    }

    /** status "1" collects the course, "2" takes it out. */
    JsonObject collectCourse(Map<String, String> f, String uid) {
        JsonObject c = course(f.get("courseID"));
        if (c == null) return fail("课程不存在");
        String status = f.get("status");
        if (!"1".equals(status) && !"2".equals(status)) return fail("参数错误");
        Set<String> mine = courseCollects.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        if ("1".equals(status)) mine.add(str(c, "id"));
        else mine.remove(str(c, "id"));
        return ok(new JsonObject());
    }

    /** A live lesson's {date, stime, etime} by the server's clock: "day" days from today; a time "-30"/"+60" is minutes from now, kept within today. */
    static JsonObject timeData(JsonObject t) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, t.get("day").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
        for (String k : new String[]{"stime", "etime"}) {
            String v = str(t, k);
            if (v.startsWith("-") || v.startsWith("+")) {
                Calendar at = Calendar.getInstance(), first = Calendar.getInstance(), last = Calendar.getInstance();
                at.add(Calendar.MINUTE, Integer.parseInt(v));
                first.set(Calendar.HOUR_OF_DAY, 0);
                first.set(Calendar.MINUTE, 0);
                last.set(Calendar.HOUR_OF_DAY, 23);
                last.set(Calendar.MINUTE, 59);
                v = new SimpleDateFormat("HH:mm").format(at.before(first) ? first.getTime() : at.after(last) ? last.getTime() : at.getTime());
            }
            o.addProperty(k, v);
        }
        return o;
    }

    /** Chapters [{sn, title, classHourBeen: [{id, title, timeData (live courses only)}]}]. */
    JsonObject classHourList(Map<String, String> f, String uid) {
        JsonObject c = course(f.get("courseID"));
        if (c == null) return fail("课程不存在");
        JsonArray a = new JsonArray();
        for (JsonElement e : list(c, "chapters")) {
            JsonObject ch = e.getAsJsonObject(), o = new JsonObject();
            o.add("sn", ch.get("sn"));
            o.add("title", ch.get("title"));
            JsonArray hours = new JsonArray();
            for (JsonElement l : list(ch, "lessons")) {
                JsonObject h = new JsonObject();
                h.add("id", l.getAsJsonObject().get("id"));
                h.add("title", l.getAsJsonObject().get("title"));
                if (live(c)) h.add("timeData", timeData(l.getAsJsonObject().getAsJsonObject("time")));
                hours.add(h);
            }
            o.add("classHourBeen", hours);
            a.add(o);
        }
        return ok(a);
    }

    /** The course holding the lesson and the lesson, or null. */
    JsonObject[] lesson(String id) {
        for (JsonElement c : data.getAsJsonArray("courses")) {
            for (JsonElement ch : list(c.getAsJsonObject(), "chapters")) {
                JsonObject l = find(list(ch.getAsJsonObject(), "lessons"), "id", id);
                if (l != null) return new JsonObject[]{c.getAsJsonObject(), l};
            }
        }
        return null;
    }

    /** A lesson's media to watch or download: {id, title, url, im_room ({roomid} for live courses, else null)};
     *  only a buyer may watch, unless the lesson or the course is free; a live lesson not yet begun is refused. */
    JsonObject classHourDownView(Map<String, String> f, String uid) {
        JsonObject[] found = lesson(f.get("lessonId"));
        if (found == null) return fail("课时不存在");
        JsonObject c = found[0], l = found[1];
        if (!bought(uid, c) && !"1".equals(str(l, "free")) && new BigDecimal(str(c, "price")).signum() != 0) return fail("请先购买该课程");
        if (live(c)) {
            JsonObject t = timeData(l.getAsJsonObject("time"));
            try {
                if (new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str(t, "date") + " " + str(t, "stime")).after(new Date())) return fail("直播还未开始");
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
        }
        JsonObject d = new JsonObject(), room = new JsonObject();
        d.add("id", l.get("id"));
        d.add("title", l.get("title"));
        d.addProperty("url", "{host}/media/" + str(l, "media"));
        room.add("roomid", c.get("room"));
        d.add("im_room", live(c) ? room : JsonNull.INSTANCE);
        return ok(d);
    }

    /** The course's teachers [{id, name, major, starts, introduce, avatar}]. */
    JsonObject teacherList(Map<String, String> f, String uid) {
        JsonObject c = course(f.get("courseID"));
        if (c == null) return fail("课程不存在");
        JsonArray a = new JsonArray();
        for (JsonElement id : list(c, "teachers")) a.add(teacher(id.getAsString()).deepCopy());
        return ok(a);
    }

    /** The teacher's comments, newest first, paged: [{studentInfo {name, avatar}, stars, content, add_time}]. */
    JsonObject teacherComment(Map<String, String> f, String uid) {
        if (teacher(f.get("teacherID")) == null) return fail("讲师不存在");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("teacherComments")) {
            JsonObject m = e.getAsJsonObject(), o = new JsonObject(), student = new JsonObject();
            if (!str(m, "teacherID").equals(f.get("teacherID"))) continue;
            student.add("name", m.get("name"));
            student.add("avatar", m.get("avatar"));
            o.add("studentInfo", student);
            for (String k : new String[]{"stars", "content", "add_time"}) o.add(k, m.get(k));
            found.add(o);
        }
        Collections.sort(found, (a, b) -> str(b, "add_time").compareTo(str(a, "add_time")));
        return ok(page(found, f));
    }

    /** The courses the teacher teaches, paged. */
    JsonObject teacherCourse(Map<String, String> f, String uid) {
        JsonObject t = teacher(f.get("teacherID"));
        if (t == null) return fail("讲师不存在");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("courses")) {
            if (list(e.getAsJsonObject(), "teachers").contains(t.get("id"))) found.add(card(e.getAsJsonObject(), false));
        }
        return ok(page(found, f));
    }

    /** Questions of the bank whose stem (its text, without tags) holds questionName, paged: [{id, type, stem, title (the source)}]. */
    JsonObject searchQuestion(Map<String, String> f, String uid) {
        String word = blank(f.get("questionName")) ? "" : f.get("questionName").trim();
        if (word.isEmpty()) return fail("请输入搜索内容");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject(), o = new JsonObject();
            if (!str(q, "stem").replaceAll("<[^>]*>", "").contains(word)) continue;
            for (String k : new String[]{"id", "type", "stem"}) o.add(k, q.get(k));
            o.add("title", q.get("source"));
            found.add(o);
        }
        return ok(page(found, f));
    }

    /** One question as an analysed paper {practiceID "", title (its source), quesList}, with the user's latest answer to it. */
    JsonObject oneDetails(Map<String, String> f, String uid) {
        JsonObject q = f.get("questionId") == null ? null : question(f.get("questionId"));
        if (q == null) return fail("试题不存在");
        Practice p = new Practice();
        p.practiceID = "";
        p.title = str(q, "source");
        for (Practice other : practices.values()) {
            if (other.uid.equals(uid) && other.answers.containsKey(str(q, "id"))) p.answers.put(str(q, "id"), other.answers.get(str(q, "id")));
        }
        return ok(paper(p, Collections.singletonList(str(q, "id")), true));
    }

    // ---- buying a course

    static String money(BigDecimal x) { return x.signum() == 0 ? "0" : x.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    JsonObject buyCoursePage(Map<String, String> f, String uid) {
        JsonObject c = course(f.get("courseID"));
        if (c == null) return fail("课程不存在");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "title", "subtitle", "thumb", "price", "carriage"}) d.add(k, c.get(k));
        return ok(d);
    }

    /** A code's effect on the course price: {state ("1" used), code, type, num, discountsPrice, actualPrice}, or null when unknown. */
    JsonObject redeem(JsonObject course, String code) {
        JsonObject c = find(data.getAsJsonArray("redeemCodes"), "code", code.trim());
        if (c == null) return null;
        String type = str(c, "type");
        BigDecimal price = new BigDecimal(str(course, "price")), off;
        if ("0".equals(type)) off = price;
        else if ("1".equals(type)) off = new BigDecimal(str(c, "num")).min(price);
        else off = price.multiply(new BigDecimal(str(c, "num"))).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        JsonObject d = new JsonObject();
        d.add("state", c.get("state"));
        d.add("code", c.get("code"));
        d.addProperty("type", type);
        d.addProperty("num", "0".equals(type) ? str(course, "price") : str(c, "num"));
        d.addProperty("discountsPrice", money(off));
        d.addProperty("actualPrice", money(price.subtract(off)));
        return d;
    }

    JsonObject actualPayment(Map<String, String> f, String uid) {
        JsonObject c = course(f.get("courseID"));
        if (c == null) return fail("课程不存在");
        if (blank(f.get("code"))) return fail("请输入兑换码");
        JsonObject d = redeem(c, f.get("code"));
        if (d == null) return fail("兑换码不存在");
        return "1".equals(str(d, "state")) ? reply("200", "该兑换码已经使用", d) : ok(d);
    }

    boolean paid(JsonObject order) {
        order.addProperty("state", "1");
        order.addProperty("pay_time", now("yyyy-MM-dd HH:mm:ss"));
        JsonObject code = find(data.getAsJsonArray("redeemCodes"), "code", str(order, "code"));
        if (code != null) code.addProperty("state", "1");
        return true;
    }

    /**
     * Orders the course at the price the server works out (the code's discount taken off; the app's actualPrice must agree),
     * shipped to the user's saved address. way "3" (fully redeemed) / "4" (free) buy a course costing nothing at once;
     * "1" replies the Alipay order string in sign, "2" the WeChat pay request; both orders stay unpaid until payOrder.
     */
    JsonObject orderPay(Map<String, String> f, String uid) {
        JsonObject c = course(f.get("courseID"));
        if (c == null) return fail("课程不存在");
        if (bought(uid, c)) return fail("您已购买该课程");
        if (!addresses.containsKey(uid)) return fail("请先填写收货地址");
        BigDecimal price = new BigDecimal(str(c, "price")), off = BigDecimal.ZERO;
        String code = blank(f.get("code")) ? "" : f.get("code").trim();
        if (!code.isEmpty()) {
            JsonObject d = redeem(c, code);
            if (d == null) return fail("兑换码不存在");
            if ("1".equals(str(d, "state"))) return fail("该兑换码已经使用");
            off = new BigDecimal(str(d, "discountsPrice"));
        }
        BigDecimal actual = price.subtract(off), sent = decimal(f.get("actualPrice"));
        if (sent == null || sent.compareTo(actual) != 0) return fail("订单金额有误，请重新确认");
        String way = f.get("way");
        boolean free = actual.signum() == 0;
        if ("3".equals(way) || "4".equals(way)) {
            if (!free) return fail("该课程需要支付");
        } else if ("1".equals(way) || "2".equals(way)) {
            if (free) return fail("该订单无需支付");
        } else {
            return fail("请选择支付方式");
        }
        orders.removeIf(o -> uid.equals(str(o, "uid")) && str(o, "courseID").equals(str(c, "id")));   // an earlier unpaid order of the course
        JsonObject order = new JsonObject();
        order.addProperty("orderID", now("yyyyMMddHHmmss") + String.format("%04d", nextOrder++));
        order.addProperty("uid", uid);
        order.add("courseID", c.get("id"));
        order.add("title", c.get("title"));
        order.addProperty("code", code);
        order.add("price", c.get("price"));
        order.addProperty("discountsPrice", money(off));
        order.addProperty("actualPrice", money(actual));
        order.add("carriage", c.get("carriage"));
        order.addProperty("way", way);
        order.addProperty("state", "0");
        order.addProperty("add_time", now("yyyy-MM-dd HH:mm:ss"));
        order.add("address", addresses.get(uid).deepCopy());
        orders.add(order);
        if (free) {
            paid(order);
            return ok(new JsonObject());
        }
        JsonObject pay = data.getAsJsonObject("pay"), d = new JsonObject();
        d.add("orderID", order.get("orderID"));
        Map<String, String> p = new TreeMap<>();
        if ("1".equals(way)) {
            JsonObject biz = new JsonObject();
            biz.add("out_trade_no", order.get("orderID"));
            biz.add("total_amount", order.get("actualPrice"));
            biz.add("subject", c.get("title"));
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            p.put("app_id", str(pay, "alipayAppId"));
            p.put("biz_content", GSON.toJson(biz));
            p.put("charset", "utf-8");
            p.put("method", "alipay.trade.app.pay");
            p.put("sign_type", "RSA2");
            p.put("timestamp", now("yyyy-MM-dd HH:mm:ss"));
            p.put("version", "1.0");
            p.put("sign", sign(p));
            StringBuilder info = new StringBuilder();
            try {
                for (Map.Entry<String, String> e : p.entrySet()) {
                    info.append(info.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            d.addProperty("sign", info.toString());
        } else {
            p.put("appid", str(pay, "wxAppId"));
            p.put("partnerid", str(pay, "wxPartnerId"));
            p.put("prepayid", "wx" + order.get("orderID").getAsString() + UUID.randomUUID().toString().substring(0, 8));
            p.put("package", "Sign=WXPay");
            p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            p.put("sign", sign(p));
            for (Map.Entry<String, String> e : p.entrySet()) d.addProperty(e.getKey(), e.getValue());
            d.addProperty("packageX", p.get("package"));
            d.addProperty("timestamp", Long.parseLong(p.get("timestamp")));
        }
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
