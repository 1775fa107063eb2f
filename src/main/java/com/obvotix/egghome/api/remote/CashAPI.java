package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.CashCardResp;
import com.obvotix.egghome.api.response.CashListResp;
import com.obvotix.egghome.api.response.WelletDataResp;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Wallet: balance data, cash cards, withdrawal requests and the Alipay account.
 */
public interface CashAPI {
    //钱包数据
    @GET("/api/cash/data")
    Observable<WelletDataResp> data(@Query("users") String users);

    //提现卡
    @GET("/api/cash/cards")
    Observable<CashCardResp> cards(@Query("users") String users);

    //申请提现
    @POST("/api/cash/create")
    Observable<BaseResult> create(@Query("item") int item, @Query("users") String users);

    //提现记录
    @GET("/api/cash/list")
    Observable<CashListResp> list(@Query("page") int page, @Query("users") String users);

    //绑定支付宝
    @POST("/api/cash/save_alipay")
    Observable<BaseResult> save_alipay(@Query("account") String account, @Query("name") String name, @Query("users") String users);
}
