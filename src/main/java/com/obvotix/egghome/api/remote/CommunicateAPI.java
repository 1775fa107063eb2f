package com.obvotix.egghome.api.remote;

import com.obvotix.egghome.api.response.AppreciateCount;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.CommunicateList;
import com.obvotix.egghome.api.response.CommunicateListResp;
import com.obvotix.egghome.api.response.CommunicateLogsResp;
import com.obvotix.egghome.api.response.CommunicatePickedInfoResp;
import com.obvotix.egghome.api.response.CommunicateTextResp;
import com.obvotix.egghome.api.response.ExchangeResp;
import com.obvotix.egghome.api.response.LuckBagInfo;
import com.obvotix.egghome.api.response.LuckyBagResult;
import com.obvotix.egghome.api.response.PacketCardResp;
import com.obvotix.egghome.api.response.UserFansListResp;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Friends: conversations, messages, red packets (picket), packet cards and lucky bags.
 */
public interface CommunicateAPI {
    //会话列表
    @GET("/api/communicate/list")
    Observable<CommunicateListResp> getCommunicateList(@Query("page") int page);

    //师徒和欣赏列表
    @GET("/api/communicate/friends")
    Observable<CommunicateList> getMasterAndAppreciateList(@Query("page") int page);

    //搜索好友
    @GET("/api/communicate/search")
    Observable<CommunicateList> search(@Query("search") String search, @Query("page") int page);

    //我的徒弟
    @GET("/api/communicate/apprentice")
    Observable<UserFansListResp> getMyApprenticeList(@Query("users") String users, @Query("page") int page);

    //欣赏次数
    @GET("/api/communicate/appreciate_num")
    Observable<AppreciateCount> getAppreciateNum();

    //领取索要
    @POST("/api/communicate/sent_demand")
    Observable<BaseResult> getGetSentDemand();

    //聊天记录
    @GET("/api/communicate/logs")
    Observable<CommunicateLogsResp> getCommunicateLogs(@Query("receiver") int receiver, @Query("page") int page);

    //发送文字
    @POST("/api/communicate/send_text")
    Observable<CommunicateTextResp> sendTextMessage(@Query("receiver") int receiver, @Query("context") String context);

    //发送图片 (part "pic")
    @Multipart
    @POST("/api/communicate/send_img")
    Observable<CommunicateTextResp> sendImgMessage(@Query("receiver") int receiver, @Query("context") String context,
                                                   @Part MultipartBody.Part pic);

    //拆红包
    @POST("/api/communicate/open_picket")
    Observable<CommunicatePickedInfoResp> openPicket(@Query("id") int id);

    //检查能否给全部徒弟发师徒红包
    @POST("/api/communicate/check_teach_picket")
    Observable<BaseResult> checkSendAllTeachPicketMessage();

    //发师徒红包 (id: 红包卡)
    @POST("/api/communicate/send_teach_picket")
    Observable<CommunicateTextResp> sendTeachPicketMessage(@Query("receiver") String receiver, @Query("id") int id);

    //可用红包卡
    @GET("/api/communicate/packet_card/active")
    Observable<PacketCardResp> getPacketCardActive();

    //已用红包卡
    @GET("/api/communicate/packet_card/used")
    Observable<PacketCardResp> getPacketCardUsed();

    //福袋信息
    @GET("/api/lucky_bag/info")
    Observable<LuckyBagResult> getLuckyBagInfo();

    //未集满福袋
    @GET("/api/lucky_bag/lack")
    Observable<LuckBagInfo> getLackLuckyBag(@Query("page") int page);

    //已集满福袋
    @GET("/api/lucky_bag/full")
    Observable<LuckBagInfo> getFullLuckyBag(@Query("page") int page);

    //激活福袋
    @POST("/api/lucky_bag/activate")
    Observable<BaseResult> activiteLuckyBag(@Query("id") int id);

    //取消激活福袋
    @POST("/api/lucky_bag/deactivate")
    Observable<BaseResult> deactivateLuckyBag(@Query("id") int id);

    //打开福袋
    @POST("/api/lucky_bag/open")
    Observable<BaseResult> openLuckyBag(@Query("id") int id);

    //赠送福袋
    @POST("/api/lucky_bag/send")
    Observable<BaseResult> sendLuckyBag(@Query("receiver") String receiver, @Query("id") int id);

    //福袋市场
    @GET("/api/lucky_bag/market")
    Observable<List<ExchangeResp>> getBagMarketInfo();

    //兑换福袋
    @POST("/api/lucky_bag/exchange")
    Observable<BaseResult> exchangeBag(@Query("count") int count);
}
