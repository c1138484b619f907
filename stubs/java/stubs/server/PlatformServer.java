/* Stand-in for the vendor's tracker platform and the other outside services the app talks to over HTTP:
 * a small in-process server (JDK HttpServer + Gson) on 127.0.0.1 that answers every endpoint the app's
 * jobs reach from the PlatformState it keeps in memory, and changes that state on writes. Hosts:
 * usa-/china-/path-/update-server.example:20187 (the REST services User, Tracker, Message, SIMCard,
 * Recharge, Command, Vehicle, Purifier, Geo, Update), apicloud.mob.com:80 (weather, air quality),
 * service.example:80 (version.php and its apk_url, device.php), www.google.cn|com:80 (/glm/mmap cell lookup) and
 * maps.googleapis.com over HTTPS on 443 (directions and reverse geocoding from the data's places table; its
 * self-signed certificate is stubs/server/maps.p12, which the tests trust through -Djavax.net.ssl.trustStore). Names
 * reach it through the JVM hosts file stubs/hosts (-Djdk.net.hosts.file). Replies use the envelope
 * {"state", "message", "value"} with the client's key names and epoch-millisecond times. */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stubs.server.PlatformState.Device;
import stubs.server.PlatformState.Notice;
import stubs.server.PlatformState.Position;
import stubs.server.PlatformState.Reading;
import stubs.server.PlatformState.Recharge;
import stubs.server.PlatformState.Relation;
import stubs.server.PlatformState.Share;
import stubs.server.PlatformState.SimCard;
import stubs.server.PlatformState.User;
import stubs.server.PlatformState.UserQuestion;

/**
 * Every request on any port it listens on goes to handle, which parses it into a Req (method,
 * lower-cased host without port, decoded path segments, query, body). handle then calls route
 * while holding the lock of the PlatformState current at that moment, so handlers do not run at
 * the same time on one state. route picks a handler by host first and otherwise by the first path
 * segment; each handler reads and changes that state and answers with a Reply, mostly the platform
 * envelope from env or a paged report. start reloads the state on every call but opens the ports
 * only once, after stopping a copy that another class loader left running through the system
 * property. A handler that throws gives a 500 carrying the exception text.
 */
public final class PlatformServer {
    /** Port of the REST services (RemoteInfo's remote_port) and of the update server. */
    public static final int API_PORT = 20187;
    /** Port of apicloud.mob.com, service.example and the Google cell lookup. */
    public static final int WEB_PORT = 80;
    /** HTTPS port of maps.googleapis.com; its key and certificate are in stubs/server/maps.p12. */
    public static final int MAPS_PORT = 443;
    static final String MAPS_KEYSTORE = "maps.p12", MAPS_KEYSTORE_PASSWORD = "changeit";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final List<HttpServer> servers = new ArrayList<>();
    private static ExecutorService executor;
    private static volatile PlatformState state;

    private PlatformServer() {
    }

    /** System property holding the stop of the running stand-in, for a copy loaded by another class loader. */
    private static final String RUNNING = "stubs.server.PlatformServer.stop";

