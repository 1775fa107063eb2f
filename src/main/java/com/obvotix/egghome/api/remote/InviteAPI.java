package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.BonusResp;
import com.obvotix.egghome.api.response.InviteDataResp;
import com.obvotix.egghome.api.response.ShareResp;
import com.obvotix.egghome.api.response.model.ProfitDetail;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Invitations: invite data, bonus, profit details and share material.
 */
public interface InviteAPI {
    //邀请数据
    @GET("/api/invite/data")
    Observable<InviteDataResp> data(@Query("users") String users);

    //邀请奖励
    @GET("/api/invite/bonus")
    Observable<BonusResp> bonus(@Query("users") String users);

    //收益明细
    @GET("/api/invite/bonus_list")
    Observable<List<ProfitDetail>> bonusList(@Query("users") String users, @Query("type") int type,
                                             @Query("detail_type") int detailType, @Query("page") int page);

    //分享素材
    @GET("/api/invite/share")
    Observable<ShareResp> getShareData();
}
