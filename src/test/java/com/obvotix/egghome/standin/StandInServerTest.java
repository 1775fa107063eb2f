package com.obvotix.egghome.standin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.obvotix.egghome.App;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.Idle;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.oss.AliyunOssServiceFectory;
import com.obvotix.egghome.api.response.LoginResp;
import com.obvotix.egghome.api.response.PostCommentAddResp;
import com.obvotix.egghome.api.response.PostReplyAddResp;
import com.obvotix.egghome.api.response.model.PostComment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stand-in server through the app's own services: accounts, comments and replies, collections, uploads. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    private final String mobile = "139" + (10000000 + new Random().nextInt(89999999));

    @Before
    public void start() {
        Idle.server();
    }

    /** Registers the test's mobile with the code sendCode gave; the session stays logged in. */
    private LoginResp register(String password) {
        String msg = ApiFactory.getCommonAPI().sendCode(mobile, "dev", "register").toBlocking().first().getMsg();
        String code = msg.replaceAll("\\D", "");
        return ApiFactory.getUserAPI().register(mobile, password, code, "", "dev", "").toBlocking().first();
    }

    @Test
    public void registeredAccountLogsInOnlyWithItsPassword() {
        LoginResp registered = register("secret1");
        assertTrue(registered.isSuccess());
        assertFalse(register("other22").isSuccess()); // a used mobile
        LoginResp login = ApiFactory.getUserAPI().login(mobile, "secret1", "").toBlocking().first();
        assertTrue(login.isSuccess());
        assertEquals(registered.getUid(), login.getUid());
        assertEquals("手机号或密码错误", ApiFactory.getUserAPI().login(mobile, "secret2", "").toBlocking().first().getMsg());
        assertFalse(ApiFactory.getUserAPI().login("13000000000", "secret1", "").toBlocking().first().isSuccess());
        assertFalse(ApiFactory.getUserAPI().resetPwd(mobile, "secret3", "000000x").toBlocking().first().isSuccess());
    }

    @Test
    public void wechatCodeIsOneAccountAndBindsToOneOnly() {
        String uid = ApiFactory.getUserAPI().wechatLogin("wx" + mobile, "dev", "", "").toBlocking().first().getUid();
        assertEquals(uid, ApiFactory.getUserAPI().wechatLogin("wx" + mobile, "dev", "", "").toBlocking().first().getUid());
        register("secret1");
        assertFalse(ApiFactory.getUserAPI().wechatBind("wx" + mobile, "").toBlocking().first().isSuccess());
        assertTrue(ApiFactory.getUserAPI().wechatBind("wx2" + mobile, "").toBlocking().first().isSuccess());
        assertEquals("微信用户" + mobile.substring(7), ApiFactory.getUserAPI().info().toBlocking().first().getWechat().getNickname());
    }

    @Test
    public void commentAndReplyAreListedAndCounted() {
        register("secret1");
        int before = ApiFactory.getArticleAPI().byid("a2001", "").toBlocking().first().getPost().getComment_count();
        PostCommentAddResp added = ApiFactory.getCommentAPI().add("a2001", "", "", "", "好吃").toBlocking().first();
        assertTrue(added.isSuccess());
        PostComment listed = ApiFactory.getCommentAPI().list("a2001", "", 0).toBlocking().first().getList().get(0);
        assertEquals("好吃", listed.getContext());
        assertEquals(before + 1, ApiFactory.getArticleAPI().byid("a2001", "").toBlocking().first().getPost().getComment_count());
        assertFalse(ApiFactory.getCommentAPI().add("a2001", "", "", "", " ").toBlocking().first().isSuccess());

        int id = listed.getId().intValue();
        PostReplyAddResp reply = ApiFactory.getReplyAPI().add(id, "", "", "", "同意").toBlocking().first();
        assertTrue(reply.isSuccess());
        assertEquals("同意", ApiFactory.getReplyAPI().list(id, 0, 0).toBlocking().first().getList().get(0).getContext());
        assertEquals(1L, (long) ApiFactory.getCommentAPI().list("a2001", "", 0).toBlocking().first().getList().get(0).getReply_count());
        assertTrue(ApiFactory.getPostLikeAPI().commentLike(id, "", "", "").toBlocking().first().isSuccess());
        assertFalse(ApiFactory.getPostLikeAPI().commentLike(id, "", "", "").toBlocking().first().isSuccess());
    }

    @Test
    public void collectionsAreKeptOnceAndDeletedTogether() {
        register("secret1");
        assertTrue(ApiFactory.getCollectionAPI().add("a1001", "", "").toBlocking().first().isSuccess());
        assertFalse(ApiFactory.getCollectionAPI().add("a1001", "", "").toBlocking().first().isSuccess());
        ApiFactory.getCollectionAPI().add("v1001", "", "").toBlocking().first();
        assertEquals(2, ApiFactory.getCollectionAPI().list("", 0).toBlocking().first().getList().size());
        ApiFactory.getCollectionAPI().delete("", Arrays.asList("a1001", "v1001")).toBlocking().first();
        assertTrue(ApiFactory.getCollectionAPI().list("", 0).toBlocking().first().getList().isEmpty());
    }

    /** The OSS client's endpoint is the CDN setting (egghome.cdn, a host name for this SDK). */
    @Test
    public void ossUploadIsServedBackFromTheCdnAddress() throws Exception {
        Idle.server();
        File file = File.createTempFile("upload", ".png");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        AtomicBoolean done = new AtomicBoolean();
        String key = "bubble/test/" + file.getName();
        AliyunOssServiceFectory.initOSS(App.getContext()).asyncPutImage(key, file.getPath(), null,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        done.set(true);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException client, ServiceException service) {
                    }
                });
        Idle.until(done::get);
        Request get = new Request.Builder().url(AppContext.CDN_SERVER + "/" + key).build();
        assertArrayEquals(new byte[] {1, 2, 3}, new OkHttpClient().newCall(get).execute().body().bytes());
    }
}
