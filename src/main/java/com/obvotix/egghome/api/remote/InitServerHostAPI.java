package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.InitServerHostResp;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Host lookup: the first request of the app, it names the users, content and ad hosts.
 */
public interface InitServerHostAPI {
    //获取服务器host
    @GET("/api/common/server_host")
    Observable<InitServerHostResp> getBaseUrl(@Query("t") long time);
}
