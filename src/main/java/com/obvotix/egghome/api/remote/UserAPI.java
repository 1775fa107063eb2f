/*
 * Declares the account endpoints as a Retrofit interface with RxJava Observable results. They
 * cover phone login, registration and auto-login check, WeChat and QQ login or binding, profile
 * edits, real-name data, device reporting, notice counts and logout. Most calls pass every value
 * as a query parameter, often the user id as "users". The exceptions are the multipart avatar
 * upload, the QQ calls with a raw body, and the password change, which sends both passwords as
 * form fields. Each login-style call returns LoginResp, and several also take a push id.
 */
package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.AddPhoneNumberResp;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.DynamicNoticeBean;
import com.obvotix.egghome.api.response.LoginResp;
import com.obvotix.egghome.api.response.MenuItem;
import com.obvotix.egghome.api.response.RealNameResp;
import com.obvotix.egghome.api.response.UpdatePicResp;
import com.obvotix.egghome.api.response.UserInfoResp;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Each method builds a request only when its Observable is subscribed. Re-subscribing repeats the
 * call, so a login or register retried this way is sent again.
 */
public interface UserAPI {
    //登陆
    @POST("/api/sign/login")
    Observable<LoginResp> login(@Query("mob") String mob, @Query("pwd") String pwd, @Query("pushid") String pushId);

    //自动登陆
    @POST("/api/users/check")
    Observable<LoginResp> check(@Query("pushid") String pushId);

    //注册
    @POST("/api/sign/register")
    Observable<LoginResp> register(@Query("mob") String mob, @Query("pwd") String pwd, @Query("code") String code, @Query("invite") String invite, @Query("deviceId") String deviceId, @Query("info") String info);

    //手机号编辑
    @POST("/api/sign/valid_code")
    Observable<AddPhoneNumberResp> editPhoneNumber(@Query("users") String users, @Query("mobile") String mobile, @Query("code") String code);

    //重置密码
    @POST("/api/sign/resetpwd")
    Observable<LoginResp> resetPwd(@Query("mob") String mob, @Query("pwd") String pwd, @Query("code") String code);

    //拿左侧菜单数据
    @GET("/api/users/menu")
    Observable<List<MenuItem>> menu(@Query("users") String recordId);

    //用户详情
    @POST("/api/users/info")
    Observable<UserInfoResp> info();


    //上传头像
    @Multipart
    @POST("/api/users/upd_pic")
    Observable<UpdatePicResp> updatePic(@Part("users") String recordId, @Part MultipartBody.Part part);

    /**
     * Sends the whole result string as the request body instead of as query parameters. How that
     * string is encoded on the wire depends on the converter factories registered on the Retrofit
     * instance.
     */
    @POST("/api/user/qqlogin")
    Observable<LoginResp> qqlogin(@Body String result);

    /**
     * Uses the same raw-body approach as qqlogin, with the uid as the entire body, under the
     * "/api/user/" prefix.
     */
    @POST("/api/user/qqbind")
    Observable<LoginResp> qqbind(@Body String uid);

    /**
     * Takes the same deviceId and info values that register sends, plus the push id, and returns
     * the same LoginResp as phone login.
     */
    @POST("/api/wx/login")
    Observable<LoginResp> wechatLogin(@Query("code") String code, @Query("deviceId") String deviceId, @Query("info") String info, @Query("pushid") String pushid);

    /**
     * Links a WeChat code to an existing account given in "users" and returns LoginResp, not
     * BaseResult.
     */
    @POST("/api/wx/bind")
    Observable<LoginResp> wechatBind(@Query("code") String code, @Query("users") String users);

    //设置:修改昵称
    @POST("/api/users/upd_nickname")
    Observable<BaseResult> updateNickName(@Query("users") String userId, @Query("nick_name") String nickName);


    //修改密码
    @FormUrlEncoded
    @POST("/api/users/upd_pwd")
    Observable<BaseResult> updatePassword(@Query("users") String userId, @Field("old_pwd") String oldPwd, @Field("pwd") String newPwd);

    //设备信息
    @POST("/api/users/devinfo")
    Observable<LoginResp> reportDevInfo(@Query("users") String userId, @Query("app_version") String appVer, @Query("os") String os, @Query(
            "os_version") String osVer, @Query("dev_brand") String devBrand, @Query("dev_model") String devModel, @Query("uuid") String uuid, @Query("pushid") String pushId, @Query("imei") String imei);

    //推送基数
    @POST("/api/dynamic/noticed_status")
    Observable<DynamicNoticeBean> getDynamicNoticeNum();

    /**
     * Posts to the "/api/wx-cash/" path with only the code. Unlike wechatBind, it passes no user
     * id and returns a BaseResult.
     */
    @POST("/api/wx-cash/bind")
    Observable<BaseResult> bind(@Query("code") String code);

    //添加真实姓名
    @POST("/api/wx/add_realname")
    Observable<BaseResult> addWxRealName(@Query("users") String userId, @Query("name") String realname);

    //获取真实姓名
    @GET("/api/wx/real_name")
    Observable<RealNameResp> getRealName(@Query("users") String infoId);

    //修改性别
    @POST("/api/users/change_gender")
    Observable<BaseResult> changeGender(@Query("gender") String gender);

    //签名
    @POST("/api/users/change_signature")
    Observable<BaseResult> changeSignature(@Query("signature") String signature);

    //退出
    @POST("/api/users/logout")
    Observable<BaseResult> logout();
}
