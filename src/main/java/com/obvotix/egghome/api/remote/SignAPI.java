package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.SignListResp;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Daily sign-in and the sign-in calendar.
 */
public interface SignAPI {
    //签到
    @POST("/api/sign_in/add")
    Observable<BaseResult> add(@Query("users") String users);

    //签到记录
    @GET("/api/sign_in/list")
    Observable<SignListResp> signList(@Query("users") String users);
}
