// Stands in for the app's backend HTTP JSON API (https://www.company.example/api/public/v2019/),
// which can't be had here. Serves the same paths and envelope from stubs/server/data.json:
// {"status":{"code":1001,"message":...},"data":...}; 2100 means the session is lost.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * The API server: a dispatch map from path (relative to {@link #PREFIX}) and HTTP method to a
 * {@link Handler}, the sessions, and the sign-in endpoints. Content endpoints are in
 * {@link Content}. All state (passwords, sign-ups, sessions, OTPs) is kept in memory only.
 */
public class ApiServer {
    public static final String PREFIX = "/api/public/v2019/";
    static final int OK = 1001, INVALID_INPUT = 2001, INVALID_OTP = 2002, NOT_FOUND = 404,
            USER_NOT_FOUND = 2013, MISSING = 2014, LOST_SESSION = 2100;
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One endpoint: returns the whole JSON answer, envelope included. */
    public interface Handler { JsonElement handle(Req r); }

    /** A non-1001 answer: {"status":{"code":code,"message":message}}. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    private static final class Session {
        final int memid;
        final String deviceID;
        boolean ended;
        Session(int memid, String deviceID) { this.memid = memid; this.deviceID = deviceID; }
    }

    private final Map<String, Map<String, Handler>> routes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> pendingOtp = new HashMap<>();   // "+91 9876500001" -> OTP
    private final Map<String, Integer> visitors = new HashMap<>();    // deviceID -> visitor id
    public final List<JsonObject> pushLog = new ArrayList<>();        // storePushNotifiDtls calls
    public final List<JsonObject> logUploads = new ArrayList<>();     // the support portal's log uploads (Help)
    public final Map<String, JsonObject> devices = new HashMap<>();   // deviceID -> updateFCMToken registration
    private final Random random = new Random(1);                      // OTPs: the same sequence each run
    private int nextVisitor = 70001;
    public final JsonObject data;
    final LocalDateTime now;
    private HttpServer http;
    Site site;
    final Insights insights = new Insights(this);

    public ApiServer(JsonObject data) {
        this.data = data;
        this.now = LocalDateTime.parse(s(data, "now"), TS);
        on("POST", "getUserType", this::getUserType);
        on("POST", "login", this::login);
        on("POST", "forgotPassword", this::forgotPassword);
        on("POST", "verifyOTPNewMobile", r -> verifyOtp(r, true));
        on("POST", "sendOTPNew", this::sendOtpNew);
        on("POST", "verifyOTPNew", r -> verifyOtp(r, false));
        on("POST", "resetPassword", this::resetPassword);
        on("POST", "logout", this::logout);
        new Content(this).register();
        new Site(this).register();
        new Publications(this).register();
        new Tenders(this).register();
        new Help(this).register();
        insights.register();
        new Account(this).register();
        new Packages(this).register();
        new Prices(this).register();
        new Portfolio(this).register();
        new Compare(this).register();
        new Events(this).register();
    }

    // ---------------------------------------------------------------- life cycle

    /** Starts on 127.0.0.1 and a free port with the data file found by {@link #findData()}. */
    public static ApiServer start() { return start(findData(), 0); }
    public static ApiServer start(Path dataJson) { return start(dataJson, 0); }

    public static ApiServer start(Path dataJson, int port) {
        try {
            ApiServer server = new ApiServer(read(dataJson));
            server.http = server.site.listen(dataJson.toAbsolutePath().getParent(), port);
            server.http.createContext("/", server::serve);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server with " + dataJson, e);
        }
    }

    /** A server with the data file read anew and nothing kept (sessions, changes) in place of this one, on its address. */
    public ApiServer restart() {
        ApiServer fresh = new ApiServer(read(findData()));
        fresh.http = http;
        fresh.site = site;   // the same files on the same address
        http.removeContext("/");
        http.createContext("/", fresh::serve);
        return fresh;
    }

