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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
    private Path uploads;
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
        for (JsonElement e : data.getAsJsonArray("practices")) {
            Practice p = GSON.fromJson(e, Practice.class);
            practices.put(p.practiceID, p);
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
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/uploads/")) {
                upload(ex, path.substring("/uploads/".length()));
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
