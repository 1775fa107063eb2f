package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.ProfitConfigResp;
import com.obvotix.egghome.api.response.TaskCompletedResp;
import com.obvotix.egghome.api.response.TaskImgsResp;
import com.obvotix.egghome.api.response.UploadImgResp;
import com.obvotix.egghome.api.response.task.InviteResp;
import com.obvotix.egghome.api.response.task.ProfitResult;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Coins: reading and share rewards, task rewards, invite code, praise task and the check picture.
 */
public interface ProfitAPI {
    //收益配置
    @GET("/api/profit/config")
    Observable<ProfitConfigResp> profitConfig();

    //验证码图片
    @GET("/api/profit/picture")
    Observable<ResponseBody> getPicture();

    //提交验证码
    @POST("/api/profit/check_code")
    Observable<BaseResult> checkCode(@Query("num") String num);

    //后台停留时长
    @POST("/api/profit/take_background")
    Observable<BaseResult> reportTakeBackground(@Query("users") String users, @Query("time") int time);

    //离开文章
    @POST("/api/profit/take_back")
    Observable<BaseResult> reportTakeBack(@Query("code") String code);

    //阅读偏好
    @POST("/api/profit/preference")
    Observable<BaseResult> getPreference(@Query("code") String code);

    //阅读奖励
    @POST("/api/profit/read")
    Observable<ProfitResult> getReadProfit(@Query("code") String code);

    //分享奖励
    @POST("/api/profit/share")
    Observable<ProfitResult> addShareProfit(@Query("code") String code);

    //晒收入奖励
    @POST("/api/profit/flaunt")
    Observable<ProfitResult> addFlauntProfit();

    //填写邀请码
    @POST("/api/profit/invite_code")
    Observable<InviteResp> addInviteCode(@Query("code") String code);

    //任务完成情况
    @GET("/api/profit/task_completed")
    Observable<TaskCompletedResp> taskCompleted(@Query("users") String users);

    //注册奖励
    @POST("/api/profit/register")
    Observable<BaseResult> registerProfit(@Query("users") String users);

    //东方头条阅读奖励
    @POST("/api/profit/eastday")
    Observable<Object> getEastDayProfit();

    //今日看点阅读奖励
    @POST("/api/profit/todaylook")
    Observable<Object> getTodayLookProfit();

    //晒收入图片
    @GET("/api/profit/task_imgs")
    Observable<TaskImgsResp> getTaskImgs();

    //好评截图上传 (part "pic")
    @Multipart
    @POST("/api/profit/praise/upload")
    Observable<UploadImgResp> upAppsStorePic(@Part MultipartBody.Part pic);

    //提交好评
    @POST("/api/profit/praise/submit")
    Observable<BaseResult> submitAppsStoreInfo(@Query("addressee") String addressee, @Query("attachment") String attachment);

    //好评审核状态
    @GET("/api/profit/praise/status")
    Observable<BaseResult> getStatus();
}
