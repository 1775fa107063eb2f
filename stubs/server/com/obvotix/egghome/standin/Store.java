/*
 * Stand-in for the app's servers (see StandInServer): the in-memory store and the reply helpers.
 */
package com.obvotix.egghome.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Accounts, sessions, uploaded files and the seed data; each route group keeps its own lists
 * beside these.
 */
public class Store {

    /**
     * An account: the fields the app reads of a user (uid, nickname, pic, ...) plus its password;
     * "cash" is what its coins are worth in yuan (COINS_PER_YUAN coins a yuan), kept by addCoins.
     */
    public static class Account extends LinkedHashMap<String, Object> {
        public int id() {
            return ((Number) get("id")).intValue();
        }

        public String uid() {
            return (String) get("uid");
        }

        public int coins() {
            return ((Number) getOrDefault("coins", 0)).intValue();
        }

        public void addCoins(int n) {
            put("coins", coins() + n);
            put("cash", coins() / (double) COINS_PER_YUAN);
        }
    }

    public static final int COINS_PER_YUAN = 10000;

    public final List<Account> accounts = Collections.synchronizedList(new ArrayList<>());
    final Map<String, Account> sessions = new HashMap<>();
    /** Uploaded files by key (OSS object key or generated name). */
    public final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<>());
    /** The content posts: the fields of the app's Post plus category, city, body...; seeded by ContentRoutes. */
    public final List<Map<String, Object>> posts = Collections.synchronizedList(new ArrayList<>());
    /**
     * Comments and replies, on posts ("bubble") and on articles and videos ("post"): id, kind, obj (the post's id),
     * parent (the thread's first comment; null for a comment), user (account id), context, files, digest, time.
     * Every comment route reads and writes these.
     */
    public final List<Map<String, Object>> comments = Collections.synchronizedList(new ArrayList<>());
    /** The accounts that like a thing, by its kind and id ("bubble101", "comment3"). */
    public final Map<String, Set<Integer>> likes = Collections.synchronizedMap(new HashMap<>());
    private final AtomicInteger commentIds = new AtomicInteger();
    /** System messages to accounts: the fields of the app's model.Message; type "2" unread, "1" read. */
    public final List<Map<String, Object>> messages = Collections.synchronizedList(new ArrayList<>());

    /** Sends a message to an account; from is the sender or null for the system. */
    public void message(Account to, Account from, String text) {
        messages.add(map("ms", messages.size() + 1L, "users", to.id(), "receiver", to.id(),
                "sender", from == null ? 0 : from.id(), "senderNickName", from == null ? "系统消息" : from.get("nickname"),
                "senderPic", from == null ? "" : from.get("pic"), "context", text, "type", "2",
                "create_time_str", time(System.currentTimeMillis())));
    }

    /** Keeps the account's comment on the kind's obj, or its reply to parent in parent's thread. */
    public Map<String, Object> comment(String kind, Object obj, Map<String, Object> parent, Account by, String context,
            String files, Object digest) {
        Object thread = parent == null ? null : parent.get("parent") != null ? parent.get("parent") : parent.get("id");
        Map<String, Object> c = map("id", commentIds.incrementAndGet(), "kind", kind, "obj", String.valueOf(obj), "parent", thread,
                "user", by.id(), "context", context, "files", files, "digest", digest, "time", System.currentTimeMillis());
        comments.add(c);
        return c;
    }

    /** The post whose field key has the value (e.g. "code", "id"), or null. */
    public Map<String, Object> post(String key, Object value) {
        synchronized (posts) {
            for (Map<String, Object> p : posts) {
                if (String.valueOf(p.get(key)).equals(String.valueOf(value))) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Coin records, oldest first: users (account id), add_money, digest, create_time_str, type
     * (1 reading and sharing, 2 apprentices, 3 other), kind (a task type or another word), time.
     */
    public final List<Map<String, Object>> profits = Collections.synchronizedList(new ArrayList<>());

    /** Gives (or takes, when negative) coins and records it; the gains add up in "accumulated_money". */
    public void earn(Account a, int coins, int type, String kind, String digest) {
        long now = System.currentTimeMillis();
        a.addCoins(coins);
        a.put("accumulated_money", ((Number) a.getOrDefault("accumulated_money", 0)).longValue() + Math.max(0, coins));
        profits.add(map("users", a.id(), "add_money", coins, "digest", digest, "create_time_str", time(now),
                "type", type, "kind", kind, "time", now));
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    /** Whether the record's "time" (ms) is today. */
    public static boolean today(Map<String, Object> record) {
        return time((Long) record.get("time")).startsWith(LocalDate.now().toString());
    }

    public synchronized Account register(String mobile, String password) {
        Account a = new Account();
        a.put("id", accounts.size() + 1);
        a.put("uid", "u" + (1000 + accounts.size() + 1));
        a.put("phone_number", mobile);
        a.put("password", password);
        a.put("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        a.put("pic", "");
        a.put("gender", "");
        a.put("signature", "");
        a.put("coins", 0);
        a.put("cash", 0);
        a.put("invite_code", String.valueOf(100000 + accounts.size() + 1));
        accounts.add(a);
        return a;
    }

    public synchronized Account find(String key, Object value) {
        if (value == null || "".equals(value)) {
            return null;
        }
        for (Account a : accounts) {
            if (String.valueOf(value).equals(String.valueOf(a.get(key)))) {
                return a;
            }
        }
        return null;
    }

    /** A request's account: the session's, else the one whose uid the app sent (its "users" parameter). */
    public Account who(Account session, String uid) {
        return session != null ? session : find("uid", uid);
    }

    synchronized String newSession(Account a) {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, a);
        return sid;
    }

    /** The seed data file stubs/server/NAME.json. */
    public static JsonObject seed(String name) {
        try {
            byte[] data = Files.readAllBytes(Paths.get("stubs/server/" + name + ".json"));
            return new JsonParser().parse(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed " + name, e);
        }
    }

    /** {"success": true, "msg": "ok"} plus the given key/value pairs. */
    public static Map<String, Object> ok(Object... pairs) {
        Map<String, Object> m = map(pairs);
        m.put("success", true);
        m.putIfAbsent("msg", "ok");
        return m;
    }

    public static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", false);
        m.put("msg", msg);
        return m;
    }

    public static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    /** Page number page (from 1) of size items; an empty list past the end. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
