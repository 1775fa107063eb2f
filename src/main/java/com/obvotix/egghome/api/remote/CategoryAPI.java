package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.model.PostCategory;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

/**
 * Article and video categories (the tabs of the home and video screens).
 */
public interface CategoryAPI {
    //文章分类
    @GET("/api/category/list")
    Observable<List<PostCategory>> list();

    //视频分类
    @GET("/api/category/video")
    Observable<List<PostCategory>> videoList();
}
