package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.AddQuesitionResp;
import com.obvotix.egghome.api.response.QuesitionMessageResp;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Feedback conversation: messages as text or picture.
 */
public interface QuestionAPI {
    //反馈列表
    @GET("/api/question/list")
    Observable<QuesitionMessageResp> list(@Query("users") String users, @Query("page") int page);

    //文字反馈
    @POST("/api/question/add")
    Observable<AddQuesitionResp> add(@Query("users") String users, @Query("context") String context);

    //图片反馈 (part "pic")
    @Multipart
    @POST("/api/question/upimg")
    Observable<AddQuesitionResp> upimg(@Query("users") String users, @Part MultipartBody.Part pic);
}
