/* Stand-in for the vendor's tracker platform (its data side): what the platform keeps in memory (users,
 * devices with their positions and purifier readings, SIM cards, recharges, notifications, share
 * messages, security questions, app version, places) loaded from stubs/server/data.json, and what a device does
 * with a command it is sent. PlatformServer answers the app's HTTP requests from it. Tests read and change
 * it through PlatformServer.state(). */
package stubs.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformState {
    public static final long MINUTE = 60_000L, DAY = 86_400_000L;
    /** A trip ends where two positions are further apart than this. */
    public static final long TRIP_GAP = 5 * MINUTE;

    public List<User> users = new ArrayList<>();
    public List<Device> devices = new ArrayList<>();
    public List<SimCard> simCards = new ArrayList<>();
    public List<Recharge> recharges = new ArrayList<>();
    public List<Notice> notifications = new ArrayList<>();
    public List<Share> shares = new ArrayList<>();
    public List<QuestionDef> questions = new ArrayList<>();
    public Customer customer;
    public String shopUrl;
    public String adImage;
    public Wechat wechat;
    public App app;
    public List<Firmware> firmware = new ArrayList<>();
    public List<Cell> cells = new ArrayList<>();
    public List<Place> places = new ArrayList<>();
    public List<Weather> weather = new ArrayList<>();
    /** Feedback sent from the app (User/Notifications/Advice form: title, content, fromUserAccount). */
    public List<Map<String, String>> advice = new ArrayList<>();
    /** The last SMS verification code issued for each phone number. */
    public Map<String, String> smsCodes = new HashMap<>();
    /** Folder of data.json; the images named in the data are read from it. */
    public transient File dir;
    final transient Random random = new Random();
    /** Last id handed out for a share, notification or security question (ids are never reused). */
    transient int lastId;

    public static class User {
        public String account, sec, password, name, cellphone, telephone = "", email = "", address = "", remark = "";
        public long expires;
        public double trackerLimit;
        /** Platform name ("qq", "wechatmoments") to that platform's user id. */
        public Map<String, String> thirdParty = new HashMap<>();
        public String avatar;
        /** Picture uploaded through User/photo; null until then. */
        public byte[] photo;
        public String token;
        public List<UserQuestion> safeQuestions = new ArrayList<>();
    }

    public static class UserQuestion {
        public int userQuestionId, questionId;
        public String answer;
    }

    public static class QuestionDef {
        public int questionId;
        public String question;
    }

    public static class Relation {
        public String user;
        /** 99 = owner, others = shared. */
        public int permission;

        public Relation(String user, int permission) {
            this.user = user;
            this.permission = permission;
        }
    }

    public static class Trip {
        public long start;
        public int stepS;
        public List<double[]> points = new ArrayList<>();
    }

    public static class Position {
        public long time;
        public double lat, lng, speed, direction;
    }

    public static class Reading {
        public long at;
        public double temperature, humidity, pm25, co, voltage, runtime;
    }

    public static class Command {
        public String code, param, user;
        public int status;
        /** When the command reached the device. */
        public long sent;
        public String text = "";
        /** Code the device reports for the step it is at (OTA reports several in turn). */
        public String reportCode;
    }

    public static class Device {
        public String sssid, imei, name, simNumber, iccid, password, iconName, firmware, cell;
        public int typeId, fan, filterLifeDays;
        public long expires, filterInstalled;
        public boolean online, power, anion, gpsRecord;
        public List<Relation> relations = new ArrayList<>();
        public Map<String, String> eep = new LinkedHashMap<>();
        public List<Trip> trips = new ArrayList<>();
        public List<Reading> readings = new ArrayList<>();
        /** Positions made from the trips at load time, oldest first. */
        public List<Position> positions = new ArrayList<>();
        /** Time ranges the user removed from the history ({from, to}). */
        public List<long[]> hidden = new ArrayList<>();
        public String alarmThresholds = "";
        /** The last command sent to the device and how far it got. */
        public Command command;

        public Relation relation(String sec) {
            for (Relation r : relations) if (r.user.equals(sec)) return r;
            return null;
        }

        public String owner() {
            for (Relation r : relations) if (r.permission == 99) return r.user;
            return null;
        }

        public Reading latest() {
            Reading last = null;
            for (Reading r : readings) if (last == null || r.at > last.at) last = r;
            return last;
        }

        public Position lastPosition() {
            return positions.isEmpty() ? null : positions.get(positions.size() - 1);
        }

        public int filterLeft(long now) {
            if (filterLifeDays <= 0) return 0;
            long used = (now - filterInstalled) / DAY;
            return (int) Math.max(0, 100 - used * 100 / filterLifeDays);
        }

        /** The purifier's sensor values as it reports them: {address, value}, addresses 0xA001..0xA011. */
        public List<double[]> sensors(long now) {
            List<double[]> list = new ArrayList<>();
            Reading r = latest();
            if (r == null) return list;
            int aqi = aqi(r.pm25);
            int left = filterLeft(now);
            int state = (r.voltage < 11.7 ? 0x100 : 0) | (power ? 0 : 0x200) | (anion ? 0 : 0x800) | (left <= 0 ? 0x2 : 0);
            double[][] values = {{0xA001, r.temperature / 100}, {0xA002, r.humidity}, {0xA003, fan}, {0xA004, r.pm25},
                    {0xA005, aqi}, {0xA006, level(aqi)}, {0xA007, r.voltage}, {0xA008, r.co}, {0xA009, r.runtime},
                    {0xA010, left}, {0xA011, state}};
            for (double[] v : values) list.add(v);
            return list;
        }

        public boolean isHidden(long time) {
            for (long[] h : hidden) if (time >= h[0] && time <= h[1]) return true;
            return false;
        }

        /** Positions in [from, to] the user has not removed. */
        public List<Position> history(long from, long to, boolean fromInclusive) {
            List<Position> list = new ArrayList<>();
            for (Position p : positions)
                if ((fromInclusive ? p.time >= from : p.time > from) && p.time <= to && !isHidden(p.time)) list.add(p);
            return list;
        }

        /** The positions in [from, to] cut into trips where the device stood still longer than TRIP_GAP. */
        public List<List<Position>> tripsBetween(long from, long to) {
            List<List<Position>> result = new ArrayList<>();
            List<Position> current = new ArrayList<>();
            for (Position p : history(from, to, true)) {
                if (!current.isEmpty() && p.time - current.get(current.size() - 1).time > TRIP_GAP) {
                    if (current.size() > 1) result.add(current);
                    current = new ArrayList<>();
                }
                current.add(p);
            }
            if (current.size() > 1) result.add(current);
            return result;
        }

        void buildPositions() {
            positions.clear();
            for (Trip t : trips) {
                for (int i = 0; i < t.points.size(); i++) {
                    double[] pt = t.points.get(i);
                    Position p = new Position();
                    p.time = t.start + i * t.stepS * 1000L;
                    p.lat = pt[0];
                    p.lng = pt[1];
                    if (i > 0) {
                        double[] prev = t.points.get(i - 1);
                        p.speed = km(prev[0], prev[1], pt[0], pt[1]) / (t.stepS / 3600.0);
                        p.direction = bearing(prev[0], prev[1], pt[0], pt[1]);
                    }
                    positions.add(p);
                }
            }
            positions.sort(Comparator.comparingLong(p -> p.time));
        }
    }

    public static class SimCard {
        public String sssid, cardno, iccid, status, packageType;
        @SerializedName("package")
        public String packageName;
        public long activated, valid, usedKb;
        public double balance;
        public List<Pkg> packages = new ArrayList<>();

        /** Data left on the card in KB (packages whose type names data, 流量). */
        public long dataLeftKb() {
            long kb = 0;
            for (Pkg p : packages) if (p.ptype.contains("流量")) kb += p.allowance;
            return kb;
        }
    }

    public static class Pkg {
        public String ptype;
        public long allowance;
    }

    public static class Recharge {
        public int autoId, success, money;
        public String sssid, tradeNo, transactionId, remark;
        public long at, expiredOld, expiredNew;
    }

    public static class Notice {
        public int id, type;
        public String sssid, user, title, text;
        public long at;
        public boolean read;
    }

    public static class Share {
        /** 8008 shared with you, 8018 asks you for your device, 8019 you were unbound, 8020 your request was accepted. */
        public int id, type;
        public String from, to, imei;
        public long at;
        public boolean confirmed;
    }

    public static class Customer {
        public String customerCompany, customerContact, customerPhone, customerAddr, customerTitle;
        public boolean hideCustomerFunction;
    }

    public static class Wechat {
        public String appId, partnerId, key;
        public int centsPerYear;
    }

    public static class App {
        public int versionCode, apkSize;
        public String versionName, built, description, simpleUrl;
        public List<DefineInfo> defineInfoList = new ArrayList<>();
    }

    public static class DefineInfo {
        public String companyName, versionName, updateName, description;
        public int versionCode;
    }

    public static class Firmware {
        public int typeId;
        public String typeName, version;
    }

    public static class Cell {
        public String baseId;
        public double lat, lng;
        public int accuracy;
    }

    /** A place of the places table: the platform's addresses, and what the map stand-ins geocode and search. */
    public static class Place {
        public double lat, lng;
        public String name, province, city, address;
    }

    public static class Weather {
        public List<String> names = new ArrayList<>();
        public String weather, airCondition;
        public int pollutionIndex, aqi;
    }

    /** Reads data.json; times in it ("-5m", "-1d 08:00:00", "+20d") are taken relative to now. */
    public static PlatformState load(File file) throws IOException {
        long now = System.currentTimeMillis();
        JsonDeserializer<Long> time = (json, type, ctx) ->
                json.getAsJsonPrimitive().isNumber() ? json.getAsLong() : at(json.getAsString(), now);
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(long.class, time)
                .registerTypeAdapter(Long.class, time)
                .create();
        PlatformState s;
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            s = gson.fromJson(in, PlatformState.class);
        }
        s.dir = file.getAbsoluteFile().getParentFile();
        for (Device d : s.devices) d.buildPositions();
        return s;
    }

    /** A fresh copy of stubs/server/data.json (or the file -Dplatform.data names). */
    public static PlatformState data() {
        try {
            return load(new File(System.getProperty("platform.data", "stubs/server/data.json")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static PlatformState placesTable;

    /** The data as first read, kept for the map stand-ins, which geocode and search its places on each call
     *  (a location fix comes every second), with or without the server running. */
    public static synchronized PlatformState placesTable() {
        if (placesTable == null) placesTable = data();
        return placesTable;
    }

    static long at(String spec, long now) {
        Matcher m = Pattern.compile("([+-]\\d+)m").matcher(spec);
        if (m.matches()) return now + Long.parseLong(m.group(1)) * MINUTE;
        m = Pattern.compile("([+-]\\d+)d(?: (\\d\\d):(\\d\\d)(?::(\\d\\d))?)?").matcher(spec);
        if (!m.matches()) throw new JsonParseException("Not a time: " + spec);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
        c.set(Calendar.MINUTE, m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
        c.set(Calendar.SECOND, m.group(4) == null ? 0 : Integer.parseInt(m.group(4)));
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
        return c.getTimeInMillis();
    }

    /** A user by account (login name / phone) or by user_account_sec. */
    public User user(String key) {
        if (key == null) return null;
        for (User u : users) if (key.equals(u.sec) || key.equals(u.account)) return u;
        return null;
    }

    /** A device by its sssid or its IMEI. */
    public Device device(String key) {
        if (key == null) return null;
        for (Device d : devices) if (key.equals(d.sssid) || key.equals(d.imei)) return d;
        return null;
    }

    public List<Device> devicesOf(User u) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices) if (d.relation(u.sec) != null) list.add(d);
        return list;
    }

    public SimCard sim(String sssid) {
        for (SimCard c : simCards) if (c.sssid.equals(sssid)) return c;
        return null;
    }

    public String questionText(int questionId) {
        for (QuestionDef q : questions) if (q.questionId == questionId) return q.question;
        return null;
    }

    public Place nearestPlace(double lat, double lng, double withinKm) {
        Place best = null;
        for (Place p : places)
            if (km(lat, lng, p.lat, p.lng) <= withinKm && (best == null || km(lat, lng, p.lat, p.lng) < km(lat, lng, best.lat, best.lng)))
                best = p;
        return best;
    }

    public String newSec() {
        String sec;
        do sec = String.format("%016X", random.nextLong()); while (user(sec) != null);
        return sec;
    }

    public String newSssid() {
        int max = 100000;
        for (Device d : devices) max = Math.max(max, Integer.parseInt(d.sssid));
        return String.valueOf(max + 1);
    }

    /** A new id for a share, notification or security answer, above every id in the data. */
    public int newId() {
        for (Share s : shares) lastId = Math.max(lastId, s.id);
        for (Notice n : notifications) lastId = Math.max(lastId, n.id);
        for (User u : users) for (UserQuestion q : u.safeQuestions) lastId = Math.max(lastId, q.userQuestionId);
        return ++lastId;
    }

    public Share share(String from, String to, String imei, int type) {
        Share s = new Share();
        s.id = newId();
        s.from = from;
        s.to = to;
        s.imei = imei;
        s.type = type;
        s.at = System.currentTimeMillis();
        shares.add(s);
        return s;
    }

    /** Sends a command to a device: it waits there until the next ResponseResult poll runs it. */
    public void send(Device d, String user, String code, String param) {
        Command c = new Command();
        c.code = code;
        c.reportCode = code;
        c.param = param == null ? "" : param;
        c.user = user;
        c.sent = System.currentTimeMillis();
        d.command = c;
    }

    /** One poll of a device: it runs its waiting command (an OTA reports the step it has reached by now). */
    public void poll(Device d, long now) {
        Command c = d.command;
        if (c == null || c.status != 0) return;
        if (c.code.equals("FC5")) {
            otaStep(d, c, now);
            return;
        }
        c.status = 1;
        c.text = run(d, c, now);
    }

    private static final String[][] OTA_STEPS = {{"FC6", "OTACHECK"}, {"FC7", "OTACONNECT"}, {"FC1", "OTADATA|25"},
            {"FC1", "OTADATA|50"}, {"FC1", "OTADATA|75"}, {"FC1", "OTADATA|100"}};

    /** How long a device takes for each step of a firmware update. */
    public static final long OTA_STEP_MS = 800;

    private void otaStep(Device d, Command c, long now) {
        String[] p = c.param.split(",");
        String target = p.length == 3 ? p[0] : "";
        boolean known = false;
        for (Firmware f : firmware) known |= f.typeId == d.typeId && f.version.equals(target);
        int stage = (int) ((now - c.sent) / OTA_STEP_MS);
        if (known && stage < OTA_STEPS.length) {
            c.reportCode = OTA_STEPS[stage][0];
            c.text = OTA_STEPS[stage][1];
            return;
        }
        c.reportCode = "FC3";
        c.status = 1;
        if (known) {
            d.firmware = target;
            c.text = "OTASUCCESS|" + target;
        } else {
            c.text = "OTAFAILED|" + d.firmware;
        }
    }

    private String run(Device d, Command c, long now) {
        String p = c.param;
        switch (c.code) {
            case "A10": {
                Reading last = d.latest();
                if (last == null) return "Error";
                Reading r = new Reading();
                r.at = now;
                r.temperature = last.temperature;
                r.humidity = last.humidity;
                r.pm25 = last.pm25;
                r.co = last.co;
                r.voltage = last.voltage;
                r.runtime = last.runtime + (d.power ? (now - last.at) / MINUTE : 0);
                d.readings.add(r);
                return "AQI " + aqi(r.pm25);
            }
            case "D90":
                if (!p.equals("1") && !p.equals("2")) return "Error";
                d.power = p.equals("1");
                return d.power ? "POWER ON" : "POWER OFF";
            case "D91":
                if (!d.power || !p.matches("[1-4]")) return "Error";
                d.fan = Integer.parseInt(p);
                return "FAN " + d.fan;
            case "D92":
                if (!p.matches("([0-9A-Fa-f]{16})*")) return "Digit format error!";
                d.eep.put("FE30", p.toUpperCase(Locale.ROOT));
                return "TIMERS " + p.length() / 16;
            case "D98": {
                if (!p.matches("\\d+")) return "Digit format error!";
                String table = d.eep.getOrDefault("FE30", "");
                StringBuilder kept = new StringBuilder();
                for (int i = 0; i + 16 <= table.length(); i += 16)
                    if (Integer.parseInt(table.substring(i + 2, i + 4), 16) != Integer.parseInt(p))
                        kept.append(table, i, i + 16);
                if (kept.length() == table.length()) return "Error";
                d.eep.put("FE30", kept.toString());
                return "TIMERS " + kept.length() / 16;
            }
            case "D96":
                if (!p.matches("[0-9A-Fa-f]{26}")) return "Digit format error!";
                d.alarmThresholds = p.toUpperCase(Locale.ROOT);
                return "ALARM " + d.alarmThresholds;
            case "E91":
                return d.firmware;
            case "A75": {
                String[] sms = p.split(",");
                SimCard card = sim(d.sssid);
                if (sms.length < 3 || !sms[0].equals("sms") || card == null) return "Error";
                String reply = carrierReply(d, card, sms[2]);
                Notice n = new Notice();
                n.id = newId();
                n.type = 1303;
                n.sssid = d.sssid;
                n.user = c.user;
                n.title = sms[1];
                n.text = reply;
                n.at = now;
                notifications.add(n);
                return reply;
            }
            default:
                return "Error";
        }
    }

    /** What the carrier texts back to the device for a query: balance, data or card information. */
    private String carrierReply(Device d, SimCard card, String query) {
        String balanceText = ascii(d.eep.getOrDefault("FE35", "")), dataText = ascii(d.eep.getOrDefault("FE36", ""));
        if (query.equals(balanceText) || query.equals("YE") || query.equals("102"))
            return String.format(Locale.ROOT, "%s: balance %.2f yuan", card.cardno, card.balance);
        if (query.equals(dataText) || query.equals("CXLL") || query.equals("108"))
            return String.format(Locale.ROOT, "%s: data left %.1f MB, used %.1f MB", card.cardno, card.dataLeftKb() / 1024.0, card.usedKb / 1024.0);
        return String.format(Locale.ROOT, "%s: %s, %s, valid until %tF", card.cardno, card.status, card.packageName, card.valid);
    }

    static String ascii(String hex) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i + 2 <= hex.length(); i += 2) s.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        return s.toString();
    }

    /** China's AQI from PM2.5 (µg/m³), by the IAQI breakpoints. */
    public static int aqi(double pm25) {
        double[] c = {0, 35, 75, 115, 150, 250, 350, 500};
        int[] i = {0, 50, 100, 150, 200, 300, 400, 500};
        for (int k = 1; k < c.length; k++)
            if (pm25 <= c[k]) return (int) Math.ceil(i[k - 1] + (i[k] - i[k - 1]) * (pm25 - c[k - 1]) / (c[k] - c[k - 1]));
        return 500;
    }

    /** Air quality level 1 (best) .. 5 (bad) in bands of 50. */
    public static int level(int aqi) {
        return aqi <= 50 ? 1 : aqi <= 100 ? 2 : aqi <= 150 ? 3 : aqi <= 200 ? 4 : 5;
    }

    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double y = Math.sin(Math.toRadians(lng2 - lng1)) * Math.cos(Math.toRadians(lat2));
        double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                - Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lng2 - lng1));
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
