/*
 * Acts as the one cookie store for every OkHttp client, keyed so that a newer cookie with the same
 * name, domain and path replaces the older one. load must run before anything is stored; until
 * then save does nothing and cookies live only in memory. Each cookie is stored as its rebuilt
 * origin plus its header text, so it can be parsed again after a restart.
 */
package com.obvotix.egghome.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the servers' cookies (the login session) for every request and across restarts.
 */
public class SessionCookieJar implements CookieJar {

    private static final String PREFS_FILE = "session_cookies";
    private static final String KEY = "cookies";
    private static final SessionCookieJar INSTANCE = new SessionCookieJar();

    /**
     * The key is name@domain+path, so a cookie set again replaces the old one. Insertion order
     * decides the order in which cookies are sent.
     */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();
    /**
     * Stays null until load() runs, which makes save() a no-op until then.
     */
    private SharedPreferences prefs;

    public static SessionCookieJar get() {
        return INSTANCE;
    }

    /**
     * Replaces the cookies held in memory with the stored ones.
     */
    public synchronized void load(Context context) {
        prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        cookies.clear();
        for (String line : prefs.getStringSet(KEY, new HashSet<String>())) {
            // Each stored line is "origin\ncookie header", as written by save().
            int cut = line.indexOf('\n');
            HttpUrl url = HttpUrl.parse(line.substring(0, cut));
            // Lines whose origin or cookie cannot be parsed are dropped silently.
            Cookie cookie = url == null ? null : Cookie.parse(url, line.substring(cut + 1));
            if (cookie != null) {
                cookies.put(key(cookie), cookie);
            }
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        for (Cookie cookie : list) {
            // A cookie that arrives already expired is how a server deletes one, so it removes the
            // stored entry.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                cookies.remove(key(cookie));
            } else {
                cookies.put(key(cookie), cookie);
            }
        }
        save();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Iterator<Cookie> it = cookies.values().iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            // Expired cookies are removed only in memory here, without a save. The stored copy
            // keeps them until the next save.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /**
     * Forgets every cookie, which ends the server session.
     */
    public synchronized void clear() {
        cookies.clear();
        save();
    }

    private void save() {
        if (prefs == null) {
            return;
        }
        Set<String> lines = new HashSet<>();
        for (Cookie cookie : cookies.values()) {
            String origin = (cookie.secure() ? "https://" : "http://") + cookie.domain() + cookie.path();
            lines.add(origin + "\n" + cookie.toString());
        }
        // apply() writes in the background; the in-memory map is what requests read.
        prefs.edit().putStringSet(KEY, lines).apply();
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }
}
