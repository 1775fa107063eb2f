package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.ContachResp;
import com.obvotix.egghome.api.response.SendCodeResp;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Common user-server calls: SMS codes, contact details and the device report.
 */
public interface CommonAPI {
    //发送短信验证码 (type: bind, reset...)
    @POST("/api/common/send_code")
    Observable<SendCodeResp> sendCode(@Query("mob") String mob, @Query("deviceId") String deviceId, @Query("type") String type);

    //联系我们
    @GET("/api/common/contact")
    Observable<ContachResp> contach(@Query("users") String users);

    //上报设备与应用信息
    @POST("/api/common/app_list")
    Observable<BaseResult> reportAppList(@Query("users") String users, @Query("dev_name") String devName, @Query("os_version") String osVersion,
                                         @Query("apps") String apps, @Query("dev_brand") String devBrand, @Query("width") String width,
                                         @Query("height") String height, @Query("dpi") String dpi, @Query("density") String density,
                                         @Query("sim") String sim, @Query("android_id") String androidId, @Query("uuid") String uuid,
                                         @Query("sensor") String sensor);
}
