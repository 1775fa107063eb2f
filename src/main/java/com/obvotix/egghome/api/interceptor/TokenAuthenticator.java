/*
 * OkHttp calls this authenticator when a response is an authentication challenge. It trades the
 * stored refresh token for new tokens through ApiFactory's OAuth service and saves them. It then
 * returns a copy of the failed request carrying the current access token; returning null makes
 * OkHttp give up and deliver the original response.
 */
package com.obvotix.egghome.api.interceptor;

import android.text.TextUtils;

import com.obvotix.egghome.App;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.remote.model.Token;
import com.obvotix.egghome.utils.PreferenceUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import rx.Observer;

public class TokenAuthenticator implements Authenticator {

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // This stays null when no access token is stored, which ends the retry.
        Request updateRequest = null;

        String refresh_token = PreferenceUtils.getPrefString(App.getContext(), "refresh_token", null);
        // With no stored refresh token, no refresh is attempted and the retry uses whatever access
        // token is already saved.
        if (!TextUtils.isEmpty(refresh_token)) {
            Map<String, String> request = new HashMap<>();
            request.put("client_id", "YOUR_CLIENT_ID");
            request.put("client_secret", "YOUR_CLIENT_SECRET");
            request.put("grant_type", "refresh_token");
            request.put("refresh_token", refresh_token);

            // The refresh runs on this thread, so the new tokens are stored before the retry below
            // reads them.
            ApiFactory.getOauthAPI().refreshToken(request)
                    .toBlocking()
                    .subscribe(new Observer<Token>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Token mToken) {
                            // Both tokens are overwritten together, so the next refresh sends the
                            // refresh token this response just issued.
                            if(mToken != null){
                                PreferenceUtils.setPrefString(App.getContext(), "access_token", mToken.getAccessToken());
                                PreferenceUtils.setPrefString(App.getContext(), "refresh_token", mToken.getRefreshToken());
                            }
                        }
                    });
        }

        // This read happens after the refresh has finished, so it sees the new access token when
        // one came.
        String accessToken = PreferenceUtils.getPrefString(App.getContext(), "access_token", null);
        if (!TextUtils.isEmpty(accessToken)) {
            // header replaces the Authorization header that AuthenticationInterceptor put on the
            // failed request.
            updateRequest = response.request()
                    .newBuilder()
                    .header("Authorization", "Bearer " + accessToken)
                    .build();
        }
        return updateRequest;
    }
}
