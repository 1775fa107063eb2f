package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.BaseResult;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Likes on posts, comments and replies.
 */
public interface LikeAPI {
    //文章顶/踩 (ac: up, down)
    @POST("/api/like/post")
    Observable<BaseResult> postLike(@Query("code") String code, @Query("users") String users, @Query("ac") String ac,
                                    @Query("nickname") String nickname, @Query("pic") String pic);

    //评论点赞
    @POST("/api/like/comment")
    Observable<BaseResult> commentLike(@Query("id") long id, @Query("users") String users,
                                       @Query("nickname") String nickname, @Query("pic") String pic);

    //回复点赞
    @POST("/api/like/reply")
    Observable<BaseResult> replyLike(@Query("id") long id, @Query("users") String users,
                                     @Query("nickname") String nickname, @Query("pic") String pic);
}
