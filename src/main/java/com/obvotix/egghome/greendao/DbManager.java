/*
 * Keeps one DaoSession in static fields, tied to the application context it was opened with; the
 * method is synchronized so two threads on first use cannot build two sessions.
 */
package com.obvotix.egghome.greendao;

import android.content.Context;

import com.obvotix.egghome.greendao.dao.DaoMaster;
import com.obvotix.egghome.greendao.dao.DaoSession;

/**
 * Opens the local database once per application and hands out its DaoSession.
 */
public class DbManager {

    private static final String DB_NAME = "egghome.db";

    private static Context sAppContext;
    private static DaoSession sDaoSession;

    private DbManager() {
    }

    /**
     * The session is built on first use and kept for the application it was opened with.
     */
    public static synchronized DaoSession getDaoSession(Context context) {
        Context app = context.getApplicationContext();
        // Compared by identity, so a different application context object reopens the database and
        // replaces the cached session.
        if (sDaoSession == null || app != sAppContext) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(app, DB_NAME);
            sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
            sAppContext = app;
        }
        return sDaoSession;
    }
}
