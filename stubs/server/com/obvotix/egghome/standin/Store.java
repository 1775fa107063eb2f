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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts, sessions, uploaded files and the seed data; each route group keeps its own lists
 * beside these.
 */
public class Store {

    /** An account: the fields the app reads of a user (uid, nickname, pic, ...) plus its password. */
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
        }
    }

    public final List<Account> accounts = Collections.synchronizedList(new ArrayList<>());
    final Map<String, Account> sessions = new HashMap<>();
    /** Uploaded files by key (OSS object key or generated name). */
    public final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<>());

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
