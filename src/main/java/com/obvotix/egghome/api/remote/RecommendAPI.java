package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.model.Post;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Posts recommended under an article or video.
 */
public interface RecommendAPI {
    //相关推荐
    @GET("/api/recommend/list")
    Observable<List<Post>> recList(@Query("code") String code);
}
