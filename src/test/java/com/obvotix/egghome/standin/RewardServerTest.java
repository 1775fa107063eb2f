package com.obvotix.egghome.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvotix.egghome.Idle;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.remote.CashAPI;
import com.obvotix.egghome.api.remote.CommunicateAPI;
import com.obvotix.egghome.api.remote.TaskAPI;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.CashListResp;
import com.obvotix.egghome.api.response.CommunicateLogsResp;
import com.obvotix.egghome.api.response.LoginResp;
import com.obvotix.egghome.bean.bubble.BubbleAllResp;
import com.obvotix.egghome.bean.bubble.DynamicAllResp;

import java.math.BigDecimal;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stand-in's reward, chat and community rules through the app's own services. */
@RunWith(RobolectricTestRunner.class)
public class RewardServerTest {

    /** Registers a new mobile (the session is then its account) and returns the account. */
    private static LoginResp register(String mobile) {
        Idle.server();
        String code = ApiFactory.getCommonAPI().sendCode(mobile, "dev", "register").toBlocking().first().getMsg().replaceAll("\\D", "");
        return ApiFactory.getUserAPI().register(mobile, "secret1", code, "", "dev", "").toBlocking().first();
    }

    private static String mobile() {
        return "137" + (10000000 + new Random().nextInt(89999999));
    }

    private static void login(LoginResp account) {
        assertTrue(ApiFactory.getUserAPI().login(account.getPhone_number(), "secret1", "").toBlocking().first().isSuccess());
    }

    @Test
    public void withdrawalNeedsTheRealNameAndTheBalanceAndIsListed() {
        register(mobile());
        CashAPI cash = ApiFactory.getCashAPI();
        assertEquals("请先绑定支付宝账号和真实姓名", cash.create(1, "").toBlocking().first().getMsg());
        assertEquals(3000, ApiFactory.getProfitAPI().registerProfit("").toBlocking().first().getNum());
        assertTrue(cash.save_alipay("pay@example.com", "张三", "").toBlocking().first().isSuccess());
        BaseResult fiveYuan = cash.create(3, "").toBlocking().first();
        assertEquals("余额不足，当前可提现0.3元", fiveYuan.getMsg());
        assertTrue(cash.create(1, "").toBlocking().first().isSuccess());
        CashListResp list = cash.list(0, "").toBlocking().first();
        assertEquals(1, list.getList().size());
        assertEquals("0.3", list.getList().get(0).getMoney());
        assertEquals(0, new BigDecimal("0.3").compareTo(list.getCashSum()));
        assertEquals(0, cash.data("").toBlocking().first().getCur_money());
    }

    @Test
    public void messageAndRedPacketReachTheOtherAccountOnce() {
        LoginResp b = register(mobile());
        LoginResp a = register(mobile());
        CommunicateAPI api = ApiFactory.getCommunicateAPI();
        assertTrue(api.sendTextMessage(b.getId(), "你好").toBlocking().first().isSuccess());
        int card = api.getPacketCardActive().toBlocking().first().getResult().get(0).getId();
        int packet = api.sendTeachPicketMessage("" + b.getId(), card).toBlocking().first().getLog().getPicket().getId();
        assertFalse(api.sendTeachPicketMessage("" + b.getId(), card).toBlocking().first().isSuccess());
        assertEquals("await", api.openPicket(packet).toBlocking().first().getPicket().getStatus());
        login(b);
        List<CommunicateLogsResp.ListBean> logs = api.getCommunicateLogs(a.getId(), 1).toBlocking().first().getList();
        assertEquals("packet", logs.get(0).getType());
        assertEquals("你好", logs.get(1).getContext());
        assertEquals((int) a.getId(), logs.get(1).getSender());
        assertEquals("opened", api.openPicket(packet).toBlocking().first().getPicket().getStatus());
        api.openPicket(packet).toBlocking().first();
        assertEquals(100L, (long) ApiFactory.getUserAPI().info().toBlocking().first().getProfit().getActive_money());
    }

    @Test
    public void pictureBubbleIsPublishedAndItsCommentReachesTheAuthor() {
        LoginResp reader = register(mobile());
        LoginResp author = register(mobile());
        TaskAPI api = ApiFactory.getTaskAPI();
        assertTrue(api.upLoadImg("http://cdn/a.jpg", "", 40, 30, 900).toBlocking().first().isSuccess());
        api.saveDrift("2", "", "", "", "午饭").toBlocking().first();
        assertTrue(api.submit().toBlocking().first().isSuccess());
        assertFalse(api.submit().toBlocking().first().isSuccess());
        BubbleAllResp.ListBean post = api.getTypeBubbleData("image", 1).toBlocking().first().getList().get(0);
        assertEquals("午饭", post.getThought());
        assertEquals("http://cdn/a.jpg", post.getImages().get(0).getResource());
        login(reader);
        assertTrue(api.submitBubbleCommentText(post.getId(), "看起来不错", "").toBlocking().first().isSuccess());
        assertTrue(api.bubbleZan(post.getId()).toBlocking().first().isSuccess());
        assertFalse(api.bubbleZan(post.getId()).toBlocking().first().isSuccess());
        login(author);
        DynamicAllResp.ListBean at = api.getBubbleDynamicAtMe(1).toBlocking().first().getList().get(0);
        assertEquals("comment", at.getOpts_type());
        assertEquals("看起来不错", at.getComment().getContext());
        assertEquals(1, api.getBubbleDetailInfo(post.getId()).toBlocking().first().getLiked_count());
    }
}
