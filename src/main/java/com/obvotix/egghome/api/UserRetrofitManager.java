/*
 * Holds the users-server Retrofit, built through ContentRetrofitManager.build so it shares the
 * same HTTP client and cookie session.
 */
package com.obvotix.egghome.api;

import com.obvotix.egghome.AppContext;

import retrofit2.Retrofit;

/**
 * Retrofit for the users server (AppContext.USER_API_SERVER).
 */
public class UserRetrofitManager {

    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            // The host is read only when the instance is rebuilt, which is why AppContext resets
            // this after a host change.
            retrofit = ContentRetrofitManager.build(AppContext.USER_API_SERVER);
        }
        return retrofit;
    }

    /**
     * Drops the instance so the next call uses the current host.
     */
    public static synchronized void reset() {
        retrofit = null;
    }
}
