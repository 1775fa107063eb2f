/*
 * Supplies the OSS SDK with temporary credentials by calling the STS address over HTTP each time a
 * token is needed. The request carries the same session cookies and auth interceptor as the API
 * clients, so it runs as the logged-in user. Every failure reaches the SDK as a ClientException.
 */
package com.obvotix.egghome.api.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvotix.egghome.api.SessionCookieJar;
import com.obvotix.egghome.api.interceptor.AuthenticationInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches temporary OSS credentials from the STS address of the users server. The reply is a JSON
 * object with AccessKeyId, AccessKeySecret, SecurityToken and Expiration (ISO 8601 GMT).
 */
public class STSGetter extends OSSFederationCredentialProvider {

    private final String stsServer;

    public STSGetter(String stsServer) {
        this.stsServer = stsServer;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        // A new client is built on each call. It shares the cookie jar and interceptor with the
        // API clients but uses OkHttp's default timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(SessionCookieJar.get())
                .addInterceptor(new AuthenticationInterceptor())
                .build();
        Request request = new Request.Builder().url(stsServer).build();
        // The call is synchronous, and the response is closed by try-with-resources on every path.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new ClientException("STS request failed: " + response.code());
            }
            // A missing field makes get() return null and then fail, which the generic catch below
            // wraps as a ClientException.
            JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
            return new OSSFederationToken(json.get("AccessKeyId").getAsString(),
                    json.get("AccessKeySecret").getAsString(),
                    json.get("SecurityToken").getAsString(),
                    json.get("Expiration").getAsString());
        } catch (ClientException e) {
            // Rethrown as is, so the status-code message above is not wrapped a second time.
            throw e;
        } catch (Exception e) {
            throw new ClientException(e);
        }
    }
}
