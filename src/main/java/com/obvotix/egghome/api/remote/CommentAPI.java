package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostCommentAddResp;
import com.obvotix.egghome.api.response.PostCommentListResp;
import com.obvotix.egghome.api.response.UserPostCommentResp;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Comments on posts, and the user's own comments.
 */
public interface CommentAPI {
    //文章评论列表
    @GET("/api/comment/list")
    Observable<PostCommentListResp> list(@Query("code") String code, @Query("users") String users, @Query("page") int page);

    //发表评论
    @POST("/api/comment/add")
    Observable<PostCommentAddResp> add(@Query("code") String code, @Query("users") String users, @Query("pic") String pic,
                                       @Query("nickname") String nickname, @Query("content") String content);

    //我的评论
    @GET("/api/comment/mylist")
    Observable<UserPostCommentResp> mylist(@Query("users") String users, @Query("page") int page);

    //删除评论
    @POST("/api/comment/delete")
    Observable<BaseResult> delete(@Query("users") String users, @Query("id") Long id);
}
