package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.AppVersionResp;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Latest app version, for the update check.
 */
public interface AppVersionAPI {
    //检查版本
    @GET("/api/common/app_version")
    Observable<AppVersionResp> getVersion(@Query("t") long time);
}
