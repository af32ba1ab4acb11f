// Stand-in for the app's backend: its in-memory data. Users, SMS codes "sent" by the stand-in SMS
// gateway, uploaded files, plus per-area tables; seeded from stubs/server/seed.json (what only the
// server's staff would create). All methods are synchronized on the store, and StubServer runs every
// route handler while holding that same lock, so handlers may read and change the store freely.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    /** How long an SMS code stays valid. */
    public static final long CODE_TTL_MS = 10 * 60 * 1000L;
    /** Results of {@link #checkCode}; 5 and 6 are also the states home/loginin/xiugai answers. */
    public static final int CODE_OK = 1, CODE_WRONG = 5, CODE_EXPIRED = 6;

    /** A registered user. Fields are changed by handlers (they hold the store's lock). */
    public static final class User {
        public final String uid;
        public String phone;
        public String password;
        public String nick_name;
        public String sex = "";
        public String head_portrait = "";
        /** 缘宝, whole units; 0 for a new user. */
        public int balance;
        /** 1 approved agent, 2 applying, 3 not applied, 4 refused. */
        public int sharestatus = 3;
        public String pay_points = "0.00";

        User(String uid, String phone, String password, String nickName) {
            this.uid = uid;
            this.phone = phone;
            this.password = password;
            this.nick_name = nickName == null ? "" : nickName;
        }

        /** The UserBean shape the app parses (no password); balance as a string of an integer. */
        public Map<String, Object> toJson() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", uid);
            m.put("phone", phone);
            m.put("nick_name", nick_name);
            m.put("sex", sex);
            m.put("head_portrait", head_portrait);
            m.put("balance", String.valueOf(balance));
            m.put("sharestatus", sharestatus);
            return m;
        }
    }

    private static final class Code {
        final String code;
        final long sentAt;

        Code(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Set<String> resetVerified = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Long> sequences = new HashMap<>();
    private final Map<String, List<Object>> tables = new HashMap<>();

    public Store(JsonObject seed) {
        this.seed = seed;
    }

    /** Reads the seed from the file named by -Dstub.seed, else stubs/server/seed.json (or seed.json) in the working directory. */
    public static Store load() {
        String named = System.getProperty("stub.seed");
        File file = null;
        if (named != null && !named.isEmpty()) {
            file = new File(named);
        } else {
            for (String candidate : new String[]{"stubs/server/seed.json", "seed.json"}) {
                if (new File(candidate).isFile()) {
                    file = new File(candidate);
                    break;
                }
            }
        }
        if (file == null || !file.isFile()) {
            throw new IllegalStateException("StubServer seed not found: "
                    + (file != null ? file.getAbsolutePath() : "stubs/server/seed.json under " + new File("").getAbsolutePath())
                    + " (run from the project root or set -Dstub.seed=<path>)");
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new Store(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("StubServer seed unreadable: " + file.getAbsolutePath() + ": " + e, e);
        }
    }

    // ---- seed ----------------------------------------------------------------------------------

    /** The whole parsed seed.json (do not change it). */
    public JsonObject seed() {
        return seed;
    }

    /** A seed section that is an array; an empty array when the section is missing. */
    public JsonArray seedArray(String section) {
        JsonElement e = seed.get(section);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A seed section that is an object; an empty object when the section is missing. */
    public JsonObject seedObject(String section) {
        JsonElement e = seed.get(section);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    // ---- users ---------------------------------------------------------------------------------

    /** Registers a user and returns the new uid (a string of an increasing number). */
    public synchronized String addUser(String phone, String password, String nickName) {
        if (userByPhone(phone) != null) {
            throw new IllegalStateException("phone already registered: " + phone);
        }
        String uid = String.valueOf(nextId("uid"));
        users.put(uid, new User(uid, phone, password, nickName));
        return uid;
    }

    public synchronized User user(String uid) {
        return uid == null ? null : users.get(uid.trim());
    }

    public synchronized User userByPhone(String phone) {
        if (phone == null) {
            return null;
        }
        for (User u : users.values()) {
            if (phone.trim().equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** Adds 缘宝 to a balance. Only test code calls this: the stand-in never fakes a payment. */
    public synchronized void credit(String uid, int amount) {
        User u = user(uid);
        if (u == null) {
            throw new IllegalArgumentException("no user " + uid);
        }
        u.balance += amount;
    }

    /** Table of 缘宝 spending records {uid, con_content, amount, add_time} (home/userinfo/xiaofei lists them). */
    public static final String SPENDING = "spending";

    /** As charge(uid, amount), recording what the 缘宝 bought in the user's spending records. */
    public synchronized boolean charge(String uid, int amount, String what) {
        if (!charge(uid, amount)) {
            return false;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("uid", uid.trim());
        r.put("con_content", what == null || what.isEmpty() ? "缘宝消费" : what);
        r.put("amount", String.valueOf(amount));
        r.put("add_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date()));
        this.<Map<String, Object>>table(SPENDING).add(r);
        return true;
    }

    /** Takes 缘宝 for a purchase; false (and nothing taken) when the user is unknown or the balance is short. */
    public synchronized boolean charge(String uid, int amount) {
        User u = user(uid);
        if (u == null || amount < 0 || u.balance < amount) {
            return false;
        }
        u.balance -= amount;
        return true;
    }

    // ---- SMS codes (stand-in SMS gateway) ------------------------------------------------------

    /** "Sends" a new random 6-digit code to the phone (logged on stderr, as no SMS leaves) and returns it. */
    public synchronized String sendCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, new Code(code, System.currentTimeMillis()));
        System.err.println("[StubServer] SMS to " + phone + ": code " + code);
        return code;
    }

    /** The last code "sent" to the phone, null when none. */
    public synchronized String lastCode(String phone) {
        Code c = codes.get(phone);
        return c == null ? null : c.code;
    }

    /** CODE_OK, CODE_WRONG (none sent or different) or CODE_EXPIRED. Does not use the code up. */
    public synchronized int checkCode(String phone, String code) {
        Code c = codes.get(phone);
        if (c == null || code == null || !c.code.equals(code.trim())) {
            return CODE_WRONG;
        }
        if (System.currentTimeMillis() - c.sentAt > CODE_TTL_MS) {
            return CODE_EXPIRED;
        }
        return CODE_OK;
    }

    /** Uses the phone's code up. */
    public synchronized void useCode(String phone) {
        codes.remove(phone);
    }

    /** Marks that the phone passed the forgotten-password code check (home/loginin/xiugai). */
    public synchronized void allowPasswordReset(String phone) {
        resetVerified.add(phone);
    }

    /** True once after allowPasswordReset (home/loginin/gaimi uses it up). */
    public synchronized boolean takePasswordReset(String phone) {
        return resetVerified.remove(phone);
    }

    // ---- files ---------------------------------------------------------------------------------

    /** Keeps uploaded bytes and returns their new path "/upload/<n>.<ext>". */
    public synchronized String putFile(String ext, byte[] bytes) {
        String path = "/upload/" + nextId("upload") + "." + ext;
        files.put(path, bytes);
        return path;
    }

    /** Bytes stored under a path such as "/upload/3.jpg", null when none. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---- for the area routes -------------------------------------------------------------------

    /** Next number (1, 2, 3...) of a named sequence, e.g. nextId("moment"). */
    public synchronized long nextId(String sequence) {
        Long n = sequences.get(sequence);
        long next = n == null ? 1 : n + 1;
        sequences.put(sequence, next);
        return next;
    }

    /** A named list for an area's data (created empty on first use), e.g. table("moments"). */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> table(String name) {
        List<Object> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return (List<T>) t;
    }
}
