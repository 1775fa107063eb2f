package com.obvotix.egghome.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.obvotix.egghome.App;
import com.obvotix.egghome.Idle;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.interceptor.AuthenticationInterceptor;
import com.obvotix.egghome.api.interceptor.TokenAuthenticator;
import com.obvotix.egghome.api.remote.UserAPI;
import com.obvotix.egghome.greendao.daoOperate.ReadConfigDaoOpe;
import com.obvotix.egghome.greendao.entity.ReadConfig;
import com.obvotix.egghome.utils.PreferenceUtils;

import java.net.ConnectException;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules of the data layer that every call rests on: the token header, the 401 give-up and refresh, the read marks. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Last request seen by the recording interceptor, after AuthenticationInterceptor has changed
     * it. Every call overwrites it, so read it straight after the call it belongs to.
     */
    private Request sent;

    /** Sends one request through AuthenticationInterceptor and keeps what would go on the wire. */
    private Request send() throws Exception {
        // execute() returns only after the interceptor chain has run, so sent is set by the next
        // line. close() releases the canned body.
        client().newCall(new Request.Builder().url("http://127.0.0.1:1/api/users/info").build()).execute().close();
        return sent;
    }

    /**
     * Interceptors run in the order they are added, so the recorder sees the request as
     * AuthenticationInterceptor left it. It builds its own Response instead of calling
     * chain.proceed, so no connection is ever opened.
     */
    private OkHttpClient client() {
        return new OkHttpClient.Builder()
                .addInterceptor(new AuthenticationInterceptor())
                .addInterceptor(chain -> {
                    sent = chain.request();
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                }).build();
    }

    @Test
    public void storedTokenIsSentAndAbsentWithoutOne() throws Exception {
        // With no stored token there is no Authorization header at all, not even an empty one.
        assertNull(send().header("Authorization"));
        PreferenceUtils.setPrefString(App.getContext(), "access_token", "t0k");
        assertEquals("Bearer t0k", send().header("Authorization"));
        // Read from the sent field of the second send, so the User-Agent is checked on the same
        // request that carried the token.
        assertEquals("egghome/1.0.0", sent.header("User-Agent"));
    }

    @Test
    public void authenticatorGivesUpWithoutTokens() throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:1/").build();
        Response unauthorized = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(401).message("Unauthorized").build();
        // The Route argument is null. With no tokens stored the authenticator returns null, which
        // OkHttp takes as giving up on the 401 instead of retrying.
        assertNull(new TokenAuthenticator().authenticate(null, unauthorized));
    }

    @Test
    public void authenticatorRetriesWithTheRefreshedTokenInPlaceOfTheOld() throws Exception {
        Idle.server();
        PreferenceUtils.setPrefString(App.getContext(), "access_token", "old");
        PreferenceUtils.setPrefString(App.getContext(), "refresh_token", "r1");
        Request request = new Request.Builder().url("http://127.0.0.1:1/").header("Authorization", "Bearer old").build();
        Response unauthorized = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(401).message("Unauthorized").build();
        Request retry = new TokenAuthenticator().authenticate(null, unauthorized);
        // The new access token is read back from preferences, so the test relies only on it
        // differing from "old", not on its value.
        String fresh = PreferenceUtils.getPrefString(App.getContext(), "access_token", null);
        assertNotEquals("old", fresh);
        // headers() returns every Authorization value. A list of exactly one shows the old header
        // was replaced rather than added to.
        assertEquals(Arrays.asList("Bearer " + fresh), retry.headers("Authorization"));
    }

    @Test
    public void passwordsGoInTheBodyNotInTheAddress() throws Exception {
        // Builds the real UserAPI over the recording client. toBlocking().first() makes the call
        // finish before the body is read below.
        new Retrofit.Builder().baseUrl("http://127.0.0.1:1/").client(client())
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(UserAPI.class).updatePassword("u1", "old111", "new222").toBlocking().first();
        Buffer body = new Buffer();
        // Writing the body into an okio Buffer turns the form body into its url-encoded text.
        sent.body().writeTo(body);
        // Only the user id stays in the query string, while both passwords travel in the form
        // body, e.g. old_pwd=old111&pwd=new222.
        assertEquals("POST /api/users/upd_pwd?users=u1 old_pwd=old111&pwd=new222",
                sent.method() + " " + sent.url().encodedPath() + "?" + sent.url().encodedQuery() + " " + body.readUtf8());
    }

    @Test
    public void failedRequestsAreReportedOnTheMainThread() {
        // An HTTP 404 is expected as the server-error toast carrying the code, and a
        // ConnectException as the network-failure toast.
        fail(new HttpException(retrofit2.Response.error(404, ResponseBody.create(null, ""))));
        Idle.until(() -> "服务器错误(404)".equals(ShadowToast.getTextOfLatestToast()));
        fail(new ConnectException());
        Idle.until(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A presenter's request that fails with the error, handled by BaseCallback's default. */
    private static void fail(Throwable error) {
        // Observable.error emits no item, so the empty onNext is never reached and the error goes
        // to the onError that BaseCallback supplies. The presenter's view is a bare Object.
        new BasePresenter<>(new Object()).addSubscription(Observable.error(error), new BaseCallback<Object>() {
            @Override
            public void onNext(Object o) {
            }
        });
    }

    @Test
    public void readMarksAreStoredAndFoundByCodeAndTime() {
        // Null ids let the DAO assign them. The times 100 and 300 lie on either side of the 200
        // used below.
        ReadConfigDaoOpe.insertData(App.getContext(), Arrays.asList(new ReadConfig(null, "a1", 100), new ReadConfig(null, "b2", 300)));
        assertEquals(100, ReadConfigDaoOpe.queryWhere(App.getContext(), "a1").getTime());
        assertNull(ReadConfigDaoOpe.queryWhere(App.getContext(), "zz"));
        // Exactly one of the rows at 100 and 300 matches 200, so the query compares against the
        // bound instead of returning both rows.
        assertEquals(1, ReadConfigDaoOpe.queryTimeWhere(App.getContext(), 200).size());
    }
}
