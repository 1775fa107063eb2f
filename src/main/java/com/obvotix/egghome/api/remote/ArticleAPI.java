package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.IsShowADResult;
import com.obvotix.egghome.api.response.ShareConfigResp;
import com.obvotix.egghome.api.response.model.PostData;
import com.obvotix.egghome.api.response.model.PostList;
import com.obvotix.egghome.api.response.model.PostTopicName;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Articles and videos: lists by category, city or topic, search, detail and share settings.
 */
public interface ArticleAPI {
    //是否显示开屏广告
    @GET("/api/post/show_ad")
    Observable<IsShowADResult> getShowAD();

    //文章详情
    @GET("/api/post/byid")
    Observable<PostData> byid(@Query("code") String code, @Query("users") String users);

    //分类文章列表
    @GET("/api/post/list")
    Observable<PostList> getArticles(@Query("page") int page, @Query("category") int category, @Query("mode") String mode);

    //本地文章列表
    @GET("/api/post/local")
    Observable<PostList> getLocalList(@Query("page") int page, @Query("city") String city);

    //视频列表
    @GET("/api/post/videos")
    Observable<PostList> getVideos(@Query("page") int page, @Query("category") int category);

    //搜索
    @GET("/api/post/search")
    Observable<PostList> search(@Query("type") String type, @Query("key") String key, @Query("page") int page);

    //热门话题
    @GET("/api/post/topic_names")
    Observable<List<PostTopicName>> topicNames(@Query("size") int size);

    //话题文章
    @GET("/api/post/topic_search")
    Observable<PostList> topicSearch(@Query("topic") int topic, @Query("users") String users, @Query("page") int page);

    //综合搜索地址
    @GET("/api/common/config/smsearch")
    Observable<String> getsmsearch();

    //分享配置
    @GET("/api/post/share_config")
    Observable<ShareConfigResp> shareConfig(@Query("code") String code, @Query("os") String os);
}
