package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.CollectionListResp;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The user's collected (favourite) posts.
 */
public interface CollectionAPI {
    //收藏
    @POST("/api/collection/add")
    Observable<BaseResult> add(@Query("code") String code, @Query("users") String users, @Query("title") String title);

    //收藏列表
    @GET("/api/collection/list")
    Observable<CollectionListResp> list(@Query("users") String users, @Query("page") int page);

    //删除收藏
    @POST("/api/collection/delete")
    Observable<BaseResult> delete(@Query("users") String users, @Query("codes") List<String> codes);
}
