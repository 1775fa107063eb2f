/*
 * Builds Retrofit instances for a given host on top of one OkHttpClient that is created once and
 * never replaced. Every client therefore shares the cookie jar, the auth interceptor and the
 * authenticator. reset drops only the Retrofit instance, so a host change costs nothing but a new
 * Retrofit.
 */
package com.obvotix.egghome.api;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.interceptor.AuthenticationInterceptor;
import com.obvotix.egghome.api.interceptor.TokenAuthenticator;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the content server (AppContext.CONTENT_API_SERVER); also builds the shared HTTP
 * client that both managers use.
 */
public class ContentRetrofitManager {

    /**
     * Built lazily on the first build() call and shared with UserRetrofitManager's instances.
     */
    private static OkHttpClient client;
    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            retrofit = build(AppContext.CONTENT_API_SERVER);
        }
        return retrofit;
    }

    /**
     * Drops the instance so the next call uses the current host.
     */
    public static synchronized void reset() {
        retrofit = null;
    }

    /**
     * Package-private so UserRetrofitManager can use it. It locks on this class, so the two
     * managers never create the client twice.
     */
    static synchronized Retrofit build(String host) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .cookieJar(SessionCookieJar.get())
                    .addInterceptor(new AuthenticationInterceptor())
                    .authenticator(new TokenAuthenticator())
                    .build();
        }
        return new Retrofit.Builder()
                .baseUrl(host.endsWith("/") ? host : host + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
