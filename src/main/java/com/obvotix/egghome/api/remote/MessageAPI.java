package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.HomeTopTopicResp;
import com.obvotix.egghome.api.response.MessageListResp;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * System messages: unread count, list, mark read, clear; and the home top topics.
 */
public interface MessageAPI {
    //未读消息数
    @GET("/api/message/num")
    Observable<BaseResult> num(@Query("users") String users);

    //首页置顶话题
    @GET("/api/message/topic")
    Observable<List<HomeTopTopicResp>> getTopic();

    //消息列表
    @GET("/api/message/list")
    Observable<MessageListResp> list(@Query("p") int p);

    //消息已读
    @POST("/api/message/open")
    Observable<BaseResult> open(@Query("users") String users);

    //清空消息
    @POST("/api/message/delete")
    Observable<BaseResult> delete(@Query("users") String users);
}