    private static JsonObject read(Path dataJson) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(dataJson), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataJson, e);
        }
    }

    /** -Dstubserver.data=FILE, else stubs/server/data.json in the working directory or a parent. */
    public static Path findData() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) return Paths.get(prop);
        for (Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/server/data.json");
            if (Files.isRegularFile(p)) return p;
        }
        throw new IllegalStateException("stubs/server/data.json not found from " + System.getProperty("user.dir"));
    }

    public int port() { return http.getAddress().getPort(); }

    /** e.g. https://127.0.0.1:PORT/api/public/v2019/ */
    public String baseUrl() { return "https://127.0.0.1:" + port() + PREFIX; }
    public void stop() { if (http != null) http.stop(0); }

    /** Usage: ApiServer [data.json [port]] */
    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Paths.get(args[0]) : findData(), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(s.baseUrl());
    }

    /** Adds a route; methods is "GET", "POST" or "GET,POST". A path ending in "/*" takes any last segment. */
    public ApiServer on(String methods, String path, Handler h) {
        for (String m : methods.split(",")) routes.computeIfAbsent(path, k -> new HashMap<>()).put(m.trim(), h);
        return this;
    }

    /** The handler of a route, or null: a route that takes only some of a path's requests hands the others on to it. */
    Handler route(String method, String path) { return routes.getOrDefault(path, Collections.emptyMap()).get(method); }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        int httpCode = 200;
        JsonElement out;
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) {
                site.serve(ex, path);
                return;
            }
            Map<String, Handler> byMethod = null;
            if (path.startsWith(PREFIX)) {
                String name = path.substring(PREFIX.length()).replaceAll("^/+|/+$", "");
                byMethod = routes.get(name);
                if (byMethod == null && name.contains("/"))
                    byMethod = routes.get(name.substring(0, name.lastIndexOf('/')) + "/*");
            }
            Handler h = byMethod == null ? null : byMethod.get(ex.getRequestMethod());
            if (h == null) {
                httpCode = byMethod == null ? 404 : 405;
                out = status(httpCode, byMethod == null ? "Not found" : "Method not allowed");
            } else {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                byte[] sent = ex.getRequestBody().readAllBytes();   // Volley labels its JSON bodies as a form too
                boolean form = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")
                        && !new String(sent, StandardCharsets.UTF_8).trim().startsWith("{");
                if (form) q.putAll(query(new String(sent, StandardCharsets.UTF_8)));   // a form's fields (log upload)
                Req r = new Req(this, ex.getRequestMethod(), q, form ? null : body(new ByteArrayInputStream(sent)));
                r.path = path.substring(PREFIX.length());
                synchronized (this) {
                    resolveSession(r);
                    out = h.handle(r);
                }
            }
        } catch (ApiError e) {
            out = status(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            httpCode = 500;
            out = status(500, "Server error: " + e);
        }
        byte[] bytes = site.onSelf(GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(httpCode, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!pair.isEmpty()) q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
        }
        return q;
    }

    private static JsonObject body(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonElement e = null;
        try {
            e = text.isEmpty() ? null : JsonParser.parseString(text);
        } catch (RuntimeException ignored) {
            // not JSON: answered below
        }
        if (text.isEmpty() || e != null && e.isJsonObject()) return e == null ? null : e.getAsJsonObject();
        throw new ApiError(INVALID_INPUT, "Invalid input");
    }

    /**
     * The token comes from the query or the body. A token that was ended (logout, password
     * change, sign-in on another device) is a lost session: 2100 on every path. A token never
     * issued is treated as a guest on public paths and as 2100 where a user is needed.
     */
    private void resolveSession(Req r) {
        String token = r.query.get("accessToken");
        if (isBlank(token) && r.body != null && r.body.get("accessToken") instanceof JsonPrimitive)
            token = r.body.get("accessToken").getAsString();
        if (isBlank(token)) return;
        r.token = token;
        Session s = sessions.get(token);
        if (s == null) return;
        if (s.ended) throw new ApiError(LOST_SESSION, "Access token is invalid or has expired");
        r.user = userById(s.memid);
    }

    // ---------------------------------------------------------------- sign-in endpoints

    private JsonElement getUserType(Req r) {
        String isd = r.need("isdCode"), mobile = r.need("mobileNumber");
        JsonObject u = userByPhone(isd, mobile);
        JsonObject st = status(OK, u != null ? "Registered user" : "New user");
        st.getAsJsonObject("status").add("data", o("memId", u != null ? n(u, "memid") : 0, "userType", u != null ? "old" : "new"));
        return st;
    }

    private JsonElement login(Req r) {
        String userName = r.need("userName");
        JsonObject u;
        if ("Y".equalsIgnoreCase(r.str("newOTP")) || r.str("OTP") != null) {
            // OTP login after the phone was verified (Firebase on the device, or sendOTPNew here)
            u = userByPhone(r.str("isdCode"), userName);
            if (u == null) throw new ApiError(USER_NOT_FOUND, "User not found");
            String key = phoneKey(r.str("isdCode"), userName);
            String pending = pendingOtp.get(key);
            if (pending != null && !pending.equals(r.need("OTP"))) throw new ApiError(INVALID_OTP, "Invalid OTP");
            pendingOtp.remove(key);
        } else {
            String password = r.need("password");
            u = userName.contains("@") ? userByEmail(userName) : userByPhone(r.str("isdCode"), userName);
            if (u == null) throw new ApiError(USER_NOT_FOUND, "User not found");
            if (!password.equals(s(u, "password"))) throw new ApiError(INVALID_INPUT, "Incorrect password");
        }
        String device = r.str("deviceID");
        for (Session s : sessions.values())   // one device per account: other devices lose their session
            if (s.memid == n(u, "memid") && !s.ended && device != null && s.deviceID != null && !device.equals(s.deviceID))
                s.ended = true;
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(n(u, "memid"), device));
        JsonObject view = userView(u);
        view.addProperty("accessToken", token);
        view.addProperty("refreshToken", UUID.randomUUID().toString().replace("-", ""));
        return ok("Login successful", view);
    }

    private JsonElement forgotPassword(Req r) {
        String email = r.need("email");   // the e-mail or the mobile number the user typed
        JsonObject u = email.contains("@") ? userByEmail(email) : userByPhone(null, email);
        if (u == null) throw new ApiError(USER_NOT_FOUND, "User not found");
        return ok("Password reset instructions have been sent to " + s(u, "email"), new JsonArray());
    }

    private JsonElement sendOtpNew(Req r) {
        String isd = r.str("isdCode"), mobile = r.need("primary_detail");
        String otp = System.getProperty("stubserver.otp", String.format("%04d", 1000 + random.nextInt(9000)));   // the SMS stand-in's code
        pendingOtp.put(phoneKey(isd, mobile), otp);
        System.out.println("SMS to " + phoneKey(isd, mobile) + ": " + otp + " is your OTP");   // the SMS gateway's part
        JsonObject u = userByPhone(isd, mobile);
        JsonObject d = otpData(u, isd, mobile);
        d.addProperty("OTP", Integer.parseInt(otp));
        return ok("OTP sent to " + phoneKey(isd, mobile), d);
    }

    /** verifyOTPNew checks a sendOTPNew code; verifyOTPNewMobile also takes Firebase's (is_google_verified=Y). New mobiles sign up. */
    private JsonElement verifyOtp(Req r, boolean firebaseOk) {
        String isd = r.str("isdCode"), mobile = r.need("primary_detail");
        if (!firebaseOk || !"Y".equalsIgnoreCase(r.str("is_google_verified"))) checkOtp(isd, mobile, r.need("OTP"));
        JsonObject u = userByPhone(isd, mobile);
        JsonObject d = otpData(u != null ? u : register(isd, mobile), isd, mobile);
        d.addProperty("userType", u != null ? "old" : "new");
        return ok(firebaseOk ? "Mobile number verified" : "OTP verified", d);
    }

    private JsonElement resetPassword(Req r) {
        JsonObject u = r.requireUser();
        String oldPassword = r.need("oldPassword"), newPassword = r.need("newPassword");
        if (!oldPassword.equals(s(u, "password"))) throw new ApiError(INVALID_INPUT, "Old password is incorrect");
        u.addProperty("password", newPassword);
        for (Session s : sessions.values()) if (s.memid == n(u, "memid")) s.ended = true;
        return ok("Password changed successfully. Please log in again.", new JsonArray());
    }

    private JsonElement logout(Req r) {
        r.requireUser();
        sessions.get(r.token).ended = true;
        return ok("Logged out successfully", new JsonArray());
    }

    private void checkOtp(String isd, String mobile, String otp) {
        String key = phoneKey(isd, mobile);
        if (!otp.equals(pendingOtp.get(key))) throw new ApiError(INVALID_OTP, "Invalid OTP");
        pendingOtp.remove(key);
    }

    private JsonObject register(String isd, String mobile) {
        int memid = objects(data, "users").stream().mapToInt(x -> n(x, "memid")).max().orElse(500);
        JsonObject u = o("memid", memid + 1, "name", "", "email", "", "password", "", "isdCode", isd, "phoneno", mobile, "user_type", "Upgrade");
        data.getAsJsonArray("users").add(u);
        return u;
    }

    private JsonObject otpData(JsonObject u, String isd, String mobile) {
        JsonArray cities = new JsonArray();
        for (JsonElement reg : data.getAsJsonArray("regions"))
            for (JsonElement c : reg.getAsJsonObject().getAsJsonArray("sub"))
                cities.add(o("city_id", s(c.getAsJsonObject(), "id"), "city_name", s(c.getAsJsonObject(), "name")));
        if (u == null)
            return o("memid", 0, "userType", "new", "phoneno", mobile, "isd_code", isd, "location", cities);
        String city = null;   // the user's city as an id of the list, which the app looks it up by
        for (JsonElement c : cities) if (s(c.getAsJsonObject(), "city_name").equalsIgnoreCase(s(u, "city_name"))) city = s(c.getAsJsonObject(), "city_id");
        return o("memid", n(u, "memid"), "userType", "old", "name", s(u, "name"), "email", s(u, "email"),
                "job_title", s(u, "designation"), "company", s(u, "company"), "phoneno", s(u, "phoneno"),
                "isd_code", s(u, "isdCode"), "selectedLocation", city, "location", cities);
    }

    /** The signed-in user as login returns it (LoginResponse.Data / DBUser keys). */
    JsonObject userView(JsonObject u) {
        JsonObject prefs = u.getAsJsonObject("preferences");
        return o("memid", n(u, "memid"), "member_id", n(u, "memid"), "name", s(u, "name"), "username", s(u, "email"), "email", s(u, "email"),
                "phoneno", s(u, "phoneno"), "isd_code", s(u, "isdCode"), "profile_pic", s(u, "profile_pic") == null ? "" : s(u, "profile_pic"), "company", s(u, "company"),
                "designation", s(u, "designation"), "city_name", s(u, "city_name"), "state_name", s(u, "state_name"),
                "country_name", s(u, "country_name"), "company_type", u.get("company_type") != null ? u.get("company_type") : new JsonArray(),
                "user_type", s(u, "user_type"), "userType", s(u, "user_type"), "CM_user_type", s(u, "user_type"), "verified", 1, "mobile_notification", 1,
                "show_manage_pref_screen", prefs == null ? "yes" : "no",
                "QRImage", "https://www.company.example/qr/" + n(u, "memid") + ".png");
    }

    // ---------------------------------------------------------------- users, visitors

    JsonObject userById(int memid) { return objects(data, "users").stream().filter(u -> n(u, "memid") == memid).findFirst().orElse(null); }

    JsonObject userByEmail(String email) {
        return objects(data, "users").stream().filter(u -> email.trim().equalsIgnoreCase(s(u, "email"))).findFirst().orElse(null);
    }

    /** By mobile number; the ISD code must match when given. */
    JsonObject userByPhone(String isd, String mobile) {
        return objects(data, "users").stream().filter(u -> mobile.replaceAll("\\D", "").equals(s(u, "phoneno"))
                && (isBlank(isd) || isd.replace("+", "").equals(s(u, "isdCode").replace("+", "")))).findFirst().orElse(null);
    }

    private static String phoneKey(String isd, String mobile) {
        return "+" + (isd == null ? "" : isd.replace("+", "")) + " " + mobile.replaceAll("\\D", "");
    }

    /** A stable visitor id per device (or FCM token); a new one when neither is sent. */
    int visitorId(String deviceID) {
        if (isBlank(deviceID)) return nextVisitor++;
        return visitors.computeIfAbsent(deviceID, k -> nextVisitor++);
    }

    // ---------------------------------------------------------------- JSON and date helpers

    static JsonObject status(int code, String message) { return o("status", o("code", code, "message", message)); }
    static JsonObject ok(String message, JsonElement data) { JsonObject env = status(OK, message); env.add("data", data); return env; }
    static JsonObject ok(JsonElement data) { return ok("SUCCESS", data); }
    static JsonObject ok(List<? extends JsonElement> list) { return ok("SUCCESS", el(list)); }

    /** An object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) { return put(new JsonObject(), kv); }

    /** Adds key/value pairs to j (null values are left out) and returns j. */
    static JsonObject put(JsonObject j, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    /** A new object with those of the keys that src has. */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (src != null && src.has(k)) out.add(k, src.get(k));
        return out;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        throw new IllegalArgumentException("not JSON: " + v);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String k) { return (int) d(o, k); }
    static double d(JsonObject o, String k) { return number(s(o, k), 0); }

    static double number(String v, double def) {
        try { return isBlank(v) ? def : Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return def; }
    }

    static boolean b(JsonObject o, String k) {
        String v = s(o, k);
        return v != null && (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("y") || v.equalsIgnoreCase("yes") || v.equals("1"));
    }

    static List<JsonObject> objects(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (o != null && o.get(k) instanceof JsonArray)
            for (JsonElement e : o.getAsJsonArray(k)) if (e.isJsonObject()) l.add(e.getAsJsonObject());
        return l;
    }

    /** Integers from an array, a number, or a comma-separated string. */
    static Set<Integer> ints(JsonElement e) {
        Set<Integer> out = new LinkedHashSet<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.addAll(ints(x));
            return out;
        }
        if (!e.isJsonPrimitive()) return out;
        for (String part : e.getAsString().split(","))
            if (part.trim().matches("-?\\d+(\\.0+)?")) out.add((int) Double.parseDouble(part.trim()));
        return out;
    }

    static boolean isBlank(String v) { return v == null || v.trim().isEmpty(); }
    static LocalDateTime time(String v) { return v.length() <= 10 ? LocalDate.parse(v).atStartOfDay() : LocalDateTime.parse(v, TS); }

    static String fmt(String v, String pattern) {
        return v == null ? null : time(v).format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
    }

    /** Reads one request: query params first, then the JSON body, then the body's "filters". */
    public static final class Req {
        final ApiServer api;
        public final String method;
        final Map<String, String> query;
        final JsonObject body;
        String token, path;
        JsonObject user;

        Req(ApiServer api, String method, Map<String, String> query, JsonObject body) {
            this.api = api; this.method = method; this.query = query; this.body = body;
        }

        JsonObject filters() { return body != null && body.get("filters") instanceof JsonObject ? body.getAsJsonObject("filters") : null; }

        String str(String k) {
            String v = query.get(k);
            if (isBlank(v)) v = s(body, k);
            if (isBlank(v)) v = s(filters(), k);
            return isBlank(v) ? null : v.trim();
        }

        String need(String k) {
            String v = str(k);
            if (v == null) throw new ApiError(MISSING, "Mandatory parameters missing: " + k);
            return v;
        }

        int num(String k, int def) { return (int) number(str(k), def); }

        /** Ids from filters.k, body.k and the query k, together. */
        Set<Integer> ids(String k) {
            Set<Integer> out = ints(filters() == null ? null : filters().get(k));
            out.addAll(ints(body == null ? null : body.get(k)));
            if (query.get(k) != null) out.addAll(ints(new JsonPrimitive(query.get(k))));
            return out;
        }

        /** The signed-in user, or null for a guest. */
        JsonObject user() { return user; }

        JsonObject requireUser() {
            if (user == null) throw new ApiError(LOST_SESSION, "Access token is invalid or has expired");
            return user;
        }
    }
}
