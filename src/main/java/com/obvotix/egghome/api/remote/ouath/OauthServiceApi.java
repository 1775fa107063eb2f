/*
 * Declares a Retrofit POST endpoint that sends caller-supplied query parameters and emits the
 * returned Token through an RxJava Observable.
 */
package com.obvotix.egghome.api.remote.ouath;

import com.obvotix.egghome.api.remote.model.Token;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface OauthServiceApi {

    @POST("/api/oss/temp_token")
    Observable<Token> refreshToken(@QueryMap  Map<String,String> params);

}
