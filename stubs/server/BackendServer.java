package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP backend, which cannot be had here; it serves, from memory, the
 * endpoints the app's Kotlin code calls (login and SMS codes, profiles and goals, family members,
 * devices and their bindings, alert settings, watch commands, health records, questionnaires,
 * CVD, tongue reports, measurement uploads, sync times, doctor binding, data-sharing
 * authorisations, the agreement), and plain pages for the H5 paths the WebView opens.
 *
 * <p>Contract: every answer is HTTP 200 with the envelope {@code {"code","msg","data"}}: code 200
 * on success, 401 when the request lacks a valid login token, 400 for a missing or malformed
 * field, 500 for a refused request (wrong SMS code, wrong password, unknown user...), 404 for an
 * unknown API path. Login and register return a User carrying {@code token}; the app sends it
 * back in the {@code authorization} header (a {@code Bearer } prefix is accepted). Only the
 * login endpoints and the agreement work without it. API paths are served under {@code /admin}
 * (the app's BASE_URL) and also without that prefix; any other GET gets a plain HTML page.
 * GET parameters come from the query; POST/DELETE bodies may be JSON or form-encoded.
 * SMS codes are printed ("SMS code for PHONE: CODE") and readable with {@link #smsCode}.
 */
public final class BackendServer {

    interface Handler { Object handle(Req r); }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** One request: method, API path, path tail after a "/*" route, parameters, caller. */
    static final class Req {
        String method, path, tail, uid, token;
        Object body;
        final Map<String, Object> p = new LinkedHashMap<>();

        String s(String k) {
            Object v = p.get(k);
            if (v instanceof List<?> l && l.size() == 1) v = l.get(0);
            if (v == null || v instanceof List || v instanceof Map) return null;
            String t = String.valueOf(v);
            return t.isEmpty() || t.equals("null") ? null : t;
        }

        String req(String k) {
            String v = s(k);
            if (v == null) throw new Fail(400, "缺少参数: " + k);
            return v;
        }

        int i(String k, int def) {
            String v = s(k);
            if (v == null) return def;
            try { return (int) Double.parseDouble(v); } catch (NumberFormatException e) { throw new Fail(400, "参数格式错误: " + k); }
        }

        List<Object> list(String k) {
            Object v = p.get(k);
            if (v instanceof String t && t.trim().startsWith("[")) v = parseOr400(t, k);
            List<Object> out = new ArrayList<>();
            if (v instanceof List<?> l) {
                for (Object o : l) out.add(o instanceof String t && t.trim().startsWith("{") ? parseOr400(t, k) : o);
            } else if (v != null) out.add(v);
            return out;
        }

        private static Object parseOr400(String t, String k) {
            try { return Json.parse(t); } catch (RuntimeException e) { throw new Fail(400, "参数格式错误: " + k); }
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Set<String> PUBLIC = Set.of("/client/agreement/getAgreement", "/user/login/login",
            "/user/login/register", "/user/login/sendSmsCode", "/user/login/resetPwd", "/user/login/getNameRandom");
    private static final Set<String> TEXT_KEYS = Set.of("nickName", "userName", "relation", "birthday", "phone", "avatar");
    private static final Set<String> RELATION_KEYS = Set.of("nickName", "relation", "orders", "isFollow",
            "careSwitch", "careStartTime", "careEndTime");
    private static final Map<String, Object> ALERT_DEFAULTS = defaults("arrhythmiaSwitch=0,bluetoothReminderSwitch=0,"
            + "bmiMax=24.0,bmiMin=18.5,bmiSwitch=0,bpSwitch=0,dbpMax=90,dbpMin=60,ecgAbnormalSwitch=0,fenceSwitch=0,"
            + "heartMax=120,heartMin=50,heartRateSwitch=0,heartSwitch=0,hrvSwitch=0,hwHealthSwitch=0,movementDistance=5000,"
            + "movementDistanceSwitch=0,restHeart=0,restHeartMax=100,restHeartMeasureMode=0,restHeartMin=50,restHeartSwitch=0,"
            + "rriSwitch=0,sbpMax=140,sbpMin=90,sedentarySwitch=0,sleep=480,sleepApneaSwitch=0,sleepHeartRateHigh=100.0,"
            + "sleepHeartRateLow=40.0,sleepHrSwitch=0,sleepSpo2Low=90.0,sleepSpo2Switch=0,sleepSwitch=0,spo2MeasureSwitch=0,"
            + "spo2Min=90.0,spo2Switch=0,stepNumber=8000,stepNumberSwitch=0,stressMax=80,stressMeasureSwitch=0,"
            + "turnLightSwitch=0,twMax=37.3,twMin=36.0,twSwitch=0,sportSwitch=0");
    private static final Map<String, Object> DEVICE_DEFAULTS = defaults("reportInterval=300,hrtstart=0,oxstart=0,"
            + "wdstart=0,bldstart=0,ppgstart=0,hrvstart=0,location=600,fallDown=0,fallSensitive=1");
    private static final List<Map<String, Object>> MODELS = List.of(
            model("dm-iw36", "IW36", "iw36", "IW36 智能手表", "IW36", 4, "4G 定位健康手表：心率、血氧、体温、血压监测，跌倒与围栏告警"),
            model("dm-m3", "M3", "metamed-m", "M3 智能手表", "M3", 4, "4G 健康手表：心率、血氧监测与 SOS 呼叫"),
            model("dm-huawei", "HUAWEI_WATCH", "huawei", "HUAWEI WATCH H3Y10", "H3Y10", 1, "华为手表：经运动健康同步数据"));
    private static final String[][] DISEASES = {{"d01", "I10", "高血压"}, {"d02", "E11", "糖尿病"},
            {"d03", "E78", "高血脂"}, {"d04", "I25", "冠心病"}, {"d05", "I48", "心房颤动"}, {"d06", "N18", "慢性肾病"},
            {"d07", "M06", "类风湿关节炎"}, {"d08", "I63", "脑卒中"}};
    private static final String[][] OPERATIONS = {{"o01", "S01", "阑尾切除术"}, {"o02", "S02", "心脏支架植入术"},
            {"o03", "S03", "胆囊切除术"}, {"o04", "S04", "剖宫产术"}};
    private static final String[][] QUESTIONNAIRES = {{"1", "心血管疾病风险评估", "China-PAR 模型", "12"},
            {"2", "匹兹堡睡眠质量评估", "PSQI 量表", "18"}, {"3", "焦虑自评量表", "SAS 量表", "20"}};
    private static final String[][] DOCTORS = {{"doc-001", "王医生", "主治医师", "健康管理中心", "全科", ""},
            {"doc-002", "李主任", "主任医师", "市第一医院", "心内科", "李主任团队"}};
    private static final String[][] TEAM = {{"doc-002", "李主任", "主任医师", "0"}, {"doc-003", "张医生", "主治医师", "1"},
            {"doc-004", "赵护士", "护师", "1"}};
    private static final String[] CVD_FACTOR_KEYS = {"smoking", "cholesterol", "sbp", "weight", "affluence", "diabetic",
            "chronicNephropathy", "atrialFibrillation", "rheumatoidArthritis"};
    private static final String[] TONGUE_QUESTIONS = {"口干口苦", "怕冷", "容易疲劳", "失眠多梦", "食欲不振", "大便稀溏"};
    private static final String[] NAMES = {"健康达人", "晨跑者", "乐活家", "养生客", "阳光用户"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final Random rnd = new Random();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private int nextId = 1000;

    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();                 // uid -> user
    private final Map<String, String> tokens = new HashMap<>();                                    // token -> uid
    private final Map<String, String> smsCodes = new HashMap<>();                                  // phone -> code
    private final Map<String, Map<String, Map<String, Object>>> relations = new HashMap<>();       // main -> family -> relation
    private final Map<String, List<Map<String, Object>>> bindings = new HashMap<>();              // uid -> device bindings
    private final Map<String, Map<String, Object>> devices = new HashMap<>();                      // imei -> device state
    private final Map<String, List<Map<String, Object>>> commands = new HashMap<>();              // imei -> commands sent
    private final Map<String, Map<String, Object>> alarms = new HashMap<>();                       // uid -> alert settings
    private final Map<String, List<Map<String, Object>>> store = new HashMap<>();                 // "kind:uid[:sub]" -> records
    private final Map<String, Map<String, Object>> syncTimes = new HashMap<>();                    // uid -> YzSyncInfo
    private final Map<String, String> doctorOf = new HashMap<>();                                  // uid -> doctor duid
    private final Map<String, Set<String>> authorised = new HashMap<>();                           // uid -> data sources
    private final Map<String, Map<String, Object>> fences = new HashMap<>();                       // fence duid -> fence
    private final Map<String, byte[]> objects = new HashMap<>();                                   // object name -> bytes (OSS)
    private final Map<String, Map<String, Object>> tongueSessions = new HashMap<>();               // session id -> photos, report

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.createContext("/oss/", this::oss);
        routes();
    }

    // ---------------------------------------------------------------- public API for tests and the start command

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in: BASE_URL " + s.baseUrl() + "  h5_URL " + s.h5Url());
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/admin"; }
    public String h5Url() { return "http://127.0.0.1:" + port(); }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The SMS code last issued for this phone and not yet used, or null. */
    public synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    /** A copy of the user registered with this phone (with no token), or null. */
    public synchronized Map<String, Object> userByPhone(String phone) {
        Map<String, Object> u = findByPhone(phone);
        return u == null ? null : userView(u, null);
    }

    /** The duid of the doctor bound to this user, or null. */
    public synchronized String doctorOf(String uid) { return doctorOf.get(uid); }

    /** What was posted for a user: key "measure:", "arrhythmia:" or "osa:" + uid. */
    public synchronized List<Map<String, Object>> stored(String key) { return new ArrayList<>(records(key)); }

    /** The commands sent to the watch with this IMEI, oldest first: {time, uid, factory, params}. */
    public synchronized List<Map<String, Object>> commands(String imei) {
        return new ArrayList<>(commands.getOrDefault(imei, List.of()));
    }

    /** Records a finished questionnaire (done in the H5 page, which this stand-in does not run). */
    public synchronized void recordEvaluation(String uid, long questionnairePid, double score) {
        records("evaluation:" + uid).add(map("questionnairePid", questionnairePid, "score", score,
                "createTime", System.currentTimeMillis()));
    }

    /** A tongue-diagnosis session: its photo URLs and, once asked for, its report; or null. */
    public synchronized Map<String, Object> tongueSession(String id) { return tongueSessions.get(id); }

    /** Grants or withdraws a data-sharing authorisation: source "healthkit", "aidex" or "sinocare". */
    public synchronized void setAuthorised(String uid, String source, boolean on) {
        Set<String> s = authorised.computeIfAbsent(uid, k -> new HashSet<>());
        if (on) s.add(source); else s.remove(source);
    }

    /** Adds an electronic fence (a circle of regionRange metres) around the user's device; returns its duid. */
    public synchronized String addFence(String uid, String name, String location, double lat, double lon, int regionRange) {
        String duid = "fence-" + nextId++, t = now(System.currentTimeMillis());
        fences.put(duid, map("duid", duid, "name", name, "location", location, "lat", lat, "lon", lon,
                "regionRange", regionRange, "remindModel", 0, "mainUserId", uid, "familyUserId", uid,
                "createUserId", uid, "updateUserId", uid, "createTime", t, "updateTime", t));
        return duid;
    }

    /** A copy of the fence with this duid, or null. */
    public synchronized Map<String, Object> fence(String duid) {
        Map<String, Object> f = fences.get(duid);
        return f == null ? null : new LinkedHashMap<>(f);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String raw = ex.getRequestURI().getRawPath();
            boolean admin = raw.equals("/admin") || raw.startsWith("/admin/");
            String path = admin ? raw.substring(6) : raw;
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            Handler h = route(r, path);
            if (h == null && !admin && r.method.equals("GET")) { page(ex, raw); return; }
            Map<String, Object> env;
            try {
                if (h == null) throw routeExists(path) ? new Fail(405, "不支持的请求方法: " + r.method + " " + path)
                        : new Fail(404, "接口不存在: " + r.method + " " + path);
                readParams(ex, r);
                Object data;
                synchronized (this) {
                    String auth = ex.getRequestHeaders().getFirst("authorization");
                    if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) auth = auth.substring(7);
                    r.token = auth == null ? null : auth.trim();
                    r.uid = r.token == null ? null : tokens.get(r.token);
                    if (r.uid == null && !PUBLIC.contains(r.path)) throw new Fail(401, "登录已失效，请重新登录");
                    data = h.handle(r);
                }
                env = map("code", 200, "msg", "success", "data", data);
            } catch (Fail f) {
                env = map("code", f.code, "msg", f.getMessage(), "data", null);
            } catch (RuntimeException e) {
                env = map("code", 500, "msg", "服务器错误: " + e, "data", null);
            }
            System.out.println("[backend] " + r.method + " " + raw + " -> " + env.get("code"));
            send(ex, "application/json; charset=utf-8", Json.write(env));
        }
    }

    private Handler route(Req r, String path) {
        r.path = path;
        Handler h = routes.get(r.method + " " + path);
        if (h != null) return h;
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String k = e.getKey();
            if (k.endsWith("/*") && k.startsWith(r.method + " ")) {
                String prefix = k.substring(r.method.length() + 1, k.length() - 1);
                if (path.startsWith(prefix) && path.length() > prefix.length()) {
                    r.path = prefix + "*";
                    r.tail = URLDecoder.decode(path.substring(prefix.length()), StandardCharsets.UTF_8);
                    return e.getValue();
                }
            }
        }
        return null;
    }

    private boolean routeExists(String path) {
        for (String k : routes.keySet()) {
            String p = k.substring(k.indexOf(' ') + 1);
            if (p.equals(path) || (p.endsWith("*") && path.startsWith(p.substring(0, p.length() - 1)))) return true;
        }
        return false;
    }

    private static void readParams(HttpExchange ex, Req r) throws IOException {
        form(ex.getRequestURI().getRawQuery(), r.p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.isEmpty()) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("content-type")).toLowerCase(Locale.ROOT);
        if (type.contains("json") || body.startsWith("{") || body.startsWith("[") || body.startsWith("\"")) {
            try { r.body = Json.parse(body); } catch (RuntimeException e) { throw new Fail(400, "请求体不是合法的 JSON"); }
            if (r.body instanceof Map<?, ?> m) m.forEach((k, v) -> r.p.put(String.valueOf(k), v));
        } else form(body, r.p);
    }

    @SuppressWarnings("unchecked")
    private static void form(String raw, Map<String, Object> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            boolean many = k.endsWith("]") && k.indexOf('[') > 0;
            if (many) k = k.substring(0, k.indexOf('['));
            Object old = into.get(k);
            if (old instanceof List) ((List<Object>) old).add(v);
            else if (old != null || many) {
                List<Object> l = new ArrayList<>();
                if (old != null) l.add(old);
                l.add(v);
                into.put(k, l);
            } else into.put(k, v);
        }
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    /** A plain page for the H5 paths (the "#/pages..." part never reaches a server; the page shows it). */
    private void page(HttpExchange ex, String raw) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        String extra = "";
        if (raw.equals("/healthkit/authorize")) {
            Req r = new Req();
            form(q, r.p);
            String uid = r.s("uid");
            synchronized (this) { if (uid != null && users.containsKey(uid)) setAuthorised(uid, "healthkit", true); }
            extra = "<p id=\"result\">" + (uid != null && users.containsKey(uid) ? "已授权" : "授权失败") + "</p>";
        }
        String shown = esc(raw + (q == null ? "" : "?" + q));
        send(ex, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>H5 "
                + shown + "</title></head><body><h1>H5 page (stand-in)</h1><p id=\"path\">" + shown + "</p>" + extra
                + "<script>document.getElementById('path').textContent=location.pathname+location.search+location.hash;"
                + "</script></body></html>");
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    // ---------------------------------------------------------------- routes

    private void on(String method, String path, Handler h) { routes.put(method + " " + path, h); }

    private void routes() {
        // agreement and login
        on("GET", "/client/agreement/getAgreement", this::agreement);
        on("POST", "/user/login/sendSmsCode", r -> issueCode(r.req("phone")));
        on("POST", "/user/login/login", this::login);
        on("POST", "/user/login/register", this::register);
        on("POST", "/user/login/resetPwd", r -> {
            Map<String, Object> u = userOr500(findByPhone(r.req("phone")), "该手机号未注册");
            String pwd = r.req("password");
            useCode(r.req("phone"), r.req("verifyCode"));
            u.put("password", pwd);
            return true;
        });
        on("GET", "/user/login/getNameRandom", r -> NAMES[rnd.nextInt(NAMES.length)] + (1000 + rnd.nextInt(9000)));
        // profile, goals, family
        on("POST", "/user/info/updateBasic", r -> {
            Map<String, Object> u = user(r.req("uid"));
            if (!copy(r, u, "height", "weight", "m62", "sleepTarget", "stepTarget", "calorieTarget", "distanceTarget"))
                throw new Fail(400, "缺少要修改的字段");
            return true;
        });
        on("GET", "/user/info/getBasic", r -> {
            Map<String, Object> u = user(r.req("uid"));
            Map<String, Object> out = new LinkedHashMap<>();
            for (String k : List.of("uid", "sex", "birthday", "height", "weight", "m62", "sleepTarget", "stepTarget", "calorieTarget", "distanceTarget"))
                out.put(k, u.get(k));
            return out;
        });
        on("POST", "/family/updateFmBasic", r -> {
            Map<String, Object> u = user(member(r.req("mainUserId"), r.req("familyUserId")));
            if (!copy(r, u, "nickName", "userName", "sex", "birthday", "avatar", "height", "weight", "m62"))
                throw new Fail(400, "缺少要修改的字段");
            return true;
        });
        on("POST", "/user/info/unregister", r -> { // the account and its logins are deleted
            String uid = (String) user(r.req("uid")).get("uid");
            if (!uid.equals(r.uid)) throw new Fail(403, "只能注销自己的账号");
            users.remove(uid);
            tokens.values().removeIf(uid::equals);
            return true;
        });
        on("GET", "/family/getFmBasic", r -> memberDetail(r.req("mainUserId"), member(r.req("mainUserId"), r.req("familyUserId")), r.token));
        on("GET", "/family/getFms", this::familyList);
        on("POST", "/family/sendSmsCode", r -> issueCode(r.req("phone")));
        on("POST", "/family/bind", this::familyBind);
        on("POST", "/family/bindDevice", this::familyBindDevice);
        on("POST", "/family/unbind", r -> {
            String main = r.req("mainUserId"), fam = r.req("familyUserId");
            if (relations.getOrDefault(main, Map.of()).remove(fam) == null) throw new Fail(500, "该用户不是您的家庭成员");
            return true;
        });
        on("POST", "/family/updateFmRelation", r -> {
            String main = r.req("mainUserId"), fam = r.req("familyUserId");
            Map<String, Object> rel = relations.getOrDefault(main, Map.of()).get(fam);
            if (rel == null) throw new Fail(500, "该用户不是您的家庭成员");
            for (Map.Entry<String, Object> e : r.p.entrySet()) {
                if (e.getKey().equals("mainUserId") || e.getKey().equals("familyUserId")) continue;
                (RELATION_KEYS.contains(e.getKey()) ? rel : alarms.computeIfAbsent(fam, k -> new HashMap<>()))
                        .put(e.getKey(), coerce(e.getKey(), e.getValue()));
            }
            return true;
        });
        // home header, messages
        on("GET", "/health-profile-analysis/summaryCarousel", this::summary);
        on("GET", "/p-message-notification/countAlertWarningUnread", r -> {
            String uid = user(r.req("uid")).get("uid").toString();
            Map<String, Object> a = alertSettings(uid);
            double max = num(a.get("heartMax")), min = num(a.get("heartMin"));
            int n = 0;
            for (Map<String, Object> m : records("measure:" + uid)) {
                Object v = m.get("value1");
                if ("heartSyncTime".equals(syncField(String.valueOf(m.get("measureItemType")))) && v != null
                        && (num(v) > max || num(v) < min)) n++;
            }
            return n;
        });
        // data sharing
        on("GET", "/ysy-healthKit/getAuthorizeStatus", r -> {
            boolean on = isAuthorised(user(r.req("uid")), "healthkit");
            List<Object> scopes = new ArrayList<>();
            for (String[] s : new String[][]{{"步数", "step.read"}, {"心率", "heartrate.read"}, {"睡眠", "sleep.read"}, {"血氧", "spo2.read"}})
                scopes.add(map("scopeName", s[0], "scopeIdentifier", "https://www.huawei.com/healthkit/" + s[1], "status", on ? 1 : 0));
            return map("status", on ? 1 : 0, "scopeList", scopes);
        });
        on("GET", "/ysy-healthKit/getHealthKitAuthorUrl", r -> h5Url() + "/healthkit/authorize?uid=" + user(r.req("uid")).get("uid"));
        on("GET", "/aidex/glucose/sync/hasUserAuthorized", r -> isAuthorised(user(r.req("uid")), "aidex"));
        on("GET", "/sinocare-auth-info/hasUserAuthorized", r -> isAuthorised(user(r.req("uid")), "sinocare") ? 1 : 0);
        // doctor
        on("GET", "/doctor/bind", r -> {
            String uid = user(r.req("uid")).get("uid").toString(), duid = r.s("duid");
            String[] doc = doctor(duid == null ? DOCTORS[0][0] : duid);
            if (doc == null) return false;
            doctorOf.put(uid, doc[0]);
            return true;
        });
        on("GET", "/user/info/get/vip/info/*", r -> vipInfo(user(r.tail)));
        on("POST", "/doctor/cancel/bind/*", r -> doctorOf.remove(user(r.tail).get("uid").toString()) != null);
        // devices
        on("GET", "/client/device/list", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : MODELS) if (out.size() < r.i("pageSize", 50)) out.add(new LinkedHashMap<>(m));
            return out;
        });
        on("GET", "/client/device/by/alias", r -> new LinkedHashMap<>(modelBy("deviceAlias", r.req("deviceAlias"))));
        on("GET", "/device/getDeviceListByUuid", r -> modelInfos(r.req("uuid")));
        on("GET", "/device/getInfoByUuid", r -> {
            List<Object> l = modelInfos(r.req("uuid"));
            // a uuid of no known model is still answered; the model list says whether it is supported
            return l.isEmpty() ? map("uuid", r.req("uuid"), "state", 0) : l.get(0);
        });
        on("GET", "/device/getByUuid", r -> deviceInfo(r.s("uuid")));
        on("POST", "/user/device/match", this::match);
        on("GET", "/user/device/getUserMatch", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : bindings(user(r.req("uid")).get("uid").toString()))
                if (out.size() < r.i("pageSize", 50)) out.add(bindingView(b));
            return out;
        });
        on("DELETE", "/user/device/removeMatch", r -> { findBinding(r).put("state", 0); return true; });
        on("DELETE", "/user/device/delMatch", r -> bindings(r.req("uid")).remove(findBinding(r)));
        on("GET", "/user-monitor-alarm-config/getUserMonitorAlarmConfig", r -> alertSettings(user(r.req("uid")).get("uid").toString()));
        on("GET", "/user/config/query", r -> deviceConfig(user(r.req("uid")).get("uid").toString()));
        on("POST", "/user-monitor-alarm-config/updateMonitorAlarmConfig", r -> {
            String uid = user(r.req("uid")).get("uid").toString();
            Map<String, Object> a = alarms.computeIfAbsent(uid, k -> new HashMap<>());
            int n = 0;
            for (Map.Entry<String, Object> e : r.p.entrySet())
                if (!e.getKey().equals("uid") && !e.getKey().equals("createUserUid")) { a.put(e.getKey(), coerce(e.getKey(), e.getValue())); n++; }
            if (n == 0) throw new Fail(400, "缺少要修改的配置项");
            a.put("updateUserUid", r.s("createUserUid") == null ? r.uid : r.s("createUserUid"));
            return true;
        });
        on("POST", "/device/send/command", this::sendCommand);
        on("GET", "/deviceWear/getLastOne", r -> {
            Map<String, Object> d = devices.get(r.req("imei"));
            if (d == null) return null;
            return map("deviceModelDuid", d.get("deviceModelDuid"), "duid", "wear-" + d.get("imei"), "endTime", 0,
                    "imei", d.get("imei"), "pid", 1, "recordTime", System.currentTimeMillis(), "uid", ownerOf(r.req("imei")),
                    "wearState", d.get("wearState"));
        });
        on("GET", "/geography/fence/list", r -> {
            String uid = user(r.req("familyUserId")).get("uid").toString();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : fences.values()) if (uid.equals(f.get("familyUserId"))) out.add(new LinkedHashMap<>(f));
            return out;
        });
        on("POST", "/geography/fence/update/*", r -> {
            Map<String, Object> f = fences.computeIfAbsent(r.tail, k -> map("duid", k));
            f.put("remindModel", r.i("remindModel", 0));
            return true;
        });
        on("POST", "/geography/fence/del", r -> {
            String duid = r.body instanceof String s ? s : r.s("duid");
            if (duid == null) throw new Fail(400, "缺少参数: duid");
            if (fences.remove(duid) == null) throw new Fail(500, "围栏不存在");
            return true;
        });
        // measurements and sync
        on("GET", "/user/device/getSyncTime", r -> syncInfo(user(r.req("uid")).get("uid").toString()));
        on("POST", "/measure/uploadBatch", this::uploadBatch);
        on("POST", "/measure/uploadHwDeviceData", this::uploadAlgorithm);
        on("GET", "/measure/getDaily", this::daily);
        // health record
        on("GET", "/health/archives/selectDiseasePage", r -> catalogue(DISEASES, r.i("pageSize", 100)));
        on("GET", "/health/archives/selectOperationPage", r -> catalogue(OPERATIONS, r.i("pageSize", 100)));
        on("GET", "/health/archives/disease/history", r -> {
            String fam = member(r.req("mainUserId"), r.req("familyUserId"));
            List<Object> known = new ArrayList<>(), other = new ArrayList<>();
            for (Map<String, Object> d : records("disease:" + fam + ":" + r.i("type", 0)))
                (d.get("diseaseDuid") != null ? known : other).add(d);
            return map("diseases", known, "otherDiseases", other);
        });
        on("POST", "/health/archives/disease/history/add", this::addDiseases);
        on("GET", "/health/archives/operation/history", r -> {
            String fam = member(r.req("mainUserId"), r.req("familyUserId"));
            List<Object> known = new ArrayList<>(), other = new ArrayList<>();
            for (Map<String, Object> d : records("operation:" + fam)) (d.get("operationDuid") != null ? known : other).add(d);
            return map("operations", known, "otherOperations", other);
        });
        on("GET", "/health/archives/queryUserRecords", r ->
                records("record:" + user(r.req("uid")).get("uid") + ":" + r.i("type", 0)));
        on("POST", "/health/archives/addUserRecord", this::addUserRecords);
        on("POST", "/health/archives/operation/history/add", this::addOperations);
        // questionnaires, CVD, tongue, OCR
        on("GET", "/questionnaire/app/page", this::questionnaires);
        on("POST", "/questionnaire/result/history", this::evaluationHistory);
        on("GET", "/user/cvd/cvdCalculate", this::cvd);
        on("POST", "/diagnoseTongue/diagnoseTongueReport", this::tongue);
        on("POST", "/diagnoseTongue/diagnoseTongueSession", this::tongueSession);
        on("GET", "/ali/ai/ocrImageText", r -> {
            String uid = user(r.req("uid")).get("uid").toString(), url = r.req("imgUrl");
            records("ocr:" + uid).add(map("imgUrl", url, "time", now(System.currentTimeMillis())));
            return map("imgUrl", url, "text", "报告图片已接收，识别完成");
        });
    }

    // ---------------------------------------------------------------- login and users

    private Object agreement(Req r) {
        int type = r.i("type", -1);
        if (type < 0) throw new Fail(400, "缺少参数: type");
        String name = switch (type) { case 1 -> "用户协议"; case 2 -> "隐私政策"; default -> "用户协议与隐私政策"; };
        String content = "<h3>" + name + "</h3><p>欢迎使用本应用。我们仅在提供健康服务所必需的范围内收集和使用您的个人信息，"
                + "包括手机号、身体数据和设备测量数据，不会将其用于其他目的。</p><p>点击“同意”即表示您已阅读并同意《用户协议》和《隐私政策》。</p>";
        return map("channelName", "app", "content", content, "createTime", "2024-01-01 00:00:00", "language", "zh",
                "link", h5Url() + "/agreement/" + type, "name", name, "remarks", "", "type", type, "version", 1);
    }

    private Object issueCode(String phone) {
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return true;
    }

    private void useCode(String phone, String code) {
        if (!code.equals(smsCodes.get(phone))) throw new Fail(500, "验证码错误或已失效");
        smsCodes.remove(phone);
    }

    private Object login(Req r) {
        String phone = r.req("phone"), pwd = r.req("password");
        Map<String, Object> u = userOr500(findByPhone(phone), "该手机号未注册");
        if (!pwd.equals(u.get("password"))) throw new Fail(500, "账号或密码错误");
        return session(u);
    }

    private Object register(Req r) {
        String phone = r.req("phone");
        useCode(phone, r.req("smsVerifyCode"));
        Map<String, Object> u = findByPhone(phone);
        return session(u != null ? u : newUser(phone));
    }

    private Map<String, Object> session(Map<String, Object> u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, (String) u.get("uid"));
        return userView(u, token);
    }

    private Map<String, Object> newUser(String phone) {
        String uid = "u" + nextId++;
        Map<String, Object> u = map("uid", uid, "phone", phone, "nickName", null, "userName", null, "avatar", "",
                "sex", null, "birthday", null, "height", 0, "weight", 0, "m62", 0, "sleepTarget", 480, "stepTarget", 8000,
                "calorieTarget", 300000, "distanceTarget", 5000, "createTime", now(System.currentTimeMillis()));
        users.put(uid, u);
        return u;
    }

    private Map<String, Object> findByPhone(String phone) {
        for (Map<String, Object> u : users.values()) if (phone.equals(u.get("phone"))) return u;
        return null;
    }

    private static Map<String, Object> userOr500(Map<String, Object> u, String msg) {
        if (u == null) throw new Fail(500, msg);
        return u;
    }

    private Map<String, Object> user(String uid) { return userOr500(uid == null ? null : users.get(uid), "用户不存在: " + uid); }

    /** The User the app reads: uid, phone, nickName, userName, avatar, sex, birthday, age, height, weight, m62, goals, isInfoFinish, token. */
    private Map<String, Object> userView(Map<String, Object> u, String token) {
        Map<String, Object> v = new LinkedHashMap<>(u);
        v.remove("password");
        Integer age = null;
        try { age = Period.between(LocalDate.parse((String) u.get("birthday")), LocalDate.now()).getYears(); } catch (RuntimeException ignored) { }
        v.put("age", age);
        v.put("isInfoFinish", u.get("sex") != null && u.get("birthday") != null && num(u.get("height")) > 0 && num(u.get("weight")) > 0);
        v.put("token", token);
        return v;
    }

    /** Copies the named fields present in the request into the record; false when none was present. */
    private static boolean copy(Req r, Map<String, Object> into, String... keys) {
        boolean any = false;
        for (String k : keys) if (r.s(k) != null) { into.put(k, coerce(k, r.p.get(k))); any = true; }
        return any;
    }

    // ---------------------------------------------------------------- family

    /** Checks that family is main or one of main's members; returns family's uid. */
    private String member(String main, String family) {
        user(main);
        user(family);
        if (!main.equals(family) && !relations.getOrDefault(main, Map.of()).containsKey(family))
            throw new Fail(500, "该用户不是您的家庭成员");
        return family;
    }

    private Map<String, Object> memberDetail(String main, String fam, String token) {
        Map<String, Object> v = userView(user(fam), main.equals(fam) ? token : "");
        Map<String, Object> rel = main.equals(fam) ? null : relations.get(main).get(fam);
        Map<String, Object> b = activeBinding(fam);
        Map<String, Object> d = b == null ? null : devices.get(b.get("imei"));
        int online = d != null && num(d.get("online")) == 1 ? 1 : 0;
        v.put("relation", rel == null ? "本人" : rel.get("relation"));
        for (String k : List.of("isFollow", "careSwitch")) v.put(k, rel == null ? 0 : rel.get(k));
        for (String k : List.of("careStartTime", "careEndTime")) v.put(k, rel == null ? null : rel.get(k));
        v.put("deviceInfo", b == null ? null : bindingView(b));
        v.put("imei", b == null ? null : b.get("imei"));
        v.put("deviceDuid", b == null ? null : b.get("deviceDuid"));
        v.put("online", online);
        v.put("state", b == null ? 0 : online == 1 ? 1 : 2);
        v.put("wearState", b == null ? null : online == 1 ? 1 : 2);
        v.put("emailStatus", 0);
        return v;
    }

    private Object familyList(Req r) {
        String main = user(r.req("mainUserId")).get("uid").toString();
        List<Object> out = new ArrayList<>();
        List<String> ids = new ArrayList<>(List.of(main));
        ids.addAll(relations.getOrDefault(main, Map.of()).keySet());
        for (String id : ids) {
            Map<String, Object> u = users.get(id), rel = relations.getOrDefault(main, Map.of()).get(id);
            Map<String, Object> d = activeBinding(id) == null ? null : devices.get(activeBinding(id).get("imei"));
            List<Object> risks = new ArrayList<>();
            for (Map<String, Object> x : records("disease:" + id + ":0")) risks.add(x.get("disease"));
            Object nick = rel != null && rel.get("nickName") != null ? rel.get("nickName") : u.get("nickName");
            out.add(map("familyUserId", id, "nickName", nick, "userName", u.get("userName"),
                    "relation", rel == null ? "本人" : rel.get("relation"), "avatar", u.get("avatar"),
                    "wearState", d == null ? null : num(d.get("online")) == 1 ? 1 : 2, "riskList", risks));
        }
        return out;
    }

    private void relate(String main, String fam, Req r) {
        if (main.equals(fam)) throw new Fail(500, "不能绑定自己");
        Map<String, Object> rel = relations.computeIfAbsent(main, k -> new LinkedHashMap<>())
                .computeIfAbsent(fam, k -> map("familyUserId", k, "isFollow", 0, "careSwitch", 0, "careStartTime", null, "careEndTime", null));
        rel.put("relation", r.req("relation"));
        rel.put("orders", r.i("orders", 0));
    }

    private Object familyBind(Req r) {
        String main = user(r.req("mainUserId")).get("uid").toString(), phone = r.req("phone");
        r.req("relation");
        useCode(phone, r.req("code"));
        Map<String, Object> u = findByPhone(phone);
        relate(main, (String) (u != null ? u : newUser(phone)).get("uid"), r);
        return true;
    }

    private Object familyBindDevice(Req r) {
        String main = user(r.req("mainUserId")).get("uid").toString(), phone = r.req("phone");
        r.req("relation");
        // the app sends the model duid under "imei" and the IMEI under "deviceDuid"; accept either way round
        String a = r.req("imei"), b = r.req("deviceDuid");
        boolean aIsModel = modelOrNull("duid", a) != null;
        String imei = aIsModel ? b : a, modelDuid = aIsModel ? a : b;
        Map<String, Object> model = modelOrNull("duid", modelDuid);
        if (model == null && devices.get(imei) != null) model = modelBy("duid", (String) devices.get(imei).get("deviceModelDuid"));
        if (model == null) throw new Fail(500, "未知的设备型号");
        useCode(phone, r.req("code"));
        String owner = ownerOf(imei);
        if (owner == null) {
            Map<String, Object> u = findByPhone(phone);
            owner = (String) (u != null ? u : newUser(phone)).get("uid");
            bind(owner, imei, model, (String) model.get("deviceName"), 1);
        }
        relate(main, owner, r);
        return true;
    }

    // ---------------------------------------------------------------- devices

    private static Map<String, Object> model(String duid, String alias, String product, String name, String modelName, int protocol, String intro) {
        return map("duid", duid, "deviceDuid", duid, "deviceModelDuid", duid, "deviceAlias", alias, "alias", alias,
                "product", product, "deviceName", name, "deviceModel", modelName, "deviceIntroduce", intro,
                "protocolMode", protocol, "type", "watch", "iconPath", "", "picturePath", "", "releaseStatus", 0, "helpLink", "");
    }

    private static Map<String, Object> modelOrNull(String field, String value) {
        for (Map<String, Object> m : MODELS) if (String.valueOf(m.get(field)).equalsIgnoreCase(value)) return m;
        return null;
    }

    private static Map<String, Object> modelBy(String field, String value) {
        Map<String, Object> m = value == null ? null : modelOrNull(field, value);
        if (m == null) throw new Fail(500, "未知的设备型号: " + value);
        return m;
    }

    /** The models a scanned IMEI/MAC can be: its known model, else Huawei for a MAC, the 4G watches for a 15-digit IMEI. */
    private List<Object> modelInfos(String uuid) {
        List<Map<String, Object>> ms = new ArrayList<>();
        Map<String, Object> d = devices.get(uuid);
        if (d != null) ms.add(modelBy("duid", (String) d.get("deviceModelDuid")));
        else if (uuid.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")) ms.add(modelBy("product", "huawei"));
        else if (uuid.matches("\\d{15}")) { ms.add(modelBy("product", "iw36")); ms.add(modelBy("product", "metamed-m")); }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : ms) {
            Map<String, Object> v = new LinkedHashMap<>(m);
            v.put("uuid", uuid);
            v.put("state", ownerOf(uuid) == null ? 0 : 1);
            v.put("online", d == null ? 0 : d.get("online"));
            v.put("wearState", d == null ? 0 : d.get("wearState"));
            v.put("uid", ownerOf(uuid));
            v.put("voiceRemain", 0);
            out.add(v);
        }
        return out;
    }

    private Map<String, Object> device(String imei, Map<String, Object> model) {
        return devices.computeIfAbsent(imei, k -> {
            Map<String, Object> d = map("imei", k, "deviceModelDuid", model.get("duid"), "product", model.get("product"),
                    "lat", 39.9087, "lon", 116.3975, "electric", 100, "online", 1, "wearState", 2, "phl", "", "sos", "",
                    "updateTime", now(System.currentTimeMillis()), "locationTime", now(System.currentTimeMillis()));
            d.putAll(DEVICE_DEFAULTS);
            return d;
        });
    }

    private Object deviceInfo(String imei) {
        Map<String, Object> d = imei == null ? null : devices.get(imei);
        if (d == null) return map("imei", imei == null ? "" : imei, "deviceModelDuid", "", "protocolMode", 0, "state", 0,
                "lon", 0, "lat", 0, "online", 0, "electric", 0, "phl", "", "sos", "", "updateTime", null);
        Map<String, Object> m = modelBy("duid", (String) d.get("deviceModelDuid"));
        return map("imei", imei, "supplierDuid", "sup-" + m.get("product"), "deviceModelDuid", m.get("duid"),
                "protocolMode", m.get("protocolMode"), "mac", "huawei".equals(m.get("product")) ? imei : null,
                "state", ownerOf(imei) == null ? 0 : 1, "lon", d.get("lon"), "lat", d.get("lat"), "batchId", "b1",
                "number", imei, "online", d.get("online"), "electric", d.get("electric"), "phl", d.get("phl"),
                "sos", d.get("sos"), "updateTime", d.get("updateTime"));
    }

    private List<Map<String, Object>> bindings(String uid) { return bindings.computeIfAbsent(uid, k -> new ArrayList<>()); }

    private Map<String, Object> activeBinding(String uid) {
        for (Map<String, Object> b : bindings(uid)) if (num(b.get("state")) == 1) return b;
        return null;
    }

    private String ownerOf(String imei) {
        for (Map.Entry<String, List<Map<String, Object>>> e : bindings.entrySet())
            for (Map<String, Object> b : e.getValue()) if (imei.equals(b.get("imei")) && num(b.get("state")) == 1) return e.getKey();
        return null;
    }

    /** Binds imei to uid as the one device in use (state 1); the user's other devices go to state 0. */
    private void bind(String uid, String imei, Map<String, Object> model, String name, int dataFlag) {
        String owner = ownerOf(imei);
        if (owner != null && !owner.equals(uid)) throw new Fail(500, "该设备已被其他用户绑定");
        device(imei, model);
        Map<String, Object> found = null;
        for (Map<String, Object> b : bindings(uid)) {
            b.put("state", 0);
            if (imei.equals(b.get("imei"))) found = b;
        }
        if (found == null) bindings(uid).add(found = map("imei", imei));
        found.put("mac", "huawei".equals(model.get("product")) ? imei : null);
        found.put("deviceDuid", model.get("duid"));
        found.put("name", name == null ? model.get("deviceName") : name);
        found.put("firstConnFlag", dataFlag);
        found.put("state", 1);
    }

    /** A binding as the app's PlatformSupportDevice. */
    private Map<String, Object> bindingView(Map<String, Object> b) {
        Map<String, Object> v = new LinkedHashMap<>(modelBy("duid", (String) b.get("deviceDuid")));
        v.putAll(b);
        Map<String, Object> d = devices.get(b.get("imei"));
        v.put("batteryPower", d == null ? 0 : d.get("electric"));
        return v;
    }

    private Object match(Req r) {
        String uid = user(r.req("uid")).get("uid").toString(), imei = r.req("imei");
        Map<String, Object> model = r.s("deviceDuid") != null && modelOrNull("duid", r.s("deviceDuid")) != null
                ? modelOrNull("duid", r.s("deviceDuid")) : modelBy("product", r.s("product"));
        bind(uid, imei, model, r.s("name"), r.i("dataFlag", 0));
        return true;
    }

    private Map<String, Object> findBinding(Req r) {
        String uid = user(r.req("uid")).get("uid").toString(), mac = r.s("mac"), imei = r.s("imei");
        if (mac == null && imei == null) throw new Fail(400, "缺少参数: mac 或 imei");
        for (Map<String, Object> b : bindings(uid))
            if ((imei != null && imei.equals(b.get("imei"))) || (mac != null && mac.equals(b.get("mac")))) return b;
        throw new Fail(500, "未找到绑定的设备");
    }

    private Map<String, Object> alertSettings(String uid) {
        Map<String, Object> a = new LinkedHashMap<>(ALERT_DEFAULTS);
        a.putAll(alarms.getOrDefault(uid, Map.of()));
        a.put("uid", uid);
        a.putIfAbsent("createUserUid", uid);
        a.putIfAbsent("updateUserUid", uid);
        a.put("id", Math.abs(uid.hashCode()));
        return a;
    }

    /** The AlertDeviceData of /user/config/query: alert settings plus the user's device in use and its settings. */
    private Map<String, Object> deviceConfig(String uid) {
        Map<String, Object> c = alertSettings(uid);
        c.putAll(DEVICE_DEFAULTS);
        Map<String, Object> b = activeBinding(uid);
        if (b != null && devices.containsKey(b.get("imei"))) c.putAll(devices.get(b.get("imei")));
        c.put("imei", b == null ? null : b.get("imei"));
        c.put("bsMax", c.get("sbpMax"));
        return c;
    }

    private Object sendCommand(Req r) {
        String imei = r.req("imei");
        Map<String, Object> d = devices.get(imei);
        if (d == null || ownerOf(imei) == null) throw new Fail(500, "设备未绑定: " + imei);
        List<Object> params = r.list("params");
        if (params.isEmpty()) throw new Fail(400, "缺少参数: params");
        int[] b = new int[params.size()];
        for (int k = 0; k < b.length; k++) {
            Object o = params.get(k);
            try { b[k] = o instanceof Number n ? n.intValue() : Integer.parseInt(o.toString().trim().replaceFirst("^0[xX]", ""), 16); }
            catch (NumberFormatException e) { throw new Fail(400, "指令格式错误: " + o); }
        }
        commands.computeIfAbsent(imei, k -> new ArrayList<>()).add(map("time", System.currentTimeMillis(),
                "uid", r.s("uid"), "factory", r.s("factory"), "params", params));
        if (b[0] == 0x04 && b.length >= 39) {          // upload intervals (IW36SeriesDeviceSettings.toIW36UploadConfigCommand)
            String[] keys = {"reportInterval", "hrtstart", "oxstart", "wdstart", "location", "ppgstart", "hrvstart"};
            int[] at = {1, 4, 7, 10, 25, 31, 37};
            for (int k = 0; k < keys.length; k++) d.put(keys[k], (b[at[k]] << 8) | b[at[k] + 1]);
        } else if (b[0] == 0x38 && b.length >= 24) {   // fall alert (gen0x38Command)
            d.put("fallDown", b[22]);
            d.put("fallSensitive", b[23]);
        } else if (b[0] == 0x26) {                     // alarms, 13 bytes each (AlarmSettingFragment.encodeAlarm) -> remind3
            List<Object> alarms = new ArrayList<>();
            for (int k = 2; k + 13 <= b.length; k += 13)
                alarms.add(map("time", (b[k] << 8) | b[k + 1], "enable", b[k + 2],
                        "repeatValue", String.format("%8s", Integer.toBinaryString(b[k + 3])).replace(' ', '0')));
            d.put("remind3", Json.write(alarms));
        } else if (b[0] == 0x30) {                     // contacts, 82 bytes each (FSeriesContact.toIw36Cmd) -> phl, sos
            List<String> phl = new ArrayList<>(), sos = new ArrayList<>();
            for (int k = 2; k + 82 <= b.length; k += 82) {
                StringBuilder name = new StringBuilder(), phone = new StringBuilder();
                byte[] raw = new byte[40];
                for (int j = 0; j < 40; j++) raw[j] = (byte) b[k + j];
                for (char c : new String(raw, StandardCharsets.UTF_8).replace("\0", "").toCharArray()) name.append(String.format("%04X", (int) c));
                for (int j = 40; j < 80 && b[k + j] != 0; j++) phone.append((char) b[k + j]);
                if (b[k + 80] == 0x02) sos.add(phone.toString()); else { phl.add(phone.toString()); phl.add(name.toString()); }
            }
            d.put("phl", String.join(",", phl));
            d.put("sos", String.join(",", sos));
        }
        return true;
    }

    // ---------------------------------------------------------------- measurements

    private static String syncField(String type) {
        String t = type.toLowerCase(Locale.ROOT).replace("_", "").replace("-", "");
        if (t.contains("single") || t.contains("workout")) return "sportSingleTime";
        if (t.contains("sleep")) return "sleepSyncTime";
        if (t.contains("stress") || t.contains("pressure")) return "stressSyncTime";
        if (t.contains("spo2") || t.contains("oxygen")) return "spo2SyncTime";
        if (t.contains("heart") || t.contains("hr")) return "heartSyncTime";
        return "stepSyncTime";
    }

    private Map<String, Object> syncInfo(String uid) {
        return syncTimes.computeIfAbsent(uid, k -> map("uid", k, "minSyncTime", 0L, "stepSyncTime", 0L, "heartSyncTime", 0L,
                "restHeartSyncTime", 0L, "spo2SyncTime", 0L, "stressSyncTime", 0L, "sleepSyncTime", 0L,
                "sportSingleTime", 0L, "arrhythmiaSyncTime", 0L, "osaSyncTime", 0L));
    }

    private void advance(String uid, String field, long time) {
        Map<String, Object> s = syncInfo(uid);
        s.put(field, Math.max(time, (long) num(s.get(field))));
        if (field.equals("heartSyncTime")) s.put("restHeartSyncTime", s.get(field));
        s.put("minSyncTime", (long) Math.min(num(s.get("stepSyncTime")), Math.min(num(s.get("heartSyncTime")), num(s.get("spo2SyncTime")))));
    }

    @SuppressWarnings("unchecked")
    private Object uploadBatch(Req r) {
        String uid = user(r.req("uid")).get("uid").toString(), type = r.req("measureItemType");
        List<Object> list = r.list("measureDataList");
        if (list.isEmpty()) throw new Fail(400, "缺少参数: measureDataList");
        long latest = 0;
        for (Object o : list) {
            if (!(o instanceof Map)) throw new Fail(400, "参数格式错误: measureDataList");
            Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) o);
            m.put("measureItemType", type);
            m.put("deviceUuid", r.s("deviceUuid"));
            m.put("deviceModelDuid", r.s("deviceModelDuid"));
            m.put("series", r.s("series"));
            long t = (long) num(m.get("recordTime"));
            if (t <= 0) m.put("recordTime", t = System.currentTimeMillis());
            latest = Math.max(latest, t);
            records("measure:" + uid).add(m);
        }
        advance(uid, syncField(type), latest);
        return true;
    }

    @SuppressWarnings("unchecked")
    private Object uploadAlgorithm(Req r) {
        String uid = user(r.req("uid")).get("uid").toString();
        int type = r.i("type", 0);
        if (type != 1 && type != 2) throw new Fail(400, "参数错误: type 应为 1 (心律失常) 或 2 (睡眠呼吸暂停)");
        long latest = 0;
        for (Object o : r.list("measureDataList")) {
            if (!(o instanceof Map)) throw new Fail(400, "参数格式错误: measureDataList");
            Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) o);
            latest = Math.max(latest, (long) num(m.getOrDefault("recordTime", m.get("creatTimeMillis"))));
            m.put("deviceUuid", r.s("deviceUuid"));
            records((type == 1 ? "arrhythmia:" : "osa:") + uid).add(m);
        }
        advance(uid, type == 1 ? "arrhythmiaSyncTime" : "osaSyncTime", latest > 0 ? latest : System.currentTimeMillis());
        return true;
    }

    private Object daily(Req r) {
        String uid = user(r.req("uid")).get("uid").toString(), date = r.req("date"), type = r.req("measureItemType");
        List<Object> values = new ArrayList<>();
        boolean foot = type.equals("footprint");
        for (Map<String, Object> m : records((foot ? "footprint:" : "measure:") + uid)) {
            String day = now((long) num(m.get("recordTime"))).substring(0, 10);
            if (day.equals(date.length() >= 10 ? date.substring(0, 10) : date) && (foot || type.equals(m.get("measureItemType")))) values.add(m);
        }
        return map("uid", uid, "date", date, "valueList", values);
    }

    // ---------------------------------------------------------------- home header, doctor

    private Object summary(Req r) {
        String uid = user(r.req("uid")).get("uid").toString();
        List<Object> labels = new ArrayList<>();
        for (Map<String, Object> d : records("disease:" + uid + ":0"))
            labels.add(map("createTime", d.get("diseaseDate"), "createUserUid", uid, "dataSourceList", List.of("健康档案"),
                    "gradeCode", 2, "gradeText", "既往病史：" + d.get("disease"), "gradeType", "disease", "id", labels.size() + 1,
                    "isAbnormal", 1, "jump", null, "questionnaireSource", null, "source", 1, "subSource", 0, "type", 0, "uid", uid));
        int status = !labels.isEmpty() ? 2 : activeBinding(uid) == null ? 0 : 1;
        return map("status", status, "healthProfileDataLastList", labels);
    }

    private static String[] doctor(String duid) {
        for (String[] d : DOCTORS) if (d[0].equals(duid)) return d;
        return null;
    }

    private Object vipInfo(Map<String, Object> u) {
        String uid = (String) u.get("uid");
        String[] doc = doctor(doctorOf.get(uid));
        List<Object> team = new ArrayList<>();
        if (doc != null && !doc[5].isEmpty())
            for (int k = 0; k < TEAM.length; k++)
                team.add(map("avatar", "", "departmentName", doc[4], "doctorPid", k + 1, "duid", TEAM[k][0], "institutionName", doc[3],
                        "institutionPid", 1, "pid", k + 1, "sex", 1, "technicalTitle", TEAM[k][2], "userName", TEAM[k][1],
                        "leaderFlag", Integer.parseInt(TEAM[k][3])));
        boolean yearOld = LocalDateTime.parse((String) u.get("createTime"), TIME).isBefore(LocalDateTime.now().minusYears(1));
        return map("vipDuid", null, "vipType", 0, "userName", u.get("nickName"), "vipState", 0, "effectiveDate", null,
                "repostMonthNumber", 0, "repostInterpretNumber", 0, "ecgNumber", 0, "ecgPrice", 0,
                "isBindingDevice", activeBinding(uid) != null, "isRegisterWithOneYear", yearOld, "hasBindDoctor", doc != null,
                "hospitalName", doc == null ? null : doc[3], "departmentName", doc == null ? null : doc[4], "deptId", doc == null ? 0 : 1,
                "doctorAvatar", null, "doctorName", doc == null ? null : doc[1], "doctorTechnical", doc == null ? null : doc[2],
                "doctorUid", doc == null ? null : doc[0], "doctorTeamVoList", team,
                "doctorTeamName", doc == null || doc[5].isEmpty() ? null : doc[5], "servicePackageStatus", 0);
    }

    private boolean isAuthorised(Map<String, Object> u, String source) {
        return authorised.getOrDefault((String) u.get("uid"), Set.of()).contains(source);
    }

    // ---------------------------------------------------------------- health record

    private static List<Object> catalogue(String[][] rows, int pageSize) {
        List<Object> out = new ArrayList<>();
        for (String[] d : rows) if (out.size() < pageSize) out.add(map("duid", d[0], "code", d[1], "name", d[2]));
        return out;
    }

    @SuppressWarnings("unchecked")
    private Object addDiseases(Req r) {
        String fam = member(r.req("mainUserId"), r.req("familyUserId"));
        int type = r.i("type", -1);
        if (type != 0 && type != 1) throw new Fail(400, "参数错误: type 应为 0 (既往史) 或 1 (家族史)");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : r.list("diseaseDuids")) {
            Map<String, Object> m = o instanceof Map ? (Map<String, Object>) o : map("diseaseDuid", o);
            String duid = String.valueOf(m.get("diseaseDuid") != null ? m.get("diseaseDuid") : m.get("disease"));
            String[] row = null;
            for (String[] d : DISEASES) if (d[0].equals(duid)) row = d;
            if (row == null) throw new Fail(400, "未知的疾病: " + duid);
            out.add(map("disease", row[2], "diseaseDate", m.get("diseaseDate"), "diseaseDuid", duid));
        }
        for (Object o : r.list("otherDiseases")) {
            Map<String, Object> m = o instanceof Map ? (Map<String, Object>) o : map("disease", o);
            Object name = m.get("disease") != null ? m.get("disease") : m.get("diseaseDuid");
            if (name == null) throw new Fail(400, "缺少疾病名称");
            out.add(map("disease", name, "diseaseDate", m.get("diseaseDate"), "diseaseDuid", null));
        }
        store.put("disease:" + fam + ":" + type, out);
        return true;
    }

    /** Replaces a member's surgery history: catalogue surgeries by duid (operationDuids), others by name. */
    @SuppressWarnings("unchecked")
    private Object addOperations(Req r) {
        String fam = member(r.req("mainUserId"), r.req("familyUserId"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (String key : new String[] {"operationDuids", "otherOperations"}) {
            for (Object o : r.list(key)) {
                if (!(o instanceof Map)) throw new Fail(400, "参数格式错误: " + key);
                Map<String, Object> m = (Map<String, Object>) o;
                Object duid = key.equals("operationDuids") ? m.get("operationDuid") : null, name = m.get("operation");
                if (duid != null) {
                    name = null;
                    for (String[] d : OPERATIONS) if (d[0].equals(duid)) name = d[2];
                }
                if (name == null) throw new Fail(400, duid != null ? "未知的手术: " + duid : "缺少手术名称");
                out.add(map("operation", name, "operationDate", m.get("operationDate"), "operationDuid", duid));
            }
        }
        store.put("operation:" + fam, out);
        return true;
    }

    @SuppressWarnings("unchecked")
    private Object addUserRecords(Req r) {
        String uid = user(r.req("userUid")).get("uid").toString();
        List<Object> types = r.list("types"), body = r.list("userRecordsBody");
        if (types.isEmpty()) throw new Fail(400, "缺少参数: types");
        for (Object t : types) {
            int type = (int) num(t);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object o : body) {
                if (!(o instanceof Map)) throw new Fail(400, "参数格式错误: userRecordsBody");
                Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) o);
                if (m.get("type") != null && (int) num(m.get("type")) != type) continue;
                m.put("type", type);
                m.put("userUid", uid);
                m.putIfAbsent("marriage", 0);
                out.add(m);
            }
            store.put("record:" + uid + ":" + type, out);
        }
        return true;
    }

    // ---------------------------------------------------------------- questionnaires, CVD, tongue

    private Map<String, Object> lastEvaluation(String uid, long pid) {
        Map<String, Object> last = null;
        for (Map<String, Object> e : records("evaluation:" + uid)) if ((long) num(e.get("questionnairePid")) == pid) last = e;
        return last;
    }

    private Object questionnaires(Req r) {
        String fam = member(r.req("mainUserId"), r.req("familyUserId"));
        int after = r.i("fieldIndex", 0), size = r.i("pageSize", 30);
        List<Object> out = new ArrayList<>();
        for (String[] q : QUESTIONNAIRES) {
            long pid = Long.parseLong(q[0]);
            if (pid <= after || out.size() >= size) continue;
            Map<String, Object> last = lastEvaluation(fam, pid);
            out.add(map("coverUrl", "", "createTime", "2024-01-01 00:00:00", "createUserUid", "system", "diseaseType", pid,
                    "duid", "q" + pid, "evaluationBasis", q[2], "explains", q[1] + "，约需 5 分钟", "explanationPid", 0,
                    "language", "zh", "lastDate", last == null ? null : now((long) num(last.get("createTime"))),
                    "pictureUrl", "", "pid", pid, "questionNum", Integer.parseInt(q[3]), "releaseStatus", 1, "remark", "", "title", q[1]));
        }
        return out;
    }

    private Object evaluationHistory(Req r) {
        String fam = member(r.req("mainUserId"), r.req("familyUserId"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : records("evaluation:" + fam)) {
            long pid = (long) num(e.get("questionnairePid"));
            String[] q = QUESTIONNAIRES[(int) Math.max(0, Math.min(QUESTIONNAIRES.length - 1, pid - 1))];
            double score = num(e.get("score"));
            out.add(0, map("advice", score >= 60 ? "结果良好，请继续保持健康的生活方式" : "存在风险，建议咨询医生并定期复查",
                    "coverUrl", "", "createTime", e.get("createTime"), "evaluationBasis", q[2], "pictureUrl", "",
                    "questionnaireName", q[1], "questionnairePid", pid, "score", score, "subTitle", q[2], "title", q[1], "userUid", fam));
        }
        return out;
    }

    /** CVD risk: none until the CVD questionnaire (pid 1) was done; then computed from age, BMI and the past diseases. */
    private Object cvd(Req r) {
        String fam = member(r.req("mainUserId"), r.req("familyUserId"));
        Map<String, Object> last = lastEvaluation(fam, 1);
        if (last == null) return null;
        Map<String, Object> u = user(fam);
        LocalDate at = LocalDate.now();
        try { if (r.s("date") != null) at = LocalDate.parse(r.s("date").substring(0, 10)); } catch (RuntimeException e) { throw new Fail(400, "参数格式错误: date"); }
        int age = 40;
        try { age = Period.between(LocalDate.parse((String) u.get("birthday")), at).getYears(); } catch (RuntimeException ignored) { }
        double h = num(u.get("height")) / 100, bmi = h > 0 ? num(u.get("weight")) / (h * h) : 22;
        List<String> diseases = new ArrayList<>();
        for (Map<String, Object> d : records("disease:" + fam + ":0")) diseases.add(String.valueOf(d.get("disease")));
        List<Object> intervene = new ArrayList<>();
        if (bmi >= 24) intervene.add(4);
        String[][] byDisease = {{"高血压", "3"}, {"高血脂", "2"}, {"糖尿病", "6"}, {"慢性肾病", "7"}, {"心房颤动", "8"}, {"类风湿关节炎", "9"}};
        for (String[] d : byDisease) if (diseases.contains(d[0])) intervene.add(Integer.parseInt(d[1]));
        Set<Object> done = new HashSet<>();             // the factors the user switched to "intervened" (sent as key=1)
        for (int k = 0; k < CVD_FACTOR_KEYS.length; k++) if (r.i(CVD_FACTOR_KEYS[k], 0) == 1) done.add(k + 1);
        double[] before = cvdRisk(age, bmi, intervene, Set.of()), after = cvdRisk(age, bmi, intervene, done);
        int heartAge = (int) after[0];
        double risk = after[1];
        long now = System.currentTimeMillis();
        StringBuilder types = new StringBuilder();
        for (Object o : intervene) types.append(types.length() == 0 ? "" : ",").append(o);
        return map("interventionChange", Math.round((before[1] - risk) * 10) / 10.0, "interveneTypeList", intervene,
                "pid", now, "version", 1, "createUserUid", r.uid, "uid", fam, "tenYearNoDeath", Math.round((100 - risk) * 10) / 10.0,
                "heartAge", heartAge, "noDiseaseYears", Math.max(0, 80 - heartAge), "interveneType", types.toString(),
                "createTime", now(now), "advice", intervene.isEmpty() ? "心血管风险较低，请保持健康生活方式" : "请针对以下风险因素进行干预",
                "time", now);
    }

    /** Heart age and ten-year risk (%) from the factors not in [done] (id 4, weight, only counts with a BMI of 24 and up). */
    private static double[] cvdRisk(int age, double bmi, List<Object> intervene, Set<Object> done) {
        boolean weight = bmi >= 24 && !done.contains(4);
        int kept = 0;
        for (Object o : intervene) if (!done.contains(o) && !o.equals(4)) kept++;
        int heartAge = age + (!weight ? 0 : bmi >= 28 ? 5 : 2) + 3 * kept;
        return new double[] {heartAge, Math.min(60, Math.max(1, (heartAge - 30) * 0.6 + (kept + (weight ? 1 : 0)) * 2))};
    }

    /** The uploaded face and tongue photos become a session with the inquiry questions to ask. */
    private Object tongueSession(Req r) {
        Map<String, Object> s = map("face_url", r.req("face_url"), "tongue_front_url", r.req("tongue_front_url"),
                "tongue_back_url", r.req("tongue_back_url"));
        for (Object url : s.values()) {
            String u = url.toString();
            if (!objects.containsKey(u.substring(u.lastIndexOf("/oss/") + 5))) throw new Fail(400, "照片未上传: " + u);
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        tongueSessions.put(id, s);
        List<Object> questions = new ArrayList<>();
        for (String q : TONGUE_QUESTIONS) questions.add(map("name", q, "value", q, "isCheck", false));
        return map("session_id", id, "inquiry_questions", questions);
    }

    @SuppressWarnings("unchecked")
    private Object tongue(Req r) {
        Map<String, Object> session = tongueSessions.get(r.req("session_id"));
        if (session == null) throw new Fail(400, "会话不存在: " + r.s("session_id"));
        List<String> checked = new ArrayList<>();
        for (Object o : r.list("answers")) {
            if (!(o instanceof Map)) throw new Fail(400, "参数格式错误: answers");
            Map<String, Object> a = (Map<String, Object>) o;
            if ("true".equals(String.valueOf(a.get("isCheck")))) checked.add(String.valueOf(a.get("name")));
        }
        String physique = checked.isEmpty() ? "平和质" : checked.size() <= 2 ? "气虚质" : "湿热质";
        List<Object> none = List.of();
        Map<String, Object> report = map("imgUrl", session.get("tongue_front_url"), "imgUrl2", session.get("tongue_back_url"),
                "advices", map("food", List.of(map("title", "饮食", "advice", "清淡饮食，少食生冷油腻")), "music", none,
                        "sleep", List.of(map("title", "作息", "advice", "规律作息，避免熬夜")), "sport", none, "treatment", none),
                "features", List.of(map("feature_category", "舌色", "feature_group", "舌质", "feature_interpret", "气血状况",
                        "feature_name", checked.isEmpty() ? "淡红舌" : "淡白舌", "feature_situation", checked.isEmpty() ? "正常" : "异常")),
                "goods", none, "physique_analysis", "根据舌象及问诊结果（" + checked.size() + " 项症状）判断为" + physique,
                "physique_name", physique, "risk_warning", checked.isEmpty() ? "暂无明显风险" : "注意：" + String.join("、", checked),
                "score", (double) Math.max(40, 95 - 5 * checked.size()), "syndrome_introduction", physique + "的常见表现",
                "syndrome_name", physique, "syndrome_uuid", "syn-" + physique.hashCode(),
                "tf_detect_matches", map("detect_boxes", none, "url", ""), "typical_symptom", String.join("、", checked));
        session.put("report", report);
        return report;
    }

    // ---------------------------------------------------------------- object storage (the OSS uploader stand-in)

    /** PUT /oss/NAME stores the body and answers the URL it is served under; GET /oss/NAME serves it. */
    private void oss(HttpExchange ex) throws IOException {
        try (ex) {
            String name = ex.getRequestURI().getRawPath().substring(5);
            if (ex.getRequestMethod().equalsIgnoreCase("PUT") && !name.isEmpty()) {
                byte[] body = ex.getRequestBody().readAllBytes();
                synchronized (this) { objects.put(name, body); }
                send(ex, "text/plain; charset=utf-8", h5Url() + "/oss/" + name);
                return;
            }
            byte[] b;
            synchronized (this) { b = objects.get(name); }
            ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
            if (b != null) try (OutputStream o = ex.getResponseBody()) { o.write(b); }
        }
    }

    // ---------------------------------------------------------------- small helpers

    private List<Map<String, Object>> records(String key) { return store.computeIfAbsent(key, k -> new ArrayList<>()); }

    private static String now(long millis) { return TIME.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault())); }

    private static double num(Object o) {
        if (o instanceof Number n) return n.doubleValue();
        if (o instanceof Boolean b) return b ? 1 : 0;
        try { return o == null ? 0 : Double.parseDouble(o.toString()); } catch (NumberFormatException e) { return 0; }
    }

    /** Form values arrive as text: numbers are stored as numbers. */
    private static Object coerce(String key, Object v) {
        if (TEXT_KEYS.contains(key) || key.endsWith("Time")) return v;
        if (v instanceof String s && s.matches("-?\\d{1,15}(\\.\\d+)?")) return Json.number(s);
        return v;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static Map<String, Object> defaults(String spec) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String kv : spec.split(",")) m.put(kv.substring(0, kv.indexOf('=')), Json.number(kv.substring(kv.indexOf('=') + 1)));
        return Collections.unmodifiableMap(m);
    }
}
