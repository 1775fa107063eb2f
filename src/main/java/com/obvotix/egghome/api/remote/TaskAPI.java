/*
 * Declares the client's HTTP endpoints for tasks, check-in and invitation codes, and for the
 * bubble feed: topics, drafts, media uploads, dynamic notices, likes, comments and replies, plus
 * matching like and comment calls for posts. Retrofit turns each method into a request and returns
 * an RxJava Observable. Every path starts with "/", so Retrofit resolves it against the host of
 * its base URL and drops any path on that base URL. Paging uses a "page" query value, except the
 * message list, which sends "p". Draft calls use no draft id: media is added or removed with
 * upload and removeFile, then published with the parameterless submit.
 */
package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.BubbleCommentResp;
import com.obvotix.egghome.api.response.task.SignResp;
import com.obvotix.egghome.api.response.task.TaskInfoResp;
import com.obvotix.egghome.api.response.task.TaskResult;
import com.obvotix.egghome.bean.TaskData;
import com.obvotix.egghome.bean.bubble.BubbleAllResp;
import com.obvotix.egghome.bean.bubble.BubbleCommentListResp;
import com.obvotix.egghome.bean.bubble.BubbleUpLoadImgResp;
import com.obvotix.egghome.bean.bubble.BubbleUpLoadVideoResp;
import com.obvotix.egghome.bean.bubble.DynamicAllResp;
import com.obvotix.egghome.bean.bubble.GetDriftResult;
import com.obvotix.egghome.bean.bubble.MessageListResp;
import com.obvotix.egghome.bean.bubble.TopicResult;
import com.obvotix.egghome.bean.bubble.WarningBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Callers get an implementation from a Retrofit instance's create method. Because the methods
 * return RxJava Observables, a request goes out only when the Observable is subscribed, and every
 * new subscription sends the request again. Most POST methods put all their arguments in the query
 * string and send no body. Path values are URL-encoded into their slot. The reply-list paths put
 * two values, {id} and {cid}, into one segment joined by "-", so ids "7" and "3" produce
 * ".../reply/7-3".
 */
public interface TaskAPI {
    /*获取任务信息*/
    @POST("/api/task")
    Observable<TaskInfoResp> getTaskInfo();

    /*获取任务结果*/
    @POST("/api/task/result")
    Observable<TaskResult> getTask();

    /*获取任务详情*/
    @POST("/api/task/track")
    Observable<TaskData> getTaskDetail(@Query("type") String type);

    /*签到*/
    @POST("/api/task/sign_in_call")
    Observable<SignResp> sign();

    /*输入邀请码*/
    @POST("/api/task/submit_invitation_code")
    Observable<SignResp> inputInviteCode(@Query("code") String code);


    /*===============================首页=====================================*/

    /*获取所有泡泡的数据点*/
    @GET("/api/bubble/stream")
    Observable<BubbleAllResp> getAllBubbleData(@Query("page") int page);

    /*来飘泡加载主题*/
    @GET("/api/bubble/topic")
    Observable<List<TopicResult>> getTopic();

    /*来飘泡按类型获取泡泡数据*/
    @POST("/api/bubble/stream/type/{type}")
    Observable<BubbleAllResp> getTypeBubbleData(@Path("type") String type, @Query("page")
            int page);

    //来飘泡获取主题泡泡数据
    @GET("/api/bubble/stream/topic/{topic}")
    Observable<BubbleAllResp> getTopicBubbleData(@Path("topic") int topic, @Query("page") int page);

    //系统通知
    @GET("/api/message/list")
    Observable<MessageListResp> list(@Query("p") int p);

    //获取泡泡动态绑定人
    @POST("/api/dynamic/some/{id}")
    Observable<DynamicAllResp> getBubbleDynamicById(@Path("id") String userId, @Query("page")
            int page);

    //动态文件删除
    @POST("/api/contribute/bubble/remove_file")
    Observable<BaseResult> removeFile(@Query("id") String id);

    //发动态
    @POST("/api/contribute/bubble/save")
    Observable<BaseResult> saveDrift(@Query("topic") String topic, @Query("district") String
            district, @Query("city") String city, @Query("location") String location,
                                     @Query("thought") String
                                             thought);

