// Stand-in for the app's API server (and the captcha SDK's server, the SMS gateway and Bugly's upgrade service), for tests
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
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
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

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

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
        String practiceID, uid, type, kind, title, add_time, finish_time = "", categoryID;   // categoryID: a chapter practice's category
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
    private final List<JsonObject> parcels = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();       // phone -> the code last sent
    private final Set<String> verified = new HashSet<>();               // phones whose code was checked (a password reset may follow)
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Map<String, byte[]> uploaded = new ConcurrentHashMap<>();   // uploaded file name -> bytes, served at /uploads/
    private Map<String, byte[]> files = new HashMap<>();                // the file parts of the multipart request being handled
    private final Random random = new Random();
    private Path uploads, media;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<Map<String, String>> charges = new ArrayList<>();
    private final Map<String, Api> api = new HashMap<>();
    private final Map<String, Captcha> captcha = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private volatile boolean captchaDown;
    private volatile boolean apiDown;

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
        api.put("User/sendMsg", this::sendMsg);
        api.put("User/isReg", this::isReg);
        api.put("User/verifyCode", this::verifyCode);
        api.put("User/reg", this::reg);
        api.put("User/changePwd", this::changePwd);
        api.put("My/examCategory", this::examCategory);
        api.put("My/saveDistricExam", this::saveDistricExam);
        api.put("Course/adBanner", this::adBanner);
        api.put("Index/getTreeList", this::treeList);
        api.put("My/yetCourse", this::yetCourse);
        api.put("My/collectCourseHome", this::collectCourseHome);
        api.put("My/collectCalendar", this::collectCalendar);
        api.put("My/logisticsInfo", this::logisticsInfo);
        api.put("My/wrongQuestion", (f, uid) -> countTree(f, mine(wrong, uid)));
        api.put("My/collectQuestion", (f, uid) -> countTree(f, mine(collects, uid)));
        api.put("My/getCategoryWrongQuestion", (f, uid) -> bookPaper(f, uid, mine(wrong, uid)));
        api.put("My/getCategoryCollectQuestion", (f, uid) -> bookPaper(f, uid, mine(collects, uid)));
        api.put("My/deleteErrorQuestion", this::deleteErrorQuestion);
        api.put("Practice/getHistoryList", this::historyList);
        api.put("My/info", this::info);
        api.put("My/upload", this::uploadAvatar);
        api.put("My/nickname", this::nickname);
        api.put("My/changePassword", this::changePassword);
        api.put("My/changephone", this::changePhone);
        api.put("My/messageNotice", (f, uid) -> ok(page(copies(data.getAsJsonArray("notices")), f)));
        api.put("My/feedback", this::feedback);
        for (JsonElement e : data.getAsJsonArray("practices")) {
            Practice p = GSON.fromJson(e, Practice.class);
            practices.put(p.practiceID, p);
            for (Map.Entry<String, String> a : p.answers.entrySet()) {
                if (!p.finish_time.isEmpty() && !right(a.getKey(), a.getValue())) mine(wrong, p.uid).add(a.getKey());
            }
        }
        for (JsonElement e : list(data, "essays")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            essays.put(r.remove("uid").getAsString() + "/" + str(r, "paperID"), r);
        }
        for (JsonElement e : list(data, "parcels")) parcels.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("address")) addresses.put(u.get("uid").getAsString(), u.getAsJsonObject("address").deepCopy());
            Set<String> c = new LinkedHashSet<>();
            for (JsonElement id : list(u, "collectCourses")) c.add(id.getAsString());
            courseCollects.put(u.get("uid").getAsString(), c);
            for (JsonElement id : list(u, "collectQuestions")) mine(collects, u.get("uid").getAsString()).add(id.getAsString());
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

    public String rootUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The captcha server out of service (true) or back (false): while out, its paths answer HTTP 503 with no body. */
    public void captchaDown(boolean down) { captchaDown = down; }

    /** The app's API out of service (true) or back (false): while out, its paths answer HTTP 503 with no body. */
    public void apiDown(boolean down) { apiDown = down; }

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
        // An order turns paid only through this call; no path here takes the notice that Alipay or
        // WeChat Pay posts to the merchant after a payment.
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

    /** The code the SMS gateway last sent to the phone (User/sendMsg), or null. */
    public synchronized String lastSmsCode(String phone) { return smsCodes.get(phone); }

    /** The feedback received (copies): uid, title, content, add_time. */
    public synchronized List<Map<String, String>> feedback() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> m : feedback) copy.add(new LinkedHashMap<>(m));
        return copy;
    }

    /** The user's stored account (a copy: uid, name, phone, password, avatar, districtId, exam_cid1, category2, ...), or null. */
    public synchronized JsonObject user(String uid) {
        JsonObject u = userById(uid);
        return u == null ? null : u.deepCopy();
    }

    public static void main(String[] args) {
        ApiServer s = start();
        System.out.println("API:     " + s.apiUrl());
        System.out.println("Captcha: " + s.rootUrl());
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
            byte[] raw = read(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, byte[]> parts = new HashMap<>();
            Map<String, String> f = type.startsWith("multipart/form-data") ? multipart(raw, type, parts) : form(new String(raw, StandardCharsets.UTF_8));
            String name = path.startsWith(API) ? path.substring(API.length()) : null;
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/uploads/")) {
                serveUpload(ex, path.substring("/uploads/".length()));
                return;
            } else if (("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) && path.startsWith("/media/")) {
                serveMedia(ex, path.substring("/media/".length()));
                return;
            } else if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
            } else if (name != null && api.containsKey(name) && apiDown) {
                status = 503;
            } else if (name != null && api.containsKey(name)) {
                reply = app(name, f, parts);
            } else if (captcha.containsKey(path) && captchaDown) {
                status = 503;
            } else if (captcha.containsKey(path)) {
                synchronized (this) { reply = captcha.get(path).call(path, f); }
            } else if ("/upgrade".equals(path)) {
                reply = ok(data.getAsJsonObject("upgrade").deepCopy());   // the upgrade service: the newest version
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

    /** GET /uploads/<name>: a file uploaded here (My/upload) or of stubs/server/uploads (question images). */
    private void serveUpload(HttpExchange ex, String name) throws IOException {
        byte[] kept = uploaded.get(name);
        boolean found = kept != null || name.matches("[\\w-]+\\.(png|jpg|gif)") && Files.isRegularFile(uploads.resolve(name));
        byte[] body = kept != null ? kept : found ? Files.readAllBytes(uploads.resolve(name)) : new byte[0];
        System.err.println("[standin] GET /uploads/" + name + " -> " + (found ? 200 : 404));
        if (found) ex.getResponseHeaders().set("Content-Type", "image/" + name.substring(name.lastIndexOf('.') + 1).replace("jpg", "jpeg"));
        ex.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** GET (or HEAD) /media/<name>: a file of stubs/server/media (lesson videos, the app update), whole or one byte range ("Range: bytes=a-b", "a-", "-n"). */
    private void serveMedia(HttpExchange ex, String name) throws IOException {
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
    private JsonObject app(String name, Map<String, String> f, Map<String, byte[]> parts) {
        if (f.get("sign") == null || !f.get("sign").equals(sign(f))) return fail("签名错误");
        String uid = null;
        if (!name.startsWith("User/")) {
            uid = f.get("token") == null ? null : tokens.get(f.get("token"));
            if (uid == null) return reply("401", "登录已失效,请重新登录", JsonNull.INSTANCE);
        }
        synchronized (this) {
            files = parts;
            return api.get(name).call(f, uid);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A multipart/form-data body: its text fields (returned) and its file parts (into files, by field name). */
    static Map<String, String> multipart(byte[] body, String type, Map<String, byte[]> files) {
        Map<String, String> f = new LinkedHashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!boundary.find()) return f;
        // ISO-8859-1 keeps one char per byte, so file bytes come back unchanged
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            Matcher name = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (!name.find()) continue;
            byte[] value = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, head).contains("filename=")) files.put(name.group(1), value);
            else f.put(name.group(1), new String(value, StandardCharsets.UTF_8));
        }
        return f;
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
        JsonObject r = newPractice(uid, "章节练习", "x", node.get("name").getAsString(), questionsIn(categories));
        Practice p = practices.get(str(r.getAsJsonObject("data"), "practiceID"));
        if (p != null) p.categoryID = node.get("id").getAsString();
        return r;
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
        if (decimal(str(order, "carriage")) != null && decimal(str(order, "carriage")).signum() > 0) {   // the course's books are shipped
            JsonObject parcel = new JsonObject();
            parcel.addProperty("id", String.valueOf(parcels.size() + 1));
            parcel.add("uid", order.get("uid"));
            parcel.addProperty("title", str(order, "title") + " 配套教材");
            parcel.addProperty("express_company", "中通快递");
            parcel.addProperty("express_sn", "ZT" + str(order, "orderID"));
            parcel.add("add_time", order.get("pay_time"));
            parcels.add(parcel);
        }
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
            // sign_type says RSA2, but this sign is this server's own SHA-256 of the sorted fields
            // plus its secret, unlike Alipay, where RSA2 means an SHA256withRSA signature made
            // with the merchant's private key and sent in Base64.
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
            // The prepay id is made up here from the order id and a random part, unlike WeChat
            // Pay, where it is what WeChat's unified-order call returns.
            p.put("prepayid", "wx" + order.get("orderID").getAsString() + UUID.randomUUID().toString().substring(0, 8));
            p.put("package", "Sign=WXPay");
            p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // This sign follows this server's SHA-256 rule, unlike WeChat Pay's app request, whose
            // sign is an uppercase MD5 or HMAC-SHA256 over the key=value pairs joined with & and
            // the merchant key appended.
            p.put("sign", sign(p));
            for (Map.Entry<String, String> e : p.entrySet()) d.addProperty(e.getKey(), e.getValue());
            d.addProperty("packageX", p.get("package"));
            d.addProperty("timestamp", Long.parseLong(p.get("timestamp")));
        }
        return ok(d);
    }

    // ---- accounts: registering, SMS codes, passwords

    JsonObject userById(String uid) { return find(data.getAsJsonArray("users"), "uid", uid); }

    static Set<String> mine(Map<String, Set<String>> byUser, String uid) { return byUser.computeIfAbsent(uid, k -> new LinkedHashSet<>()); }

    static String text(Map<String, String> f, String key) { return f.get(key) == null ? "" : f.get(key).trim(); }

    static boolean mobile(String phone) { return phone.matches("1[3-9]\\d{9}"); }

    static boolean passwordLength(String pwd) { return pwd.length() >= 8 && pwd.length() <= 20; }

    /** Ends every login of the user. */
    void logout(String uid) { tokens.values().removeIf(uid::equals); }

    /** The SMS gateway: style "0" registering (a free phone), "1" a registered phone's password, or (logged in) a new phone for the account. */
    JsonObject sendMsg(Map<String, String> f, String uid) {
        String phone = text(f, "phone"), style = text(f, "style");
        if (!mobile(phone)) return fail("手机号码格式错误");
        boolean registered = userByPhone(phone) != null, loggedIn = f.get("token") != null && tokens.containsKey(f.get("token"));
        if ("0".equals(style) && registered) return fail("该手机号已注册");
        if ("1".equals(style) && !registered && !loggedIn) return fail("该手机号未注册");
        if (!"0".equals(style) && !"1".equals(style)) return fail("参数错误");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        verified.remove(phone);
        // No text message goes out: the code is only kept in smsCodes, where lastSmsCode gives it
        // back, and printed to standard error.
        System.err.println("[sms] " + phone + ": " + code);
        return ok(new JsonObject());
    }

    JsonObject isReg(Map<String, String> f, String uid) {
        return userByPhone(text(f, "phone")) == null ? fail("该手机号未注册") : ok(new JsonObject());
    }

    JsonObject verifyCode(Map<String, String> f, String uid) {
        String phone = text(f, "phone"), code = text(f, "code");
        if (code.isEmpty()) return fail("验证码不能为空");
        if (!code.equals(smsCodes.get(phone))) return fail("验证码错误");
        verified.add(phone);
        return ok(new JsonObject());
    }

    /** A new account: no district, the first exam category and no sub-exam until My/saveDistricExam. */
    JsonObject reg(Map<String, String> f, String uid) {
        String phone = text(f, "phone"), password = f.get("password") == null ? "" : f.get("password");
        if (!mobile(phone)) return fail("手机号码格式错误");
        if (userByPhone(phone) != null) return fail("该手机号已注册");
        if (!passwordLength(password)) return fail("密码长度为8-20位");
        if (!text(f, "code").equals(smsCodes.get(phone))) return fail("验证码错误");
        smsCodes.remove(phone);
        verified.remove(phone);
        int last = 0;
        for (JsonElement e : data.getAsJsonArray("users")) last = Math.max(last, number(str(e.getAsJsonObject(), "uid"), 0));
        String id = String.valueOf(last + 1);
        JsonObject u = new JsonObject(), im = new JsonObject();
        u.addProperty("uid", id);
        u.addProperty("name", "用户" + phone.substring(7));
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("districtId", "");
        u.add("exam_cid1", data.getAsJsonArray("examCategories").get(0).getAsJsonObject().get("id"));
        u.add("category2", new JsonArray());
        u.addProperty("avatar", "");
        im.addProperty("accid", "nw_" + id);
        im.addProperty("token", "im-token-" + id);
        u.add("im", im);
        data.getAsJsonArray("users").add(u);
        return ok(new JsonObject());
    }

    /** The forgotten password: the phone's SMS code must have been checked (User/verifyCode) first. */
    JsonObject changePwd(Map<String, String> f, String uid) {
        String phone = text(f, "phone"), pwd = f.get("new_pwd") == null ? "" : f.get("new_pwd");
        JsonObject u = userByPhone(phone);
        if (u == null) return fail("该手机号未注册");
        if (!verified.contains(phone)) return fail("请先验证手机号");
        if (pwd.isEmpty()) return fail("请输入新密码");
        if (!passwordLength(pwd)) return fail("密码长度为8-20位");
        if (!pwd.equals(f.get("affirm_pwd"))) return fail("两次输入的密码不一致");
        u.addProperty("password", pwd);
        verified.remove(phone);
        smsCodes.remove(phone);
        logout(str(u, "uid"));
        return ok(new JsonObject());
    }

    // ---- the exam and region, the question tab

    /** [{id, name, child: [{id, name}]}]. */
    JsonObject examCategory(Map<String, String> f, String uid) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("examCategories")) {
            JsonObject o = idName(e.getAsJsonObject());
            JsonArray child = new JsonArray();
            for (JsonElement c : list(e.getAsJsonObject(), "children")) child.add(idName(c.getAsJsonObject()));
            o.add("child", child);
            a.add(o);
        }
        return ok(a);
    }

    /** Stores the user's exam (a top category: exam_cid1, its sub-exams category2, as the login reply gives them) and district. */
    JsonObject saveDistricExam(Map<String, String> f, String uid) {
        if (blank(f.get("examId"))) return fail("请选择考试");
        if (blank(f.get("districId"))) return fail("请选择地区");
        JsonObject exam = category(text(f, "examId")), district = find(data.getAsJsonArray("districts"), "id", text(f, "districId"));
        if (exam == null) return fail("考试不存在");
        if (district == null) return fail("地区不存在");
        JsonObject u = userById(uid);
        JsonArray children = new JsonArray();
        for (JsonElement c : list(exam, "children")) children.add(c.getAsJsonObject().get("id"));
        u.add("exam_cid1", exam.get("id"));
        u.add("category2", children);
        u.add("districtId", district.get("id"));
        return ok(new JsonObject());
    }

    /** Banners of the type (blank: all): [{id, picture (a file of /uploads/), href, title}]. */
    JsonObject adBanner(Map<String, String> f, String uid) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            if (matches(b, "type", f.get("type"))) a.add(b);
        }
        return ok(a);
    }

    /** The exam's question tree (or a blank exam: every tree), taking in a top exam's sub-exams. */
    List<JsonObject> roots(String exam) {
        JsonObject top = blank(exam) ? null : category(exam.trim());
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("questionCategories")) {
            String of = str(e.getAsJsonObject(), "examID2");
            if (matches(e.getAsJsonObject(), "examID2", exam) || top != null && find(list(top, "children"), "id", of) != null) found.add(e.getAsJsonObject());
        }
        return found;
    }

    List<String> questionsUnder(JsonObject node) {
        Set<String> categories = new HashSet<>();
        subtree(node, categories);
        return questionsIn(categories);
    }

    /** The user's latest stored answer to each question. */
    Map<String, String> latestAnswers(String uid) {
        Map<String, String> answers = new HashMap<>();
        for (Practice p : practices.values()) if (p.uid.equals(uid)) answers.putAll(p.answers);
        return answers;
    }

    /** [{id, name, okPercent (0..1), done, total, paperID (the user's unfinished practice of the category, else ""), _child}]. */
    JsonObject treeList(Map<String, String> f, String uid) {
        if (exam(f.get("examID2")) == null) return fail("考试不存在");
        Map<String, String> answers = latestAnswers(uid);
        JsonArray a = new JsonArray();
        for (JsonObject root : roots(f.get("examID2"))) a.add(progress(root, answers, uid));
        return ok(a);
    }

    JsonObject progress(JsonObject node, Map<String, String> answers, String uid) {
        List<String> ids = questionsUnder(node);
        int done = 0, right = 0;
        for (String id : ids) {
            if (!answers.containsKey(id)) continue;
            done++;
            if (right(id, answers.get(id))) right++;
        }
        JsonObject o = idName(node);
        o.addProperty("okPercent", done == 0 ? 0 : Math.round(10000.0 * right / done) / 10000.0);
        o.addProperty("done", String.valueOf(done));
        o.addProperty("total", String.valueOf(ids.size()));
        String paper = "";
        for (Practice p : practices.values()) {
            if (p.uid.equals(uid) && p.finish_time.isEmpty() && str(node, "id").equals(p.categoryID)) paper = p.practiceID;
        }
        o.addProperty("paperID", paper);
        JsonArray child = new JsonArray();
        for (JsonElement c : list(node, "_child")) child.add(progress(c.getAsJsonObject(), answers, uid));
        o.add("_child", child);
        return o;
    }

    // ---- my courses, calendar, parcels

    /** The user's courses of is_live (and categoryId), paged: the card (subtitle a JSON array) with orderState "1" paid / "0" unpaid and orderID. */
    JsonObject yetCourse(Map<String, String> f, String uid) {
        Map<String, JsonObject> mine = new LinkedHashMap<>();   // course id -> order
        for (int i = orders.size() - 1; i >= 0; i--) if (uid.equals(str(orders.get(i), "uid"))) mine.put(str(orders.get(i), "courseID"), orders.get(i));
        for (JsonElement id : list(userById(uid), "courses")) if (!mine.containsKey(id.getAsString())) mine.put(id.getAsString(), null);
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : mine.entrySet()) {
            JsonObject c = course(e.getKey());
            if (c == null || !matches(c, "is_live", f.get("is_live")) || !matches(c, "categoryId", f.get("categoryId"))) continue;
            JsonObject d = card(c, true);
            d.addProperty("orderState", e.getValue() == null ? "1" : str(e.getValue(), "state"));
            d.addProperty("orderID", e.getValue() == null ? "" : str(e.getValue(), "orderID"));
            found.add(d);
        }
        return ok(page(found, f));
    }

    /** The courses the user collected, last collected first, paged (the card, subtitle as text). */
    JsonObject collectCourseHome(Map<String, String> f, String uid) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : mine(courseCollects, uid)) if (course(id) != null) found.add(0, card(course(id), false));
        return ok(page(found, f));
    }

    /** The live lessons of the courses the user bought or collected: {timeAll: "yyyy-MM-dd,..." (every day with one),
     *  dyaCourse: that day's (sendTime, blank today) lessons paged [{id (the course), title, lesson, price, period "HH:mm-HH:mm", buy_num, is_live "1", teachers}]}. */
    JsonObject collectCalendar(Map<String, String> f, String uid) {
        String day = blank(f.get("sendTime")) ? now("yyyy-MM-dd") : f.get("sendTime").trim();
        Set<String> days = new TreeSet<>();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (!live(c) || !bought(uid, c) && !mine(courseCollects, uid).contains(str(c, "id"))) continue;
            for (JsonElement ch : list(c, "chapters")) {
                for (JsonElement l : list(ch.getAsJsonObject(), "lessons")) {
                    if (!l.getAsJsonObject().has("time")) continue;
                    JsonObject t = timeData(l.getAsJsonObject().getAsJsonObject("time")), card = card(c, false), o = new JsonObject();
                    days.add(str(t, "date"));
                    if (!str(t, "date").equals(day)) continue;
                    for (String k : new String[]{"id", "title", "price", "buy_num", "teachers"}) o.add(k, card.get(k));
                    o.add("lesson", l.getAsJsonObject().get("title"));
                    o.addProperty("period", str(t, "stime") + "-" + str(t, "etime"));
                    o.addProperty("is_live", "1");
                    found.add(o);
                }
            }
        }
        Collections.sort(found, (a, b) -> str(a, "period").compareTo(str(b, "period")));
        JsonObject d = new JsonObject();
        d.addProperty("timeAll", String.join(",", days));
        d.add("dyaCourse", page(found, f));
        return ok(d);
    }

    /** The user's parcels, newest first, paged: [{id, title, express_company, express_sn, add_time}]. */
    JsonObject logisticsInfo(Map<String, String> f, String uid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : parcels) {
            if (!uid.equals(str(p, "uid"))) continue;
            JsonObject o = p.deepCopy();
            o.remove("uid");
            found.add(o);
        }
        Collections.sort(found, (a, b) -> str(b, "add_time").compareTo(str(a, "add_time")));
        return ok(page(found, f));
    }

    // ---- my questions: wrong book, collected questions, history

    /** The exam's (examCategoryId; blank: every) category tree cut to the categories holding some of the questions: [{id, name, total, _child}]. */
    JsonObject countTree(Map<String, String> f, Set<String> questions) {
        JsonArray a = new JsonArray();
        for (JsonObject root : roots(f.get("examCategoryId"))) {
            JsonObject o = counted(root, questions);
            if (o != null) a.add(o);
        }
        return ok(a);
    }

    JsonObject counted(JsonObject node, Set<String> questions) {
        int n = 0;
        for (String id : questionsUnder(node)) if (questions.contains(id)) n++;
        if (n == 0) return null;
        JsonObject o = idName(node);
        o.addProperty("total", String.valueOf(n));
        JsonArray child = new JsonArray();
        for (JsonElement c : list(node, "_child")) {
            JsonObject below = counted(c.getAsJsonObject(), questions);
            if (below != null) child.add(below);
        }
        o.add("_child", child);
        return o;
    }

    /** The questions of the category (examCategoryId) and below among the given, as an analysed paper {practiceID "", title, quesList} with the user's latest answers. */
    JsonObject bookPaper(Map<String, String> f, String uid, Set<String> questions) {
        JsonObject node = treeNode(data.getAsJsonArray("questionCategories"), text(f, "examCategoryId"));
        if (node == null) return fail("分类不存在");
        List<String> ids = questionsUnder(node);
        ids.retainAll(questions);
        Practice p = new Practice();
        p.practiceID = "";
        p.title = str(node, "name");
        Map<String, String> answers = latestAnswers(uid);
        for (String id : ids) if (answers.containsKey(id)) p.answers.put(id, answers.get(id));
        return ok(paper(p, ids, true));
    }

    JsonObject deleteErrorQuestion(Map<String, String> f, String uid) {
        if (question(text(f, "questionId")) == null) return fail("试题不存在");
        return mine(wrong, uid).remove(text(f, "questionId")) ? ok(new JsonObject()) : fail("该试题不在错题本中");
    }

    /** type "x" chapter practices, "s" papers: [{id, practiceID, title, add_time, finish_time ("" unfinished), question_num, correct_num}];
     *  "e" essays: [{id (the paper), paperID, title, add_time, finish_time}]; newest first, paged only when page is sent. */
    JsonObject historyList(Map<String, String> f, String uid) {
        String type = text(f, "type");
        List<JsonObject> found = new ArrayList<>();
        if ("e".equals(type)) {
            for (Map.Entry<String, JsonObject> e : essays.entrySet()) {
                if (!e.getKey().startsWith(uid + "/")) continue;
                JsonObject o = new JsonObject();
                o.add("id", e.getValue().get("paperID"));
                for (String k : new String[]{"paperID", "title", "add_time", "finish_time"}) o.add(k, e.getValue().get(k));
                found.add(0, o);
            }
        } else if ("x".equals(type) || "s".equals(type)) {
            for (Practice p : practices.values()) {
                if (!p.uid.equals(uid) || !type.equals(p.kind)) continue;
                int right = 0;
                for (Map.Entry<String, String> a : p.answers.entrySet()) if (right(a.getKey(), a.getValue())) right++;
                JsonObject o = new JsonObject();
                o.addProperty("id", p.practiceID);
                o.addProperty("practiceID", p.practiceID);
                o.addProperty("title", p.title);
                o.addProperty("add_time", p.add_time);
                o.addProperty("finish_time", p.finish_time);
                o.addProperty("question_num", String.valueOf(p.questions.size()));
                o.addProperty("correct_num", String.valueOf(right));
                found.add(0, o);
            }
        } else {
            return fail("参数错误");
        }
        Collections.sort(found, (a, b) -> str(b, "add_time").compareTo(str(a, "add_time")));
        if (f.containsKey("page")) return ok(page(found, f));
        JsonArray a = new JsonArray();
        for (JsonObject o : found) a.add(o);
        return ok(a);
    }

    // ---- the mine tab: profile, avatar, nickname, password, phone, notices, feedback

    /** {name, avatar (a file of /uploads/ or ""), phone, address ({provinceInfo, cityInfo, countyInfo: {id, name}} or null), street, reciever, contact}. */
    JsonObject info(Map<String, String> f, String uid) {
        JsonObject u = userById(uid), a = addresses.get(uid), d = new JsonObject();
        for (String k : new String[]{"name", "avatar", "phone"}) d.addProperty(k, str(u, k));
        JsonObject address = new JsonObject();
        for (String level : new String[]{"province", "city", "county"}) {
            JsonObject o = new JsonObject();
            o.addProperty("id", a == null ? "" : str(a, "district_" + level + "_id"));
            o.addProperty("name", a == null ? "" : str(a, "district_" + level + "_name"));
            address.add(level + "Info", o);
        }
        d.add("address", a == null ? JsonNull.INSTANCE : address);
        for (String k : new String[]{"street", "reciever", "contact"}) d.addProperty(k, a == null ? "" : str(a, k));
        return ok(d);
    }

    static String imageType(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "jpg";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
        return null;
    }

    /** multipart/form-data with the image file under "image": kept and served at /uploads/<imgPath>, and made the user's avatar; {imgPath}. */
    JsonObject uploadAvatar(Map<String, String> f, String uid) {
        byte[] image = files.containsKey("image") ? files.get("image") : files.isEmpty() ? null : files.values().iterator().next();
        if (image == null || image.length == 0) return fail("请选择图片");
        if (imageType(image) == null) return fail("只能上传图片");
        String name = "avatar" + uid + "_" + (uploaded.size() + 1) + "." + imageType(image);
        uploaded.put(name, image);
        userById(uid).addProperty("avatar", name);
        JsonObject d = new JsonObject();
        d.addProperty("imgPath", name);
        return ok(d);
    }

    /** nickname (or name): 1 to 16 characters. */
    JsonObject nickname(Map<String, String> f, String uid) {
        String name = text(f, f.containsKey("nickname") ? "nickname" : "name");
        if (name.isEmpty()) return fail("昵称不能为空");
        if (name.length() > 16) return fail("昵称不能超过16个字");
        userById(uid).addProperty("name", name);
        return ok(new JsonObject());
    }

    /** {oldPwd, newPwd, affirmPwd}; the new password ends every login of the user. */
    JsonObject changePassword(Map<String, String> f, String uid) {
        JsonObject u = userById(uid);
        String old = f.get("oldPwd") == null ? "" : f.get("oldPwd"), pwd = f.get("newPwd") == null ? "" : f.get("newPwd");
        if (old.isEmpty()) return fail("请输入原密码");
        if (pwd.isEmpty()) return fail("请输入新密码");
        if (!old.equals(str(u, "password"))) return fail("原密码错误");
        if (!passwordLength(pwd)) return fail("密码长度为8-20位");
        if (!pwd.equals(f.get("affirmPwd"))) return fail("两次输入的密码不一致");
        u.addProperty("password", pwd);
        logout(uid);
        return ok(new JsonObject());
    }

    /** {oldPhone (the account's), newPhone (free), code (the SMS code sent to newPhone)}. */
    JsonObject changePhone(Map<String, String> f, String uid) {
        JsonObject u = userById(uid);
        String phone = text(f, "newPhone");
        if (!text(f, "oldPhone").equals(str(u, "phone"))) return fail("原手机号码输入错误");
        if (!mobile(phone)) return fail("新手机号码格式错误");
        if (phone.equals(str(u, "phone"))) return fail("新手机号不能与原手机号相同");
        if (userByPhone(phone) != null) return fail("该手机号已注册");
        if (text(f, "code").isEmpty()) return fail("验证码不能为空");
        if (!text(f, "code").equals(smsCodes.get(phone))) return fail("验证码错误");
        smsCodes.remove(phone);
        u.addProperty("phone", phone);
        return ok(new JsonObject());
    }

    static List<JsonObject> copies(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) list.add(e.getAsJsonObject().deepCopy());
        return list;
    }

    /** {title (or theme), content}: both needed; kept (see feedback()). */
    JsonObject feedback(Map<String, String> f, String uid) {
        String title = text(f, f.containsKey("title") ? "title" : "theme"), content = text(f, "content");
        if (title.isEmpty()) return fail("请输入反馈主题");
        if (content.isEmpty()) return fail("请输入反馈内容");
        Map<String, String> m = new LinkedHashMap<>();
        m.put("uid", uid);
        m.put("title", title);
        m.put("content", content);
        m.put("add_time", now("yyyy-MM-dd HH:mm:ss"));
        feedback.add(m);
        return ok(new JsonObject());
    }

    // ---- captcha SDK paths (no sign check)

    /** A known app whose sign the SDK made with its secret: the fields but sign sorted by key, key+value joined, HMAC-SHA1, Base64. */
    boolean signedApp(Map<String, String> f) {
        JsonObject app = captchaApp(f.get("appId"));
        if (app == null) return false;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(f).entrySet()) {
            if (!"sign".equals(e.getKey())) sb.append(e.getKey()).append(e.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(str(app, "secret").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8))).equals(f.get("sign"));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject validBalance(String path, Map<String, String> f) {
        JsonObject o = new JsonObject();
        boolean known = signedApp(f);
        o.addProperty("code", known ? "200000" : "400001");
        o.addProperty("msg", known ? "余额充足" : "应用不存在或签名错误");
        return o;
    }

    JsonObject verify(String path, Map<String, String> f) {
        boolean known = signedApp(f);
        Map<String, String> charge = new LinkedHashMap<>();
        charge.put("path", path);
        charge.put("chargeStatus", known ? "1" : "0");
        charge.putAll(f);
        synchronized (charges) { charges.add(charge); }
        JsonObject o = new JsonObject();
        o.addProperty("chargeStatus", known ? 1 : 0);
        o.addProperty("msg", known ? "ok" : "应用不存在或签名错误");
        return o;
    }
}
