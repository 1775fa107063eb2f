package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostHistoryResp;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The user's reading history.
 */
public interface PostUserHistoryAPI {
    //阅读历史
    @GET("/api/history/list")
    Observable<PostHistoryResp> list(@Query("users") String users, @Query("page") int page);

    //删除阅读历史
    @POST("/api/history/delete")
    Observable<BaseResult> delete(@Query("users") String users, @Query("codes") List<String> codes);
}
