package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.PostReplyAddResp;
import com.obvotix.egghome.api.response.PostReplyListResp;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Replies to a post comment.
 */
public interface ReplyAPI {
    //回复列表
    @GET("/api/reply/list")
    Observable<PostReplyListResp> list(@Query("id") int commentId, @Query("userId") int userId, @Query("page") int page);

    //发表回复
    @POST("/api/reply/add")
    Observable<PostReplyAddResp> add(@Query("id") int commentId, @Query("users") String users, @Query("pic") String pic,
                                     @Query("nickname") String nickname, @Query("content") String content);
}