    //发布草稿
    @POST("/api/contribute/bubble/submit")
    Observable<BaseResult> submit();

    //上传视频
    @POST("/api/contribute/bubble/add_video")
    Observable<BubbleUpLoadVideoResp> upLoadVideo(@Query("url") String url,
                                                  @Query("cover") String cover, @Query("duration")
                                                          int duration, @Query("width")
                                                          int width, @Query
                                                          ("height") int height, @Query
                                                          ("length") long length);

    //上传图片
    @POST("/api/contribute/bubble/add_image")
    Observable<BubbleUpLoadImgResp> upLoadImg(@Query("url") String url, @Query("cover") String cover, @Query
                                              ("width") int
                                              width, @Query("height") int height, @Query
                                              ("length") long length);

    //获取草稿数据
    @GET("/api/contribute/bubble/draft")
    Observable<GetDriftResult> getDrift();


    //动态通知在我动态@我消息
    @POST("/api/dynamic/at_me")
    Observable<DynamicAllResp> getBubbleDynamicAtMe(@Query("page") int page);

    //动态通知的评论我
    @POST("/api/dynamic/my_self")
    Observable<DynamicAllResp> getBubbleDynamicMySelf(@Query("page") int page);

    //泡泡详情
    @GET("/api/bubble/detail/{id}")
    Observable<GetDriftResult> getBubbleDetailInfo(@Path("id") String id);


    //泡泡提示信息
    @POST("/api/common/config_json/bubble_prompt_msg")
    Observable<WarningBean> getWarnning();

    /*获取泡泡评论列表*/
    @GET("/api/comment/list/bubble/{id}")
    Observable<BubbleCommentListResp> getBubbleCommentList(@Path("id") String id, @Query("page") int page);

    /*泡泡点赞*/
    @POST("/api/liked/marked/bubble/{id}")
    Observable<BaseResult> bubbleZan(@Path("id") String id);

    /*泡泡点赞 取消*/
    @POST("/api/liked/cancel/bubble/{id}")
    Observable<BaseResult> bubbleCancleZan(@Path("id") String id);

    /*泡泡评论提交*/
    @POST("/api/comment/commit/bubble")
    Observable<BubbleCommentResp> submitBubbleCommentText(@Query("id") String id, @Query("context") String context, @Query("files") String files);

    /**
     * Posts to the same endpoint as the text comment above and keeps its first three parameters.
     * It adds cover, resource, width, height and length. Retrofit leaves out a query parameter
     * whose object value is null, but the int and long values are always sent. A width of 0
     * therefore still goes out as "width=0".
     */
    @POST("/api/comment/commit/bubble")
    Observable<BubbleCommentResp> submitBubbleCommentImg(@Query("id") String id, @Query("context") String context, @Query("files") String files, @Query("cover") String cover, @Query("resource") String resource, @Query("width") int width, @Query("height") int height, @Query("length") long length);

    /**
     * Same endpoint and parameters as the image variant, plus an int duration at the end. Like
     * width and height, duration is always sent because it is a primitive.
     */
    @POST("/api/comment/commit/bubble")
    Observable<BubbleCommentResp> submitBubbleCommentVideo(@Query("id") String id, @Query("context") String context, @Query("files") String files, @Query("cover") String cover, @Query("resource") String resource, @Query("width") int width, @Query("height") int height, @Query("length") long length, @Query("duration") int duration);

    //泡泡评论评论回复消息
    @GET("/api/comment/list/bubble/reply/{id}-{cid}")
    Observable<BubbleCommentListResp> getBubbleCommentReplyList(@Path("id") String bubbleId, @Path("cid") String commentId, @Query("page") int page);

    //泡泡评论评论回复消息提交
    @POST("/api/comment/commit/bubble/reply")
    Observable<BubbleCommentResp> submitBubbleCommentReplyText(@Query("id") String id, @Query("context") String context, @Query("files") String files, @Query("comment") String commentId);

