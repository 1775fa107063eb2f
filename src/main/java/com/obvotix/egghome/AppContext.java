/*
 * Holds the process-wide state as static fields: the server hosts, the lookup's up flag and the
 * logged-in user. init sets hosts from settings and restores the cookie session and stored user.
 * setServerHost replaces hosts later, and both methods drop the cached Retrofit clients so the
 * next request uses the new hosts. login and logout keep the stored user and the session cookies
 * in step with the user field.
 */
package com.obvotix.egghome;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.ContentRetrofitManager;
import com.obvotix.egghome.api.SessionCookieJar;
import com.obvotix.egghome.api.UserRetrofitManager;
import com.obvotix.egghome.api.response.InitServerHostResp;
import com.obvotix.egghome.bean.User;
import com.obvotix.egghome.utils.PreferenceUtils;

import java.io.File;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * App-wide state: the logged-in user, the server hosts and local folders.
 */
public class AppContext {

    /**
     * Setting (Java system property, else environment variable EGGHOME_SERVER) with the address
     * of the first request, the host lookup; every host starts from it until the lookup answers.
     */
    public static final String SERVER_PROPERTY = "egghome.server";
    /** Setting for the address uploaded pictures are shown from; the server address by default. */
    public static final String CDN_PROPERTY = "egghome.cdn";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    /**
     * These strings are preference keys; renaming one makes a previously stored user unreadable.
     */
    private static final String PREF_USER = "ottapp_u_s_e_r";
    private static final String PREF_USER_ID = "ottapp_u_s_e_r_i_d";
    private static final String PREF_USER_PHOTO = "ottapp_u_s_e_r_photo";

    /**
     * Every host holds the default until init and then setServerHost replace it.
     */
    public static String USER_API_SERVER = DEFAULT_SERVER;
    public static String CONTENT_API_SERVER = DEFAULT_SERVER;
    public static String AD_SERVER = DEFAULT_SERVER;
    public static String CDN_SERVER = DEFAULT_SERVER;
    /** The "up" flag of the host lookup (1: review mode, some entries are hidden). */
    public static int APP_UP = 0;
    public static boolean showAD = false;

    /** Null when nobody is logged in. */
    public static User user;

    /**
     * Called once at start-up: hosts from the settings, then the stored session and user.
     */
    public static void init(Context context) {
        // The property wins over the environment variable. When the property is absent,
        // getProperty returns the second argument, which is itself null if the variable is unset.
        String server = System.getProperty(SERVER_PROPERTY, System.getenv("EGGHOME_SERVER"));
        server = host(TextUtils.isEmpty(server) ? DEFAULT_SERVER : server);
        String cdn = System.getProperty(CDN_PROPERTY);
        USER_API_SERVER = server;
        CONTENT_API_SERVER = server;
        AD_SERVER = server;
        CDN_SERVER = TextUtils.isEmpty(cdn) ? server : host(cdn);
        APP_UP = 0;
        // Retrofit instances built earlier keep their old base URL, so they are dropped here.
        resetClients();
        SessionCookieJar.get().load(context);
        String json = PreferenceUtils.getPrefString(context, PREF_USER, null);
        // A missing stored entry means nobody is logged in.
        user = json == null ? null : new Gson().fromJson(json, User.class);
    }

    /**
     * Takes the hosts named by the host lookup (a missing one keeps its value) and rebuilds the
     * API clients for them.
     */
    public static void setServerHost(InitServerHostResp resp) {
        // An empty or null host in the reply leaves the current value in place.
        if (!TextUtils.isEmpty(resp.getUsersHost())) {
            USER_API_SERVER = host(resp.getUsersHost());
        }
        if (!TextUtils.isEmpty(resp.getContentHost())) {
            CONTENT_API_SERVER = host(resp.getContentHost());
        }
        if (!TextUtils.isEmpty(resp.getAdHost())) {
            AD_SERVER = host(resp.getAdHost());
        }
        APP_UP = resp.getUp();
        // The clients are reset only after every host is updated, so a rebuilt client never sees a
        // half-applied set of hosts.
        resetClients();
    }

    private static void resetClients() {
        ContentRetrofitManager.reset();
        UserRetrofitManager.reset();
        ApiFactory.reset();
    }

    /** "host[:port]" or a full address, without the trailing slash. */
    private static String host(String value) {
        String url = value.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public static boolean isUserLogedin() {
        return user != null;
    }

    /**
     * Keeps the user in memory and in preferences.
     */
    public static void login(User u) {
        user = u;
        Context context = App.getContext();
        PreferenceUtils.setPrefString(context, PREF_USER, new Gson().toJson(u));
        // getUserId reads the user field, so it must already hold u before this line runs.
        PreferenceUtils.setPrefInt(context, PREF_USER_ID, getUserId());
        PreferenceUtils.setPrefString(context, PREF_USER_PHOTO, u.getPic());
    }

    /**
     * Forgets the user and the server session.
     */
    public static void logout() {
        user = null;
        Context context = App.getContext();
        PreferenceUtils.removePref(context, PREF_USER);
        PreferenceUtils.removePref(context, PREF_USER_ID);
        PreferenceUtils.removePref(context, PREF_USER_PHOTO);
        // Clearing the jar also writes the empty set to its stored preferences.
        SessionCookieJar.get().clear();
    }

    /** The user's uid as the servers know it; "" when logged out. */
    public static String getUuid() {
        return user == null || user.getUid() == null ? "" : user.getUid();
    }

    /** The user's numeric id; 0 when logged out. */
    public static int getUserId() {
        // id is boxed, so a user whose id is null still gives 0 instead of failing on unboxing.
        Integer id = user == null ? null : user.getId();
        return id == null ? 0 : id;
    }

    public static String getAppendUserUserAgent() {
        return " egghome/1.0.0";
    }

    /**
     * Hands the session cookies to the WebView for the given page.
     */
    public static void syncCookie(Context context, String url) {
        // An address that cannot be parsed leaves the WebView cookies untouched.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // loadForRequest also drops any expired cookies from the jar as it goes.
        for (Cookie cookie : SessionCookieJar.get().loadForRequest(httpUrl)) {
            cookieManager.setCookie(url, cookie.toString());
        }
        cookieManager.flush();
    }

    /**
     * A picture address: remote and local paths as they are, an upload key under the CDN.
     */
    public static String imgUrl(String path) {
        if (path == null || path.startsWith("http") || path.startsWith("/")) {
            return path;
        }
        return CDN_SERVER + "/" + path;
    }

    /** App folder for kept files, ending with "/". */
    public static String getBasePath() {
        Context context = App.getContext();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        return folder(dir != null ? dir : context.getFilesDir());
    }

    /** Folder for temporary files (thumbnails, covers), ending with "/". */
    public static String getTmpFolderPath() {
        Context context = App.getContext();
        File cache = context.getExternalCacheDir();
        return folder(new File(cache != null ? cache : context.getCacheDir(), "tmp"));
    }

    private static String folder(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }
}
