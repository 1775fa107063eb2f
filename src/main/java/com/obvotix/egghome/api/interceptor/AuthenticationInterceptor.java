/*
 * Adds the stored bearer token and the app's user agent to each outgoing request, then passes it
 * down the OkHttp chain.
 */
package com.obvotix.egghome.api.interceptor;

import android.text.TextUtils;

import com.obvotix.egghome.App;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthenticationInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();

        String accessToken = PreferenceUtils.getPrefString(App.getContext(), "access_token", null);
        // If no token is stored, or it is empty, the request goes out without an Authorization
        // header.
        if (!TextUtils.isEmpty(accessToken)) {
            builder.header("Authorization", "Bearer " + accessToken);
        }
        // header replaces any User-Agent the caller set.
        builder.header("User-Agent", AppContext.getAppendUserUserAgent());
        Request request = builder.build();
        return chain.proceed(request);
    }
}