    /**
     * Reply form of the image comment. It posts to the reply endpoint and adds the parent comment
     * id last, sent as "comment". The bubble id still goes in "id", and the comment id is not sent
     * in the path.
     */
    @POST("/api/comment/commit/bubble/reply")
    Observable<BubbleCommentResp> submitBubbleCommentReplyImg(@Query("id") String id, @Query("context") String context, @Query("files") String files, @Query("cover") String cover, @Query("resource") String resource, @Query("width") int width, @Query("height") int height, @Query("length") long length, @Query("comment") String commentId);

    @POST("/api/comment/commit/bubble/reply")
    Observable<BubbleCommentResp> submitBubbleCommentReplyVideo(@Query("id") String id, @Query("context") String context, @Query("files") String files, @Query("cover") String cover, @Query("resource") String resource, @Query("width") int width, @Query("height") int height, @Query("length") long length, @Query("duration") int duration, @Query("comment") String commentId);

    //泡泡评论点赞
    @POST("/api/liked/marked/comment/{id}")
    Observable<BaseResult> bubbleCommentZan(@Path("id") String commentId);

    //泡泡评论点赞 取消
    @POST("/api/liked/cancel/comment/{id}")
    Observable<BaseResult> bubbleCommentCancleZan(@Path("id") String commentId);


    /*获取文章评论列表*/
    @GET("/api/comment/list/post/{id}")
    Observable<BubbleCommentListResp> getArticleCommentList(@Path("id") String id, @Query("page") int page);

    /*文章点赞*/
    @POST("/api/liked/marked/post/{id}")
    Observable<BaseResult> articleZan(@Path("id") String id);

    /*文章点赞 取消*/
    @POST("/api/liked/cancel/post/{id}")
    Observable<BaseResult> articleCancleZan(@Path("id") String id);

    /*文章评论提交*/
    @POST("/api/comment/commit/post")
    Observable<BubbleCommentResp> submitArticleCommentText(@Query("id") String id, @Query("context") String context, @Query("files") String files);

    /**
     * Article counterpart of the bubble image comment. The parameter names and types are the same,
     * so only the "/post" endpoint differs. Callers can share one code path and switch the method
     * by content kind.
     */
    @POST("/api/comment/commit/post")
    Observable<BubbleCommentResp> submitArticleCommentImg(@Query("id") String id, @Query("context") String context, @Query("files") String files, @Query("cover") String cover, @Query("resource") String resource, @Query("width") int width, @Query("height") int height, @Query("length") long length);

    /**
     * Article video comment. It mirrors the bubble video variant, with duration as the last query
     * value.
     */
    @POST("/api/comment/commit/post")
    Observable<BubbleCommentResp> submitArticleCommentVideo(@Query("id") String id, @Query("context") String context, @Query("files") String files, @Query("cover") String cover, @Query("resource") String resource, @Query("width") int width, @Query("height") int height, @Query("length") long length, @Query("duration") int duration);

    //文章评论评论回复消息
    @GET("/api/comment/list/post/reply/{id}-{cid}")
    Observable<BubbleCommentListResp> getArticleCommentReplyList(@Path("id") String postId, @Path("cid") String commentId, @Query("page") int page);

    //文章评论评论回复消息提交
    @POST("/api/comment/commit/post/reply")
    Observable<BubbleCommentResp> submitArticleCommentReplyText(@Query("id") String id, @Query("context") String context, @Query("files") String files, @Query("comment") String commentId);

    /**
     * Image reply to an article comment. The post id goes in "id" and the parent comment id in
     * "comment", as in the bubble reply.
     */
    @POST("/api/comment/commit/post/reply")
    Observable<BubbleCommentResp> submitArticleCommentReplyImg(@Query("id") String id, @Query("context") String context, @Query("files") String files, @Query("cover") String cover, @Query("resource") String resource, @Query("width") int width, @Query("height") int height, @Query("length") long length, @Query("comment") String commentId);

    /**
     * Video reply to an article comment. Duration precedes the comment id, as in the bubble video
     * reply.
     */
    @POST("/api/comment/commit/post/reply")
    Observable<BubbleCommentResp> submitArticleCommentReplyVideo(@Query("id") String id, @Query("context") String context, @Query("files") String files, @Query("cover") String cover, @Query("resource") String resource, @Query("width") int width, @Query("height") int height, @Query("length") long length, @Query("duration") int duration, @Query("comment") String commentId);



}