    /** Loads a fresh copy of the data and starts listening (if not already). */
    public static synchronized void start() throws IOException {
        reset();
        if (!servers.isEmpty()) return;
        // One stand-in per JVM: a copy started from another Robolectric sandbox gives up the ports.
        Object other = System.getProperties().get(RUNNING);
        if (other instanceof Runnable) ((Runnable) other).run();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-stand-in");
            t.setDaemon(true);
            return t;
        });
        listen(API_PORT);
        try {
            listen(WEB_PORT);
        } catch (IOException e) {
            System.err.println("Platform stand-in: port " + WEB_PORT + " not available (" + e + "); weather, "
                    + "service.example and cell lookups will fail");
        }
        try {
            listen(MAPS_PORT);
        } catch (IOException e) {
            System.err.println("Platform stand-in: port " + MAPS_PORT + " not available (" + e + "); Google "
                    + "directions and geocoding will fail");
        }
        System.getProperties().put(RUNNING, (Runnable) PlatformServer::stop);
    }

    public static synchronized void stop() {
        System.getProperties().remove(RUNNING);
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
        if (executor != null) executor.shutdownNow();
        executor = null;
    }

    /** Replaces the state with a fresh copy of stubs/server/data.json (or the file -Dplatform.data names). */
    public static synchronized PlatformState reset() throws IOException {
        state = PlatformState.data();
        return state;
    }

    /** The state the server answers from; tests may read and change it. */
    public static PlatformState state() {
        return state;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Platform stand-in listening on 127.0.0.1:" + API_PORT + " and :" + WEB_PORT);
        Thread.currentThread().join();
    }

    private static void listen(int port) throws IOException {
        HttpServer server;
        if (port == MAPS_PORT) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(mapsTls()));
            server = https;
        } else {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        }
        server.createContext("/", PlatformServer::handle);
        server.setExecutor(executor);
        server.start();
        servers.add(server);
    }

    /** TLS with the self-signed maps.googleapis.com certificate of stubs/server/maps.p12. */
    private static SSLContext mapsTls() throws IOException {
        try (InputStream in = new FileInputStream(new File(state.dir, MAPS_KEYSTORE))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, MAPS_KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, MAPS_KEYSTORE_PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(factory.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    // ---- HTTP plumbing -------------------------------------------------------------------------

    static final class Req {
        final String method, host;
        final List<String> seg = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        final String contentType;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            for (String s : ex.getRequestURI().getRawPath().split("/"))
                if (!s.isEmpty()) seg.add(decode(s));
            parseForm(ex.getRequestURI().getRawQuery(), query);
            body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = type == null ? "" : type;
        }

        String seg(int i) {
            return i < seg.size() ? seg.get(i) : "";
        }

        boolean is(int i, String name) {
            return seg(i).equalsIgnoreCase(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        Map<String, String> form() {
            Map<String, String> map = new HashMap<>();
            parseForm(text(), map);
            return map;
        }

        JsonElement json() {
            return JsonParser.parseString(text());
        }

        /** The parts of a multipart/form-data body by name. */
        Map<String, byte[]> parts() {
            Map<String, byte[]> parts = new HashMap<>();
            int b = contentType.indexOf("boundary=");
            if (b < 0) return parts;
            byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0]).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, boundary, 0);
            while (pos >= 0) {
                int start = pos + boundary.length + 2;
                int next = indexOf(body, boundary, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, headEnd + 4, next - 2));
                pos = next;
            }
            return parts;
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req q = new Req(ex);
            synchronized (state) {
                reply = route(q);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Reply json(JsonElement e) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static Reply file(String name, String type) throws IOException {
        File f = new File(state.dir, name == null ? "" : name);
        return f.isFile() ? new Reply(200, type, Files.readAllBytes(f.toPath())) : notFound();
    }

    /** The platform's envelope; value may be a String, number, JsonElement, list or null. */
    private static Reply env(boolean ok, String message, Object value) {
        JsonObject o = new JsonObject();
        o.addProperty("state", ok);
        o.addProperty("message", message);
        o.add("value", GSON.toJsonTree(value));
        return json(o);
    }

    private static Reply ok(Object value) {
        return env(true, "", value);
    }

    private static Reply fail(String message, Object value) {
        return env(false, message, value);
    }

    /** A paged report (ReportInfo): the envelope plus paging fields. */
    private static Reply report(JsonArray all, int pageSize) {
        JsonArray page = new JsonArray();
        for (int i = 0; i < all.size() && (pageSize <= 0 || i < pageSize); i++) page.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("state", true);
        o.addProperty("message", "");
        o.add("value", page);
        o.addProperty("currentPage", 1);
        o.addProperty("totalCount", all.size());
        o.addProperty("hasMore", page.size() < all.size());
        return json(o);
    }

    /** A JSON object from key/value pairs, in order. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static long num(JsonObject o, String key, long otherwise) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : otherwise;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(time);
    }

    // ---- routing ---------------------------------------------------------------------------------

    private static Reply route(Req q) throws Exception {
        if (q.host.equals("apicloud.mob.com")) return mob(q);
        if (q.host.equals("service.example")) return serviceSite(q);
        if (q.host.startsWith("www.google.")) return cellLookup(q);
        if (q.host.equals("maps.googleapis.com")) return googleMaps(q);
        switch (q.seg(0).toLowerCase(Locale.ROOT)) {
            case "user": return user(q);
            case "tracker": return tracker(q);
            case "message": return message(q);
            case "simcard": return simCard(q);
            case "recharge": return q.is(1, "record") ? recharges(q.seg(2)) : notFound();
            case "command": return command(q);
            case "vehicle": return vehicle(q);
            case "purifier": return q.is(1, "AllHistory") ? purifierHistory(q) : notFound();
            case "geo": return geo(q);
            case "update": return update(q);
            default: return notFound();
        }
    }

    // ---- User ------------------------------------------------------------------------------------

    private static Reply user(Req q) throws IOException, GeneralSecurityException {
        PlatformState s = state;
        boolean get = q.method.equals("GET"), post = q.method.equals("POST"), put = q.method.equals("PUT");
        String a = q.seg(1).toLowerCase(Locale.ROOT);
        if (post && a.equals("loginwithsystemtemplate")) return login(q.form());
        if (get && a.equals("easyaccount")) return ok(String.valueOf(s.user(q.seg(2)) != null));
        if (get && a.equals("verifycode")) return verifyCode(q.seg(2), q.seg(3), q.seg(4));
        if (post && a.equals("register")) return register(q.form());
        if (post && a.equals("singlefield")) return userField(q.form());
        if (put && a.equals("password")) return password(q.form());
        if (put && a.equals("photo")) {
            Map<String, byte[]> parts = q.parts();
            User u = s.user(parts.containsKey("uid") ? new String(parts.get("uid"), StandardCharsets.UTF_8) : null);
            if (u == null || !parts.containsKey("userfile")) return fail("", "false");
            u.photo = parts.get("userfile");
            return ok("true");
        }
        if (get && a.equals("photo")) {
            User u = s.user(q.seg(2));
            if (u == null) return notFound();
            if (u.photo == null) return file(u.avatar, "image/png");
            return new Reply(200, (u.photo.length > 1 && u.photo[0] == (byte) 0xFF) ? "image/jpeg" : "image/png", u.photo);
        }
        if (get && a.equals("advertisement") && q.is(2, "Photo")) return file(s.adImage, "image/png");
        if (a.equals("safequestions") || a.equals("safeanswer")) return safeQuestions(q);
        if (get && a.equals("customer"))
            return s.user(q.seg(2)) == null ? fail("", null) : ok(s.customer);
        if (get && a.equals("myshopurl")) {
            User u = s.user(q.seg(2));
            if (u == null) return fail("", "");
            return ok(s.shopUrl + (s.shopUrl.contains("?") ? "&" : "?") + "user=" + u.sec);
        }
        if (post && a.equals("notifications") && q.is(2, "Advice")) return advice(q.form());
        if (post && a.equals("notifications")) return notifications(q.form());
        if (post && a.equals("checkbytime")) return checkByTime(q.form());
        return notFound();
    }

    private static Reply login(Map<String, String> f) {
        PlatformState s = state;
        String account = f.getOrDefault("userAccount", ""), type = f.get("loginType");
        User u;
        if (type != null && !type.isEmpty()) {
            u = null;
            for (User x : s.users) if (account.equals(x.thirdParty.get(type))) u = x;
            // Not registered yet: the message carries the password the account is to be registered with.
            if (u == null) return env(true, String.format("%08d", s.random.nextInt(100_000_000)), null);
        } else {
            u = s.user(account);
            if (u == null || !u.password.equals(f.get("password"))) return fail("-1", null);
        }
        u.token = f.get("token");
        return ok(userJson(u, null, true));
    }

    /** The key the app's DESTool shares with the platform (8 bytes). */
    static final String DES_KEY = "YOUR_KEY";

    /** Whether the key sent with a VerifyCode request is the app's DES of the phone number (DES/ECB/PKCS5, hex). */
    private static boolean phoneKeyMatches(String phone, String key) throws GeneralSecurityException {
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
        StringBuilder hex = new StringBuilder();
        for (byte b : des.doFinal(phone.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
        return hex.toString().equalsIgnoreCase(key);
    }

    private static Reply verifyCode(String phone, String key, String code) throws GeneralSecurityException {
        PlatformState s = state;
        if (phone.isEmpty() || !phoneKeyMatches(phone, key)) return fail("", "-2");
        if (code.isEmpty()) {
            // Issues (texts) a new code; a registered phone is told so, but still gets the code for a password reset.
            s.smsCodes.put(phone, String.format("%06d", s.random.nextInt(1_000_000)));
            return s.user(phone) != null ? fail("", "-1") : ok("1");
        }
        boolean right = code.equals(s.smsCodes.get(phone));
        return env(right, "", right ? "1" : "0");
    }

    private static Reply register(Map<String, String> f) {
        PlatformState s = state;
        String phone = f.getOrDefault("phone", ""), type = f.getOrDefault("type", "normal");
        if (phone.isEmpty() || !f.getOrDefault("code", "").equals(s.smsCodes.get(phone))) return fail("", "-10");
        if (s.user(phone) != null) return fail("", "-1");
        if (f.getOrDefault("password", "").isEmpty()) return fail("", "0");
        User u = new User();
        u.account = phone;
        u.cellphone = phone;
        u.sec = s.newSec();
        u.password = f.get("password");
        String name = f.getOrDefault("name", "");
        u.name = name.isEmpty() || name.equals("null") ? phone : name;
        u.expires = PlatformState.at("+3650d", System.currentTimeMillis());
        u.trackerLimit = 10;
        if (!type.equals("normal")) u.thirdParty.put(type, f.getOrDefault("thirdId", ""));
        s.users.add(u);
        s.smsCodes.remove(phone);
        return ok("1");
    }

    private static Reply userField(Map<String, String> f) {
        User u = state.user(f.get("ssid"));
        String text = f.getOrDefault("text", "");
        if (u == null) return fail("", "false");
        switch (f.getOrDefault("key", "")) {
            case "user_name": u.name = text; break;
            case "user_email": u.email = text; break;
            case "user_address": u.address = text; break;
            case "user_telephone": u.telephone = text; break;
            case "user_cellphone": u.cellphone = text; break;
            default: return fail("", "false");
        }
        return ok("true");
    }

    private static Reply password(Map<String, String> f) {
        User u = state.user(f.get("securityAccount"));
        String old = f.getOrDefault("oldPassword", ""), pwd = f.getOrDefault("newPassword", "");
        if (u == null || pwd.isEmpty() || (!old.isEmpty() && !old.equals(u.password))) return fail("", "false");
        u.password = pwd;
        return ok("true");
    }

    private static Reply safeQuestions(Req q) {
        PlatformState s = state;
        if (q.method.equals("GET") && q.is(1, "SafeQuestions")) {
            JsonArray list = new JsonArray();
            if (q.seg(2).isEmpty()) {
                for (PlatformState.QuestionDef d : s.questions)
                    list.add(obj("userQuestionId", 0, "userAccount", "", "questionId", d.questionId,
                            "question", d.question, "questionAnswer", ""));
                return ok(list);
            }
            User u = s.user(q.seg(2));
            if (u == null) return fail("", list);
            for (UserQuestion uq : u.safeQuestions) list.add(questionJson(u, uq));
            return ok(list);
        }
        if (q.method.equals("DELETE")) {
            for (User u : s.users)
                if (u.safeQuestions.removeIf(uq -> String.valueOf(uq.userQuestionId).equals(q.seg(2)))) return ok("true");
            return fail("", "false");
        }
        JsonObject o = q.json().getAsJsonObject();
        User u = s.user(str(o, "user_account"));
        int questionId = (int) num(o, "question_id", 0);
        if (u == null || s.questionText(questionId) == null) return fail("", "false");
        if (q.method.equals("POST") && q.is(1, "SafeQuestions")) {
            for (UserQuestion uq : u.safeQuestions) if (uq.questionId == questionId) return fail("", "false");
            UserQuestion uq = new UserQuestion();
            uq.userQuestionId = s.newId();
            uq.questionId = questionId;
            uq.answer = str(o, "question_answer");
            u.safeQuestions.add(uq);
            return ok(String.valueOf(uq.userQuestionId));
        }
        if (q.method.equals("PUT") && q.is(1, "SafeAnswer")) {
            for (UserQuestion uq : u.safeQuestions)
                if (uq.userQuestionId == num(o, "user_question_id", -1)) {
                    uq.questionId = questionId;
                    uq.answer = str(o, "question_answer");
                    return ok("true");
                }
            return fail("", "false");
        }
        return notFound();
    }

    /** A security question as the app reads it (model.Question's field names; it sends them snake_case). */
    private static JsonObject questionJson(User u, UserQuestion uq) {
        return obj("userQuestionId", uq.userQuestionId, "userAccount", u.sec, "questionId", uq.questionId,
                "question", state.questionText(uq.questionId), "questionAnswer", uq.answer);
    }

    private static Reply notifications(Map<String, String> f) {
        User u = state.user(f.get("usid"));
        if (u == null) return fail("0", new JsonArray());
        List<String> types = Arrays.asList(f.getOrDefault("typeIndex", "").split(","));
        String sssid = f.getOrDefault("sssid", "");
        boolean onlyNew = "true".equals(f.get("succeed"));
        long since = 0;
        try {
            since = Long.parseLong(f.getOrDefault("comparetimeStamp", "0"));
        } catch (NumberFormatException ignored) {
        }
        List<Notice> list = new ArrayList<>();
        int unread = 0;
        for (Notice n : state.notifications) {
            if (!n.user.equals(u.sec) || !types.contains(String.valueOf(n.type)) || (!sssid.isEmpty() && !sssid.equals(n.sssid)))
                continue;
            if (!n.read) unread++;
            if (!onlyNew || (!n.read && n.at > since)) list.add(n);
        }
        list.sort(Comparator.comparingLong(n -> n.at));
        JsonArray value = new JsonArray();
        for (Notice n : list) value.add(noticeJson(n));
        return env(true, String.valueOf(unread), value);
    }

    /** Keeps a user's feedback (title, content, fromUserAccount = the sender's sec). */
    private static Reply advice(Map<String, String> f) {
        if (state.user(f.get("fromUserAccount")) == null || f.getOrDefault("content", "").isEmpty()) return fail("", "false");
        state.advice.add(f);
        return ok("true");
    }

    /** Marks the user's notifications up to the given time (GMT, as the client formats it) as read. */
    private static Reply checkByTime(Map<String, String> f) {
        User u = state.user(f.get("userAccount"));
        String text = f.getOrDefault("requestTime", "");
        Long until = null;
        for (SimpleDateFormat format : new SimpleDateFormat[]{new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT),
                new SimpleDateFormat("MMM dd,yyyy HH:mm:ss", Locale.ENGLISH)}) {
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                until = format.parse(text).getTime() + 999;
                break;
            } catch (ParseException ignored) {
            }
        }
        if (u == null || until == null) return fail("", "0");
        int marked = 0;
        for (Notice n : state.notifications)
            if (n.user.equals(u.sec) && !n.read && n.at <= until) {
                n.read = true;
                marked++;
            }
        return ok(String.valueOf(marked));
    }

    // ---- entity JSON (snake_case, as the client's own parsers read it) ---------------------------

    private static JsonObject userJson(User u, Integer relationPermission, boolean withTrackers) {
        JsonArray trackers = new JsonArray();
        if (withTrackers) for (Device d : state.devicesOf(u)) trackers.add(trackerJson(d, u.sec));
        JsonObject contact = obj("contact_id", 0, "user_account", u.sec, "contact_type_id", 1001,
                "contact_account", u.cellphone, "send_msg_when_alarm", false, "language", "", "send_event_id", "");
        JsonObject o = obj("user_account", u.account, "user_name", u.name,
                "user_cellphone", u.cellphone, "user_telephone", u.telephone, "user_email", u.email,
                "user_account_sec", u.sec, "user_address", u.address, "user_password", u.password,
                "user_day_credit", 0, "user_expired_time_long", u.expires, "user_tracker_limit", u.trackerLimit,
                "user_second_account", "", "user_remark", u.remark, "contact", contact, "user_level", 1,
                "HexTemplateId", null, "Childs", new JsonArray(), "Trackers", trackers);
        if (relationPermission != null) o.addProperty("relation_permission", relationPermission);
        return o;
    }

    private static JsonObject trackerJson(Device d, String viewer) {
        Relation r = viewer == null ? null : d.relation(viewer);
        String owner = d.owner();
        Notice last = null;
        for (Notice n : state.notifications)
            if (n.sssid.equals(d.sssid) && (viewer == null || n.user.equals(viewer)) && (last == null || n.at > last.at)) last = n;
        return obj("sn_imei_id", d.imei, "sssid", d.sssid, "iccid", d.iccid, "tracker_name", d.name,
                "tracker_sim_number", d.simNumber, "tracker_password", d.password,
                "user_tracker_permission", r == null ? 0 : r.permission, "tracker_type_id", d.typeId,
                "tracker_expired_time_long", d.expires, "tracker_icon_name", d.iconName,
                "tracker_firmware_version", d.firmware, "carid", 0, "driverid", 0,
                "simCardInfo", GSON.toJson(simCardInfo(d)), "notification", last == null ? "null" : GSON.toJson(noticeJson(last)),
                "user_account_sec", owner == null ? "" : owner);
    }

    private static JsonObject simCardInfo(Device d) {
        SimCard c = state.sim(d.sssid);
        if (c == null) return obj("error", 1, "reason", "NO_CARD", "sssid", d.sssid);
        return obj("error", 0, "reason", "", "sssid", d.sssid, "result", obj("activeTime", day(c.activated),
                "doneUsage", String.format(Locale.ROOT, "%.2f", c.usedKb / 1024.0), "expireTime", day(c.valid),
                "iccid", c.iccid, "package", c.packageName, "packageType", c.packageType,
                "simBalance", String.format(Locale.ROOT, "%.2f", c.balance), "simNo", c.cardno, "simState", c.status,
                "surplusUsage", String.format(Locale.ROOT, "%.2f", c.dataLeftKb() / 1024.0)));
    }

    private static JsonObject noticeJson(Notice n) {
        Device d = state.device(n.sssid);
        return obj("_notification_record_id", n.id, "_notification_type", n.type, "_notification_address", "",
                "_record_time_long", n.at, "_success", true, "_failed", false, "_title", n.title, "_text", n.text,
                "_user_account", n.user, "_imei", d == null ? n.sssid : d.imei, "_gps_time_long", n.at);
    }

    private static JsonObject shareJson(Share sh) {
        User from = state.user(sh.from), to = state.user(sh.to);
        return obj("user_to_user_message_id", sh.id, "from_user_account", from == null ? sh.from : from.account,
                "to_user_account", to == null ? sh.to : to.account, "message", sh.imei, "message_type", sh.type,
                "from_user_name", from == null ? "" : from.name, "to_user_name", to == null ? "" : to.name,
                "send_time_long", sh.at, "message_confirmed", sh.confirmed,
                "from_user_account_sec", sh.from, "to_user_account_sec", sh.to);
    }

    /** The device's last report: position (or the cell's, without GPS) and the purifier's sensor values. */
    private static JsonObject locationJson(Device d, long now) {
        Position p = d.lastPosition();
        Reading r = d.latest();
        PlatformState.Cell cell = null;
        for (PlatformState.Cell c : state.cells) if (c.baseId.equals(d.cell)) cell = c;
        long time = Math.max(p == null ? 0 : p.time, r == null ? 0 : r.at);
        double journey = 0;
        for (List<Position> trip : d.tripsBetween(0, Long.MAX_VALUE)) journey += length(trip);
        JsonArray sensors = new JsonArray();
        for (double[] v : d.sensors(now)) sensors.add(obj("SensorAddress", (int) v[0], "Data", v[1]));
        return obj("AD1", 0, "AD2", 0, "AD3", 0, "AD4", 0, "AD5", 0, "AD6", 0, "AD7", 0, "AD8", 0, "HDOP", 0.9, "altitude", 0,
                "direction", p == null ? 0 : (int) p.direction, "extend_alarm_id", 0, "gpstimelong", time,
                "gsmaccuracy", cell == null ? 0 : cell.accuracy, "gsmlatitude", cell == null ? 0 : cell.lat,
                "gsmlongitude", cell == null ? 0 : cell.lng, "gsmsignal", 25, "gsmstationid", d.cell,
                "journey", (int) journey, "receivedtimelong", time, "runtime", r == null ? 0 : (int) r.runtime,
                "satellites", p == null ? 0 : 9, "speed", p != null && p.time >= time ? Math.round(p.speed) : 0,
                "trackerstate", "", "gpsavailable", p != null, "latitude", p == null ? (cell == null ? 0 : cell.lat) : p.lat,
                "longitude", p == null ? (cell == null ? 0 : cell.lng) : p.lng, "eventid", 0, "online", d.online ? 1 : 0,
                "extendSensorData", sensors, "vol", r == null ? 0 : r.voltage);
    }

    private static double length(List<Position> trip) {
        double km = 0;
        for (int i = 1; i < trip.size(); i++)
            km += PlatformState.km(trip.get(i - 1).lat, trip.get(i - 1).lng, trip.get(i).lat, trip.get(i).lng);
        return km;
    }

    private static JsonObject simInfoST(Device d, SimCard c) {
        JsonArray packages = new JsonArray();
        for (PlatformState.Pkg p : c.packages) packages.add(obj("ptype", p.ptype, "allowance", p.allowance));
        return obj("resultcode", 0, "cardmsg", obj("cardno", c.cardno, "validdate", day(c.valid), "status", c.status),
                "packagemsg", packages, "trackerName", d.name);
    }

    // ---- Tracker ---------------------------------------------------------------------------------

    private static Reply tracker(Req q) {
        PlatformState s = state;
        String m = q.method, a = q.seg(1).toLowerCase(Locale.ROOT);
        if (m.equals("POST") && a.equals("multilastlocation")) {
            User u = s.user(q.seg(2));
            if (u == null) return fail("", new JsonArray());
            long now = System.currentTimeMillis();
            JsonArray list = new JsonArray();
            for (JsonElement e : q.json().getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                Device d = s.device(str(c, "imei"));
                if (d == null || d.relation(u.sec) == null) continue;
                JsonObject last = locationJson(d, now);
                if (last.get("gpstimelong").getAsLong() <= num(c, "updateTimeLong", 0)) continue;
                list.add(obj("sssid", d.sssid, "trackername", d.name, "trackericonname", d.iconName,
                        "devicetype", d.typeId, "lastlocation", last, "lastalarmlocation", last));
            }
            return ok(list);
        }
        if (m.equals("GET") && a.equals("onlinestate")) {
            User u = s.user(q.seg(3));
            if (u == null) return fail("", new JsonArray());
            JsonArray list = new JsonArray();
            for (Device d : s.devicesOf(u)) list.add(obj("Key", d.sssid, "Value", String.valueOf(d.online)));
            return ok(list);
        }
        if (m.equals("POST") && a.equals("singlefield")) {
            Map<String, String> f = q.form();
            Device d = s.device(f.get("ssid"));
            Relation r = d == null ? null : d.relation(f.getOrDefault("suid", ""));
            String text = f.getOrDefault("text", "");
            if (r == null) return fail("", "false");
            switch (f.getOrDefault("key", "")) {
                case "tracker_name": d.name = text; break;
                case "tracker_sim_number": d.simNumber = text; break;
                case "tracker_password":
                    if (r.permission != 99) return fail("", "false");
                    d.password = text;
                    break;
                default: return fail("", "false");
            }
            return ok("true");
        }
        if (m.equals("GET") && a.equals("checkexisted")) {
            Device d = s.device(q.seg(2));
            String owner = d == null ? null : d.owner();
            return owner == null ? fail("", "") : ok(owner);
        }
        if (m.equals("POST") && a.equals("newp11tracker")) return addTracker(s.user(q.seg(2)), q.json().getAsJsonObject());
        if (a.equals("eeppar")) return eep(q, s.device(q.seg(2)));
        if (m.equals("GET") && a.equals("owners")) {
            Device d = s.device(q.seg(2));
            if (d == null) return fail("", new JsonArray());
            JsonArray list = new JsonArray();
            for (Relation r : d.relations) {
                User u = s.user(r.user);
                if (u != null) list.add(userJson(u, r.permission, false));
            }
            return ok(list);
        }
        if (m.equals("POST") && a.equals("existedshared")) return acceptShares(s.user(q.seg(2)), q.json().getAsJsonArray());
        if (m.equals("DELETE") && q.seg.size() == 3) return unbind(s.user(q.seg(1)), s.device(q.seg(2)));
        if (m.equals("GET") && q.seg.size() == 2) {
            Device d = s.device(q.seg(1));
            return d == null ? fail("", null) : ok(trackerJson(d, d.owner()));
        }
        return notFound();
    }

    private static Reply addTracker(User u, JsonObject t) {
        PlatformState s = state;
        String imei = str(t, "snImeiId");
        if (u == null || imei.isEmpty()) return fail("0", null);
        Device d = s.device(imei);
        if (d != null && d.relation(u.sec) != null) return fail("3", null);
        if (d != null && d.owner() != null) return fail("-2", null);
        if (d == null) {
            // A device the platform has not heard from yet: it is known once bound, and reports nothing so far.
            d = new Device();
            d.imei = imei;
            d.sssid = s.newSssid();
            d.simNumber = "";
            d.iccid = "";
            d.iconName = "car";
            d.firmware = "";
            d.power = true;
            d.fan = 1;
            d.anion = true;
            d.gpsRecord = true;
            d.cell = "";
            d.filterInstalled = System.currentTimeMillis();
            d.filterLifeDays = 180;
            s.devices.add(d);
        }
        d.name = str(t, "trackerName");
        d.password = str(t, "trackerPassword");
        if (!str(t, "trackerSimNumber").isEmpty()) d.simNumber = str(t, "trackerSimNumber");
        d.typeId = (int) num(t, "trackerTypeId", d.typeId);
        d.expires = num(t, "trackerExpiredTime", d.expires);
        d.relations.add(new Relation(u.sec, 99));
        return ok(trackerJson(d, u.sec));
    }

    private static final Map<String, Integer> EEP_SIZE = Map.of("FE30", 224, "FE35", 32, "FE36", 32, "FE37", 32, "FE38", 16);

    private static Reply eep(Req q, Device d) {
        if (d == null) return fail("", new JsonArray());
        if (q.method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> e : d.eep.entrySet())
                list.add(obj("eepAddress", e.getKey(), "eepLength", e.getValue().length() / 2, "eepParamValue", e.getValue(),
                        "eepDefinedLength", EEP_SIZE.getOrDefault(e.getKey(), 64), "eepWriteReadStatus", "1"));
            return ok(list);
        }
        Map<String, String> writes = new LinkedHashMap<>();
        for (JsonElement e : q.json().getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String address = String.format("%04X", num(o, "EEP2ID", 0)), hex = str(o, "HexEEP2Data");
            if (!hex.matches("([0-9A-Fa-f]{2})*") || hex.length() != 2 * num(o, "EEP2IDLen", -1)
                    || hex.length() > 2 * EEP_SIZE.getOrDefault(address, 64))
                return fail("", "false");
            writes.put(address, hex.toUpperCase(Locale.ROOT));
        }
        d.eep.putAll(writes);
        return ok("true");
    }

    private static Reply acceptShares(User u, JsonArray messages) {
        PlatformState s = state;
        if (u == null) return fail("", new JsonArray());
        JsonArray added = new JsonArray();
        for (JsonElement e : messages) {
            long id = num(e.getAsJsonObject(), "user_to_user_message_id", -1);
            Share sh = null;
            for (Share x : s.shares) if (x.id == id && x.to.equals(u.sec)) sh = x;
            Device d = sh == null ? null : s.device(sh.imei);
            if (d == null) continue;
            s.shares.remove(sh);
            if (sh.type == 8008 && d.relation(u.sec) == null) {
                d.relations.add(new Relation(u.sec, 1));
                added.add(trackerJson(d, u.sec));
            } else if (sh.type == 8018 && d.relation(sh.from) == null) {
                d.relations.add(new Relation(sh.from, 1));
                s.share(u.sec, sh.from, d.imei, 8020);
            }
        }
        return ok(added);
    }

    private static Reply unbind(User u, Device d) {
        Relation r = u == null || d == null ? null : d.relation(u.sec);
        if (r == null) return fail("", "2");
        if (r.permission == 99) {
            // The owner unbinding frees the device: everyone it was shared with loses it and is told so.
            for (Relation other : d.relations) if (other != r) state.share(u.sec, other.user, d.imei, 8019);
            d.relations.clear();
        } else {
            d.relations.remove(r);
        }
        return ok("1");
    }

    // ---- Message ---------------------------------------------------------------------------------

    private static Reply message(Req q) {
        PlatformState s = state;
        if (q.method.equals("GET") && q.is(1, "Shared")) {
            boolean received = q.is(2, "Received");
            User u = s.user(q.seg(3));
            if (u == null) return fail("", new JsonArray());
            JsonArray list = new JsonArray();
            for (Share sh : s.shares) if ((received ? sh.to : sh.from).equals(u.sec)) list.add(shareJson(sh));
            return ok(list);
        }
        if (q.method.equals("POST") && q.is(1, "RemoveShared")) {
            long id = num(q.json().getAsJsonObject(), "user_to_user_message_id", -1);
            return s.shares.removeIf(sh -> sh.id == id) ? ok("true") : fail("", "false");
        }
        if (q.method.equals("POST") && q.is(1, "Shared")) {
            Map<String, String> f = q.form();
            User from = s.user(f.get("fromAccount")), to = s.user(f.get("toAccount"));
            Device d = s.device(f.get("imei"));
            if (from == null || to == null || d == null) return fail("", "0");
            if ("1".equals(f.get("shareToOther"))) {
                // The owner offers the device to another user.
                if (d.relation(from.sec) == null || d.relation(to.sec) != null) return fail("", "-1");
                s.share(from.sec, to.sec, d.imei, 8008);
            } else {
                // A user asks the owner for the device.
                if (d.relation(from.sec) != null || !to.sec.equals(d.owner())) return fail("", "-1");
                s.share(from.sec, to.sec, d.imei, 8018);
            }
            return ok("1");
        }
        return notFound();
    }

    // ---- SIMCard / Recharge ----------------------------------------------------------------------

    private static Reply simCard(Req q) throws Exception {
        PlatformState s = state;
        if (q.method.equals("GET") && q.is(1, "STCardDetail") && q.is(2, "tracker")) {
            Device d = s.device(q.seg(3));
            SimCard c = d == null ? null : s.sim(d.sssid);
            return c == null ? fail("NO_CARD", null) : ok(simInfoST(d, c));
        }
        if (q.method.equals("GET") && q.is(1, "STCardDetail") && q.is(2, "user")) {
            User u = s.user(q.seg(3));
            if (u == null) return fail("", new JsonArray());
            JsonArray list = new JsonArray();
            for (Device d : s.devicesOf(u)) {
                SimCard c = s.sim(d.sssid);
                if (c != null) list.add(simInfoST(d, c));
            }
            return ok(list);
        }
        if (q.method.equals("POST") && q.is(1, "WeixinPay")) return weixinOrder(q.form());
        return notFound();
    }

    /** Places a WeChat Pay order for extending the device's SIM card by 1 or 3 years. */
    private static Reply weixinOrder(Map<String, String> f) throws Exception {
        PlatformState s = state;
        Device d = s.device(f.get("sid"));
        if (d == null || s.user(f.get("userAccountSec")) == null) return fail("TRACKER_NO_FOUND", null);
        SimCard c = s.sim(d.sssid);
        String sim = f.getOrDefault("sim", "");
        if (c == null || !(sim.equals(c.cardno) || sim.equals(d.simNumber))) return fail("SIM_ERROR", null);
        String amount = f.getOrDefault("amount", "");
        if (!"OBSAVIK".equals(f.get("type")) || !"1".equals(f.get("genre")) || !amount.matches("[13]"))
            return fail("UNSPPOURED", null);
        long now = System.currentTimeMillis();
        int years = Integer.parseInt(amount);
        Recharge r = new Recharge();
        for (Recharge x : s.recharges) r.autoId = Math.max(r.autoId, x.autoId);
        r.autoId++;
        r.sssid = d.sssid;
        r.tradeNo = "T" + now;
        r.transactionId = "";
        r.success = 2;
        r.at = now;
        r.expiredOld = c.valid;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(c.valid);
        cal.add(Calendar.YEAR, years);
        r.expiredNew = cal.getTimeInMillis();
        r.money = years * s.wechat.centsPerYear;
        r.remark = years * 12 + " months";
        s.recharges.add(r);
        Map<String, String> pay = new TreeMap<>();
        pay.put("appid", s.wechat.appId);
        pay.put("partnerid", s.wechat.partnerId);
        pay.put("prepayid", "wx" + r.tradeNo);
        pay.put("noncestr", Long.toHexString(s.random.nextLong()));
        pay.put("timestamp", String.valueOf(now / 1000));
        pay.put("package", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : pay.entrySet()) signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        signed.append("key=").append(s.wechat.key);
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8)))
            sign.append(String.format("%02X", b));
        pay.put("sign", sign.toString());
        return ok(GSON.toJsonTree(pay));
    }

    private static Reply recharges(String sssid) {
        SimCard c = state.sim(sssid);
        JsonArray list = new JsonArray();
        for (Recharge r : state.recharges)
            if (r.sssid.equals(sssid))
                list.add(obj("auto_id", r.autoId, "simno", c == null ? "" : c.cardno, "iccid", c == null ? "" : c.iccid,
                        "trade_no", r.tradeNo, "transcation_id", r.transactionId, "recharge_success", r.success,
                        "activation_time_long", c == null ? r.at : c.activated, "recharge_time_long", r.at,
                        "order_time_long", r.at, "expired_time_old_long", r.expiredOld,
                        "expired_time_new_long", r.expiredNew, "remark", r.remark, "money", r.money));
        return ok(list);
    }

    // ---- Command ---------------------------------------------------------------------------------

    private static Reply command(Req q) {
        PlatformState s = state;
        if (!q.method.equals("POST")) return notFound();
        if (q.is(1, "SendCommands")) {
            User u = s.user(q.seg(2));
            if (u == null) return fail("", new JsonArray());
            // The answer lists the devices that are offline; the others got the command.
            JsonArray offline = new JsonArray();
            for (JsonElement e : q.json().getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                Device d = s.device(str(c, "imeiNO"));
                if (d == null || !d.online) {
                    offline.add(str(c, "imeiNO"));
                } else if (d.relation(u.sec) == null) {
                    s.send(d, u.sec, str(c, "commandCode"), str(c, "commandParameter"));
                    d.command.status = -989;
                } else {
                    s.send(d, u.sec, str(c, "commandCode"), str(c, "commandParameter"));
                }
            }
            return ok(offline);
        }
        if (q.is(1, "ResponseResult")) {
            long now = System.currentTimeMillis();
            JsonArray list = new JsonArray();
            for (String imei : q.seg(2).split(",")) {
                Device d = s.device(imei);
                if (d == null) continue;
                s.poll(d, now);
                PlatformState.Command c = d.command;
                list.add(c == null ? obj("sssId", imei, "commandId", "", "status", 2, "responseText", "")
                        : obj("sssId", imei, "commandId", c.reportCode, "status", c.status, "responseText", c.text));
            }
            return ok(list);
        }
        if (q.is(1, "OTA") && q.is(2, "NewOTAFileName")) {
            JsonObject condition = q.json().getAsJsonObject();
            JsonArray list = new JsonArray();
            if (condition.has("imeiArray") && condition.get("imeiArray").isJsonArray())
                for (JsonElement e : condition.getAsJsonArray("imeiArray")) {
                    Device d = s.device(e.getAsString());
                    if (d == null) continue;
                    PlatformState.Firmware newest = null;
                    for (PlatformState.Firmware f : s.firmware)
                        if (f.typeId == d.typeId && (newest == null || f.version.compareTo(newest.version) > 0)) newest = f;
                    list.add(obj("sssId", d.sssid, "trackerTypeId", d.typeId, "trueTypeId", d.typeId,
                            "trackerTypeName", newest == null ? "" : newest.typeName, "trackerName", d.name,
                            "firmwareToVer", newest == null ? d.firmware : newest.version, "firmwareVer", d.firmware));
                }
            return report(list, 0);
        }
        return notFound();
    }

    // ---- Vehicle / Purifier / Geo ----------------------------------------------------------------

    private static Reply vehicle(Req q) {
        PlatformState s = state;
        String a = q.seg(1).toLowerCase(Locale.ROOT);
        if (q.method.equals("GET") && a.equals("isgspopen")) {
            Device d = s.device(q.seg(2));
            return d == null ? fail("", "false") : ok(String.valueOf(d.gpsRecord));
        }
        if (!q.method.equals("POST")) return notFound();
        if (a.equals("filterrecordunrecord")) {
            Map<String, String> f = q.form();
            Device d = s.device(f.get("sssid"));
            if (d == null || d.relation(f.getOrDefault("sUserAccount", "")) == null) return fail("", "false");
            d.gpsRecord = "true".equals(f.get("open"));
            return ok("true");
        }
        JsonObject o = q.json().getAsJsonObject();
        if (a.equals("filterrecord")) {
            Device d = s.device(str(o, "sn_imei_id"));
            if (d == null || d.relation(str(o, "user_account")) == null) return fail("", "false");
            boolean future = o.has("filter_all_future") && o.get("filter_all_future").getAsBoolean();
            d.hidden.add(new long[]{num(o, "from_time_long", 0), future ? Long.MAX_VALUE : num(o, "to_time_long", 0)});
            return ok("true");
        }
        Device d = s.device(str(o, "imei"));
        long from = num(o, "fromTime", 0), to = num(o, "toTime", Long.MAX_VALUE);
        int pageSize = (int) num(o, "pageSize", 0);
        JsonArray list = new JsonArray();
        if (a.equals("distance")) {
            if (d != null)
                for (List<Position> trip : d.tripsBetween(from, to)) {
                    Position first = trip.get(0), last = trip.get(trip.size() - 1);
                    double km = length(trip);
                    long seconds = (last.time - first.time) / 1000;
                    PlatformState.Place start = s.nearestPlace(first.lat, first.lng, 1), end = s.nearestPlace(last.lat, last.lng, 1);
                    list.add(obj("sssid", d.sssid, "starttime", first.time, "endtime", last.time, "period", seconds,
                            "averagespeed", String.format(Locale.ROOT, "%.1f", seconds == 0 ? 0 : km * 3600 / seconds),
                            "startlatlng", first.lat + "," + first.lng, "endlatlng", last.lat + "," + last.lng,
                            "startAddress", start == null ? "" : start.address, "endAddress", end == null ? "" : end.address,
                            "distance", String.format(Locale.ROOT, "%.2f", km), "trackername", d.name,
                            "startlatitude", first.lat, "startlongitude", first.lng, "endlatitude", last.lat,
                            "endlongitude", last.lng, "fuelcosts", 0, "fuelused", "0", "kmperliter", "0", "literper100km", "0"));
                }
            return report(list, pageSize);
        }
        if (a.equals("historyrecap")) {
            if (d != null) {
                List<Position> points = d.history(from, to, !">".equals(str(o, "compareExpression")));
                boolean dropSame = o.has("filterSame") && o.get("filterSame").getAsBoolean();
                Position prev = null;
                for (int i = 0; i < points.size(); i++) {
                    Position p = points.get(i);
                    if (dropSame && prev != null && prev.lat == p.lat && prev.lng == p.lng) continue;
                    // A point without speed ends a stop; stopTime is how long the device stood there.
                    long stopped = i > 0 && p.speed < 1 ? (p.time - points.get(i - 1).time) / 1000 : 0;
                    list.add(obj("latitude", p.lat, "longitude", p.lng, "direction", (int) p.direction,
                            "speed", (int) Math.round(p.speed), "stop", p.speed < 1, "stopTime", stopped, "gpsTime", p.time));
                    prev = p;
                }
            }
            return report(list, pageSize);
        }
        return notFound();
    }

    /** Purifier readings for a chart: raw for the last 15 minutes (0) and today (1), daily means for a month (2). */
    private static Reply purifierHistory(Req q) {
        JsonObject o = q.json().getAsJsonObject();
        Device d = state.device(str(o, "imei"));
        long from = num(o, "fromTime", 0), to = num(o, "toTime", Long.MAX_VALUE);
        boolean daily = q.seg(2).equals("2");
        List<Reading> readings = new ArrayList<>();
        if (d != null) for (Reading r : d.readings) if (r.at >= from && r.at <= to) readings.add(r);
        readings.sort(Comparator.comparingLong(r -> r.at));
        Map<String, List<Reading>> groups = new LinkedHashMap<>();
        for (Reading r : readings)
            groups.computeIfAbsent(daily ? day(r.at) : String.valueOf(r.at), k -> new ArrayList<>()).add(r);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<Reading>> g : groups.entrySet()) {
            double pm = 0, co = 0, temp = 0, hum = 0;
            for (Reading r : g.getValue()) {
                pm += r.pm25;
                co += r.co;
                temp += r.temperature;
                hum += r.humidity;
            }
            int n = g.getValue().size(), aqi = PlatformState.aqi(pm / n);
            list.add(obj("aqi", aqi, "pmValue", (int) Math.round(pm / n), "coValue", (int) Math.round(co / n),
                    "temperatrueValue", temp / n, "humidityValue", hum / n, "level", PlatformState.level(aqi),
                    "spot", daily ? g.getKey().substring(5) : "", "gpsTime", g.getValue().get(0).at));
        }
        return report(list, (int) num(o, "pageSize", 0));
    }

    private static Reply geo(Req q) {
        PlatformState s = state;
        if (q.method.equals("POST") && q.is(1, "GSM")) {
            String baseId = q.form().getOrDefault("baseID", "");
            for (PlatformState.Cell c : s.cells)
                if (c.baseId.equals(baseId))
                    return ok(obj("latitude", c.lat, "longitude", c.lng, "accuracy", c.accuracy, "baseID", baseId));
            return fail("NOT_FOUND", null);
        }
        if (q.method.equals("GET") && q.is(1, "DetailAddress") && q.seg(2).startsWith("latlng=")) {
            String[] ll = q.seg(2).substring(7).split(",");
            PlatformState.Place p = ll.length == 2 ? s.nearestPlace(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]), 5) : null;
            return p == null ? fail("NOT_FOUND", "") : ok(p.address);
        }
        return notFound();
    }

    /** The app's update files (update/files/<name>) and its version configuration (MeiConfigInfo). */
    private static Reply update(Req q) {
        PlatformState.App app = state.app;
        if (!q.method.equals("GET")) return notFound();
        if (q.is(1, "files")) return apk(q.seg(2));
        // SystemTools reads the configuration bare (MeiConfigInfo's field names), not in the envelope.
        return json(obj("version", app.versionName, "description", app.description, "content", app.description,
                "adminEmailAddress", "", "simpleUrl", app.simpleUrl, "versionCode", app.versionCode, "logoUrl", "",
                "tipImageUrl1", "", "tipImageUrl2", "", "guideImageUrl1", "", "guideImageUrl2", "", "guideImageUrl3", "",
                "useYearCount", false, "guideImages", "", "defineInfoList", app.defineInfoList, "useOwnServer", true));
    }

    /** An update file the app's data names (simpleUrl or a defineInfo's updateName): apkSize bytes. */
    private static Reply apk(String file) {
        PlatformState.App app = state.app;
        boolean known = file.equals(app.simpleUrl);
        for (PlatformState.DefineInfo i : app.defineInfoList) known |= file.equals(i.updateName);
        if (!known) return notFound();
        byte[] apk = new byte[app.apkSize];
        byte[] name = file.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < apk.length; i++) apk[i] = name[i % name.length];
        return new Reply(200, "application/vnd.android.package-archive", apk);
    }

    // ---- other outside services ------------------------------------------------------------------

    /** apicloud.mob.com: v1/weather/query and environment/query for a city. */
    private static Reply mob(Req q) {
        String city = q.query.getOrDefault("city", "");
        boolean weather = q.is(0, "v1") && q.is(1, "weather") && q.is(2, "query");
        if (!weather && !(q.is(0, "environment") && q.is(1, "query"))) return notFound();
        if (q.query.getOrDefault("key", "").isEmpty()) return json(obj("msg", "key is empty", "retCode", "10001", "result", null));
        for (PlatformState.Weather w : state.weather) {
            for (String name : w.names)
                if (name.equalsIgnoreCase(city)) {
                    JsonObject result = weather
                            ? obj("city", w.names.get(0), "weather", w.weather, "airCondition", w.airCondition, "pollutionIndex", w.pollutionIndex)
                            : obj("city", w.names.get(0), "aqi", w.aqi, "hourData",
                            List.of(obj("aqi", w.aqi, "dateTime", new SimpleDateFormat("yyyy-MM-dd HH:00", Locale.ROOT).format(System.currentTimeMillis()))));
                    return json(obj("msg", "success", "retCode", "200", "result", List.of(result)));
                }
        }
        return json(obj("msg", "city not found", "retCode", "20402", "result", null));
    }

    /** service.example: mobile/version.php (newer app?) and mobile/device.php (filter due?). */
    private static Reply serviceSite(Req q) {
        Map<String, String> f = q.form();
        if (q.is(0, "mobile") && q.is(1, "version.php")) {
            PlatformState.App app = state.app;
            boolean newer = compareVersions(app.versionName, f.getOrDefault("version", "")) > 0;
            return json(GSON.toJsonTree(List.of(obj("built", app.built, "version", app.versionName,
                    "apk_url", "http://service.example/mobile/" + app.simpleUrl, "is_update", newer ? "1" : "0"))));
        }
        if (q.is(0, "mobile") && q.is(1, "device.php")) {
            Device d = state.device(f.get("sim"));
            JsonArray list = new JsonArray();
            if (d != null) {
                long now = System.currentTimeMillis();
                list.add(obj("id", d.sssid, "sim_id", d.imei, "is_replace", d.filterLeft(now) <= 0 ? "1" : "0",
                        "day", String.valueOf((now - d.filterInstalled) / PlatformState.DAY)));
            }
            return json(list);
        }
        // version.php's apk_url
        if (q.is(0, "mobile") && q.seg.size() == 2) return apk(q.seg(1));
        return notFound();
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int r = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != r) return Integer.compare(p, r);
        }
        return 0;
    }

    /** maps.googleapis.com/maps/api: directions between two places of the table named as origin and destination
     *  (one straight step; NOT_FOUND for a name the table lacks) and reverse geocoding (latlng=) to the nearest place. */
    private static Reply googleMaps(Req q) {
        if (!q.is(0, "maps") || !q.is(1, "api") || !q.is(3, "json")) return notFound();
        if (q.is(2, "geocode")) {
            // Geocoding here returns only the formatted_address of the one nearest place of the
            // table, with no distance limit, where Google returns several results with address
            // components and geometry. A latlng without exactly two parts gives ZERO_RESULTS, and
            // one that does not parse as numbers throws, giving a 500, where Google answers
            // INVALID_REQUEST.
            String[] ll = q.query.getOrDefault("latlng", "").split(",");
            PlatformState.Place p = ll.length != 2 ? null
                    : state.nearestPlace(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]), Double.MAX_VALUE);
            return json(obj("status", p == null ? "ZERO_RESULTS" : "OK",
                    "results", p == null ? List.of() : List.of(obj("formatted_address", p.address))));
        }
        if (!q.is(2, "directions")) return notFound();
        // Origin and destination must equal a place name of the table, ignoring case, or the
        // answer is NOT_FOUND; the real service accepts any address or coordinates.
        PlatformState.Place from = null, to = null;
        for (PlatformState.Place p : state.places) {
            if (p.name.equalsIgnoreCase(q.query.getOrDefault("origin", ""))) from = p;
            if (p.name.equalsIgnoreCase(q.query.getOrDefault("destination", ""))) to = p;
        }
        if (from == null || to == null) return json(obj("status", "NOT_FOUND", "routes", List.of()));
        // A missing mode counts as transit here, while the real Directions API defaults to
        // driving; transit and every mode but walking and driving are timed at 5 m/s.
        String mode = q.query.getOrDefault("mode", "transit");
        // Distance is the straight line PlatformState.km gives between the two places, not a road
        // route, and duration is metres over a fixed speed: a 6 km trip takes 6000 / 10 = 600 s
        // driving and 6000 / 1.2 = 5000 s walking.
        int metres = (int) Math.round(PlatformState.km(from.lat, from.lng, to.lat, to.lng) * 1000);
        double speed = mode.equals("walking") ? 1.2 : mode.equals("driving") ? 10 : 5;
        JsonObject start = obj("lat", from.lat, "lng", from.lng), end = obj("lat", to.lat, "lng", to.lng);
        // One step covers the whole leg and its polyline points are empty, where Google returns
        // many steps, each with an encoded polyline.
        JsonObject step = obj("distance", obj("value", metres), "duration", obj("value", (int) Math.round(metres / speed)),
                "html_instructions", "Head to <b>" + to.name + "</b>", "start_location", start, "end_location", end,
                "polyline", obj("points", ""));
        JsonObject leg = obj("start_address", from.address, "end_address", to.address, "start_location", start,
                "end_location", end, "steps", List.of(step));
        return json(obj("status", "OK", "routes", List.of(obj("legs", List.of(leg)))));
    }

    /** www.google.cn|com/glm/mmap: the binary cell-id lookup (cid, lac, mnc, mcc before an 8-byte footer). */
    private static Reply cellLookup(Req q) throws IOException {
        if (!q.is(0, "glm") || !q.is(1, "mmap") || q.body.length < 24) return notFound();
        ByteBuffer b = ByteBuffer.wrap(q.body, q.body.length - 24, 16);
        int cid = b.getInt(), lac = b.getInt(), mnc = b.getInt(), mcc = b.getInt();
        PlatformState.Cell cell = null;
        for (PlatformState.Cell c : state.cells) if (c.baseId.equals(mcc + "|" + mnc + "|" + lac + "|" + cid)) cell = c;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(0x000E);
        out.writeByte(0);
        out.writeInt(cell == null ? 1 : 0);
        if (cell != null) {
            out.writeInt((int) Math.round(cell.lat * 1e6));
            out.writeInt((int) Math.round(cell.lng * 1e6));
            out.writeInt(cell.accuracy);
            out.writeInt(0);
            out.writeInt(0);
            out.writeUTF("");
        }
        return new Reply(200, "application/binary", bytes.toByteArray());
    }
}
