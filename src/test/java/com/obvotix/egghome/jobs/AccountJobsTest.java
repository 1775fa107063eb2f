/*
 * Drives the account flows end to end through real activities under Robolectric, with blocking
 * ApiFactory calls in between to create accounts, codes, comments and replies. open() starts a
 * screen and records its controller so tearDown can close it. next() follows the Intent a screen
 * started and opens it. Clicks and screen opens idle the main looper. Results are read from views,
 * the latest toast, the clipboard or the API. Phone numbers come from a shared counter so accounts
 * registered in different tests do not share a number.
 */
package com.obvotix.egghome.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.App;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.Idle;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.response.LoginResp;
import com.obvotix.egghome.api.response.MenuItem;
import com.obvotix.egghome.api.response.UserInfoResp;
import com.obvotix.egghome.bean.QuesitionMessage;
import com.obvotix.egghome.bean.User;
import com.obvotix.egghome.ui.activity.search.ComPositeSearchActivity;
import com.obvotix.egghome.ui.activity.user.EastDayActivity;
import com.obvotix.egghome.ui.activity.user.TodayLookActivity;
import com.obvotix.egghome.ui.activity.user.WebViewNeedReadActivity;
import com.obvotix.egghome.ui.activity.user.feedback.FeedbackActivity;
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.activity.user.login.LoginExceptionActivity;
import com.obvotix.egghome.ui.activity.user.login.MobileLoginActivity;
import com.obvotix.egghome.ui.activity.user.message.MessageActivity;
import com.obvotix.egghome.ui.activity.user.setting.*;
import com.obvotix.egghome.ui.event.IsRightDeviceEvent;
import com.obvotix.egghome.ui.fragment.MyFragment;
import com.obvotix.egghome.wxapi.WXEntryActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Accounts: register and log in, WeChat, passwords, settings, profile, messages and feedback, from the screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Seeded from the current second within a million, times ten, so each run starts from a
     * different block of numbers. E.g. seed 123456 gives 1234560, and mobile() first returns
     * 13901234561.
     */
    private static final AtomicInteger N = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 1000000) * 10);
    /**
     * Newest first, because open() inserts at index 0. tearDown therefore closes later screens
     * before the screens that started them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Idle.server();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        // A sticky event such as the device check posted by one test would otherwise reach screens
        // opened by the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void registerLogInAndSeeTheMyTab() {
        String mob = mobile();
        register(mob, "secret1");
        // register() only calls the API and never logs the app in, so logging out here makes sure
        // the login screen starts logged out.
        AppContext.logout();
        MobileLoginActivity login = open(MobileLoginActivity.class, null);
        type(login, R.id.et_mobile, mob, R.id.et_password, "wrong1");
        click(login, R.id.btn_submit);
        // A wrong password must give the "phone number or password wrong" toast and leave the app
        // logged out.
        toastEnds("手机号或密码错误");
        assertFalse(AppContext.isUserLogedin());
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_submit);
        Idle.until(AppContext::isUserLogedin);
        assertTrue(toast().endsWith("登录成功"));
        AppCompatActivity host = myTab();
        BaseQuickAdapter<?, ?> menu = adapter(host, R.id.menuRecyclerview);
        // The tab fills three things separately: the gold balance text, the menu rows, and a count
        // of 1 on the first row. The check covers all three together.
        Idle.until(() -> text(host, R.id.tv_gold).equals("0金币") && menu.getData().size() > 0
                && ((MenuItem) menu.getItem(0)).getNum() == 1);
        // The default nickname is 用户 followed by substring(7), the last four digits, e.g.
        // 13901234561 gives 用户4561.
        assertEquals("用户" + mob.substring(7), text(host, R.id.tv_nickname));
        click(host, R.id.tv_invite_code);
        // Clicking the invite code copies it. The expected code is fetched from the user info API
        // rather than hard-coded.
        assertEquals(ApiFactory.getUserAPI().info().toBlocking().first().getInvite_code(), clip(host));

        // the task entries open their notice page, whose button leads to the task's screen
        RecyclerView rows = host.findViewById(R.id.menuRecyclerview);
        String[] names = {"搜索任务", "东方头条", "今日看点"};
        Class<?>[] screens = {ComPositeSearchActivity.class, EastDayActivity.class, TodayLookActivity.class};
        // Each task row is found by its name, so a change in menu order does not break the test. A
        // name that is missing makes the search run past the end and fail with an exception.
        for (int i = 0; i < names.length; i++) {
            int at = 0;
            while (!names[i].equals(((MenuItem) menu.getItem(at)).getName())) {
                at++;
            }
            // Copied into an effectively final local so the lambdas below can capture it.
            int row = at;
            rows.scrollToPosition(row);
            // RecyclerView binds a row only after layout, so the row is scrolled to and its view
            // holder checked before it is clicked.
            Idle.until(() -> rows.findViewHolderForAdapterPosition(row) != null);
            rows.findViewHolderForAdapterPosition(row).itemView.performClick();
            WebViewNeedReadActivity notice = next(host, WebViewNeedReadActivity.class);
            WebView page = notice.findViewById(R.id.web);
            // Robolectric does not load web pages, so onPageFinished is called by hand on the
            // page's own WebViewClient before the button is clicked.
            shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
            click(notice, R.id.tv_bt);
            // asSubclass turns the Class<?> from the array into the Class of Activity that next()
            // asks for.
            Activity screen = next(notice, screens[i].asSubclass(Activity.class));
            if (screen instanceof TodayLookActivity) { // the device ids that the news page is given go over TLS
                assertTrue(((WebView) screen.findViewById(R.id.webView)).getUrl().startsWith("https://"));
            }
        }
    }

    @Test
    public void weChatLogsInBindsAndTakesTheRealName() {
        LoginActivity start = open(LoginActivity.class, null);
        click(start, R.id.btn_wechat_login);
        WXEntryActivity wx = next(start, WXEntryActivity.class);
        Idle.until(AppContext::isUserLogedin);
        // The WeChat screen finishes itself once the login is done, and the new account's nickname
        // starts with 微信用户.
        assertTrue(wx.isFinishing() && AppContext.user.getNickname().startsWith("微信用户"));
        RealNameActivity real = open(RealNameActivity.class, null);
        type(real, R.id.cet_real_name, "张三丰");
        click(real, R.id.btn_submit);
        toastEnds("您可以愉快的微信提现了");

        String mob = mobile();
        logIn(register(mob, "secret1"));
        SettingsActivity settings = open(SettingsActivity.class, null);
        Idle.until(() -> text(settings, R.id.phone_text).equals(mob));
        click(settings, R.id.wechat_item);
        next(settings, WXEntryActivity.class);
        // The first bind is refused because the WeChat account is already bound to another
        // account. Once the shared preferences file is cleared, the same click binds.
        toastEnds("该微信已绑定其他账号");
        App.getContext().getSharedPreferences("wechat_stand_in", 0).edit().clear().commit();
        click(settings, R.id.wechat_item);
        next(settings, WXEntryActivity.class);
        toastEnds("绑定成功");
        SettingsActivity after = open(SettingsActivity.class, null);
        Idle.until(() -> text(after, R.id.wechat_text).startsWith("微信用户"));
    }

    @Test
    public void blockedDeviceGoesToTheExceptionScreenAndFeedback() {
        // Posted sticky before the screen exists, so the login screen still receives it when it
        // subscribes. false means the device check failed.
        EventBus.getDefault().postSticky(new IsRightDeviceEvent(false));
        MobileLoginActivity login = open(MobileLoginActivity.class, null);
        type(login, R.id.et_mobile, mobile(), R.id.et_password, "secret1");
        click(login, R.id.btn_submit);
        LoginExceptionActivity blocked = next(login, LoginExceptionActivity.class);
        click(blocked, R.id.btn_feedback);
        next(blocked, FeedbackActivity.class);
    }

    @Test
    public void resetPasswordWithACode() {
        String mob = mobile();
        register(mob, "secret1");
        ResetPwdActivity reset = open(ResetPwdActivity.class, null);
        type(reset, R.id.et_mobile, mob);
        typeCode(reset);
        type(reset, R.id.et_password, "secret2", R.id.et_pwd_again, "secret3");
        // Mismatched passwords keep the submit button disabled, so no reset request can go out.
        assertFalse(reset.findViewById(R.id.btn_submit).isEnabled());
        type(reset, R.id.et_pwd_again, "secret2");
        click(reset, R.id.btn_submit);
        toastEnds("密码重置成功");
        // Checked through the API: after the reset the old password fails and the new one
        // succeeds.
        assertFalse(login(mob, "secret1").isSuccess());
        assertTrue(login(mob, "secret2").isSuccess());
    }

    @Test
    public void weChatUserAddsAPhoneSetsAFirstPasswordThenChangesIt() {
        open(WXEntryActivity.class, new Intent().putExtra("bind", false));
        Idle.until(AppContext::isUserLogedin);
        // UserInfoActivity starts PhoneAddActivity by itself for this account, which is why next()
        // follows open() directly.
        PhoneAddActivity phone = next(open(UserInfoActivity.class, null), PhoneAddActivity.class);
        String mob = mobile();
        type(phone, R.id.et_mobile, mob);
        typeCode(phone);
        click(phone, R.id.btn_submit);
        UpdatePwdActivity first = next(phone, UpdatePwdActivity.class);
        // Right after adding a phone the password screen hides the old-password field and asks
        // only for a new one.
        assertEquals(View.GONE, first.findViewById(R.id.old_pwd_text).getVisibility());
        type(first, R.id.pwd_text, "first1", R.id.confim_pwd_text, "first1");
        click(first, R.id.btnOk);
        Idle.until(first::isFinishing);
        assertTrue(login(mob, "first1").isSuccess());

        // With pwdEmpty false the old-password field is used. A wrong old password gives the "old
        // password wrong" toast, and the form is then retried with the correct one.
        UpdatePwdActivity update = open(UpdatePwdActivity.class, new Intent().putExtra("pwdEmpty", false));
        type(update, R.id.old_pwd_text, "wrong11", R.id.pwd_text, "secret2", R.id.confim_pwd_text, "secret2");
        click(update, R.id.btnOk);
        toastEnds("原密码错误");
        type(update, R.id.old_pwd_text, "first1");
        click(update, R.id.btnOk);
        Idle.until(update::isFinishing);
        assertTrue(login(mob, "secret2").isSuccess());
    }

    @Test
    public void settingsShowRowsChangeGenderClearCacheAndLogOut() throws Exception {
        String mob = mobile();
        logIn(register(mob, "secret1"));
        // A 2048-byte cache file, which the settings row shows as 2.00KB. After clearing, the row
        // reads 0K.
        Files.write(new File(App.getContext().getCacheDir(), "c.bin").toPath(), new byte[2048]);
        SettingsActivity s = open(SettingsActivity.class, null);
        Idle.until(() -> text(s, R.id.phone_text).equals(mob));
        // One joined string checks the password row, the version and the cache size in a single
        // assert.
        assertEquals("修改密码|1.0.0|2.00KB", text(s, R.id.pwd_text) + "|" + text(s, R.id.tv_version) + "|" + text(s, R.id.tv_cache));
        click(s, R.id.tv_cache);
        Idle.until(() -> text(s, R.id.tv_cache).equals("0K"));

        // 女, then 保密 (sent as unknown, shown as 未知)
        for (int i = 1; i <= 2; i++) {
            click(s, R.id.item_gender);
            AlertDialog gender = (AlertDialog) ShadowDialog.getLatestDialog();
            // performItemClick picks list index i, 1 then 2, which show as 女 and 未知. The positive
            // button confirms each choice.
            gender.getListView().performItemClick(null, i, i);
            gender.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            String shown = i == 1 ? "女" : "未知";
            Idle.until(() -> text(s, R.id.tv_gender).equals(shown));
        }

        click(s, R.id.check_item);
        toastEnds("您已是最新版本");
        click(s, R.id.protocol_item);
        // Only the url extra of the started intent is checked. The protocol screen itself is not
        // opened.
        assertTrue(shadowOf(s).getNextStartedActivity().getStringExtra("url").endsWith("/common/protocol"));
        AppCompatActivity host = myTab();
        Idle.until(() -> text(host, R.id.tv_nickname).equals("用户" + mob.substring(7)));
        // The logout menu item asks for confirmation first. After it is confirmed, the My tab
        // opened earlier must fall back to the 登录/注册 label.
        shadowOf(s).clickMenuItem(R.id.icon_rule);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(() -> !AppContext.isUserLogedin());
        assertEquals("登录/注册", text(host, R.id.tv_nickname));
    }

    @Test
    public void profileAvatarNameSignatureAlipayContactAndAbout() throws Exception {
        logIn(register(mobile(), "secret1"));
        UserInfoActivity info = open(UserInfoActivity.class, null);
        click(info, R.id.pic_item);
        pickPicture(info);
        toastEnds("头像修改成功");

        UpdateNickNameActivity nick = open(UpdateNickNameActivity.class, null);
        type(nick, R.id.nickname_text, "一二三四五六七八九十一二三");
        click(nick, R.id.btnOk);
        // A 13-character nickname is refused with the 12-character limit toast, and 蛋蛋 is then
        // accepted.
        toastEnds("昵称不能超过12个字");
        type(nick, R.id.nickname_text, "蛋蛋");
        click(nick, R.id.btnOk);
        toastEnds("修改成功");

        OwnSignActivity sign = open(OwnSignActivity.class, null);
        // A signature of spaces only is refused. contains is used instead of endsWith for this
        // toast.
        type(sign, R.id.et_signature, "   ");
        click(sign, R.id.btn_send);
        assertTrue(toast().contains("请填先写个性签名"));
        type(sign, R.id.et_signature, "天天向上");
        click(sign, R.id.btn_send);
        toastEnds("修改成功");

        AlipayActivity alipay = open(AlipayActivity.class, null);
        type(alipay, R.id.alipay_text, "pay@example.com", R.id.alipay_realname_text, "李四");
        click(alipay, R.id.btnOk);
        toastEnds("保存成功");
        UserInfoResp me = ApiFactory.getUserAPI().info().toBlocking().first();
        // Read back through the user info API to confirm each save reached the server.
        assertEquals("蛋蛋|天天向上|pay@example.com", me.getNickname() + "|" + me.getSignature() + "|" + me.getProfit().getAlipay_account());
        assertTrue(me.getPortrait().endsWith(".png"));

        ContactUsActivity contact = open(ContactUsActivity.class, null);
        Idle.until(() -> text(contact, R.id.wechat_text).startsWith("egghome_kefu"));
        click(contact, R.id.account_item);
        assertEquals("egghome_kefu", clip(contact));
        assertEquals("版本号： V1.0.0", text(open(AppInfoActivity.class, null), R.id.version_text));
    }

    @Test
    public void messagesPageAndOpeningMarksThemRead() {
        String mob = mobile();
        register(mob, "secret1");
        // The first account comments on article a1001. Eleven replies are then added after a
        // second account is registered, and the first account is logged in again before the
        // messages are read.
        int comment = ApiFactory.getCommentAPI().add("a1001", "", "", "", "好文章").toBlocking().first().getComment().getId().intValue();
        register(mobile(), "secret1");
        for (int i = 0; i < 11; i++) {
            ApiFactory.getReplyAPI().add(comment, "", "", "", "回复" + i).toBlocking().first();
        }
        logIn(login(mob, "secret1"));
        MessageActivity m = open(MessageActivity.class, null);
        RecyclerView list = m.findViewById(R.id.recycler_view);
        // The list first shows 10 rows. Scrolling to its last row brings the total to 12, and
        // afterwards the unread notice count is 0.
        Idle.until(() -> adapter(m, R.id.recycler_view).getData().size() == 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Idle.until(() -> adapter(m, R.id.recycler_view).getData().size() == 12);
        assertEquals(0, ApiFactory.getUserAPI().getDynamicNoticeNum().toBlocking().first().getMsg_count());
    }

    @Test
    public void feedbackSendsQuestionsWithPicturesAndShowsReplies() throws Exception {
        logIn(register(mobile(), "secret1"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedbackActivity f = open(FeedbackActivity.class, null);
        // The conversation is read as a string of item types: "1" before anything is sent, and
        // "0121" after a question and a picture are sent and the screen is reopened.
        Idle.until(() -> adapter(f, R.id.recycler_view) != null && feedback(f).equals("1"));
        type(f, R.id.edt_question, "  ");
        click(f, R.id.btn_send);
        // A question of blank text is not sent, so the conversation still holds only its first
        // item.
        assertEquals("1", feedback(f));
        type(f, R.id.edt_question, "怎么提现？");
        click(f, R.id.btn_send);
        click(f, R.id.iv_add_pic);
        pickPicture(f);
        // Item 2 is the picture message. Its content becomes an http address once the upload is
        // done.
        Idle.until(() -> ((QuesitionMessage) adapter(f, R.id.recycler_view).getItem(2)).getMessage().getContext().startsWith("http"));
        FeedbackActivity again = open(FeedbackActivity.class, null);
        Idle.until(() -> adapter(again, R.id.recycler_view) != null && feedback(again).equals("0121"));
    }

    @Test
    public void feedbackShowsEachEarlierMessageOnceWhenPulledAtTheTop() {
        logIn(register(mobile(), "secret1"));
        // Six questions are added through the API. The first load shows 10 items, and a pull at
        // the top must bring the total to exactly 12.
        for (int i = 0; i < 6; i++) {
            ApiFactory.getQuestionAPI().add(AppContext.getUuid(), "问题" + i).toBlocking().first();
        }
        FeedbackActivity f = open(FeedbackActivity.class, null);
        Idle.until(() -> adapter(f, R.id.recycler_view) != null && adapter(f, R.id.recycler_view).getData().size() == 10);
        RecyclerView list = f.findViewById(R.id.recycler_view);
        // A drag from y 10 to y 200 with event times 0, 500 and 1000 ms, made by hand as down,
        // move and up, acts as a pull-down gesture on the list.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, 10, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 200, 0));
        Idle.until(() -> adapter(f, R.id.recycler_view).getData().size() != 10);
        // The total must be exactly 12, so no earlier message is shown twice.
        assertEquals(12, adapter(f, R.id.recycler_view).getData().size());
    }

    /** The phone's pictures: one file. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, and addRow needs exactly as many values as
            // columns. The projection must therefore have four columns: path, display name, and 1,
            // 1.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {getContext().getFilesDir() + "/p.png", "p.png", 1L, 1L});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Picks the phone's picture in the picture grid that the screen opened. */
    private void pickPicture(Activity from) throws IOException {
        Files.write(new File(from.getFilesDir(), "p.png").toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // Registered under the authority media, so the picture grid's queries reach this provider
        // and list the p.png just written.
        Robolectric.setupContentProvider(Media.class, "media");
        GridView cells = next(from, ImageGridActivity.class).findViewById(R.id.grid_view);
        Idle.until(() -> cells.getAdapter() != null);
        // Position 1 holds the single picture, because the picture grid puts its camera cell at
        // position 0.
        cells.getAdapter().getView(1, null, cells).findViewById(R.id.iv_thumb).performClick();
    }

    /** The item types of the feedback conversation. */
    private static String feedback(Activity f) {
        StringBuilder types = new StringBuilder();
        for (Object q : adapter(f, R.id.recycler_view).getData()) {
            types.append(((QuesitionMessage) q).getItemType());
        }
        return types.toString();
    }

    private AppCompatActivity myTab() {
        AppCompatActivity host = open(AppCompatActivity.class, null);
        // commitNow adds MyFragment synchronously to a bare activity, so its views exist when this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyFragment.newInstance()).commitNow();
        return host;
    }

    /** Asks for a code, sees the button count down and types the code that the reply names. */
    private static void typeCode(Activity a) {
        click(a, R.id.btn_code);
        Idle.until(() -> toast().contains("验证码已发送"));
        assertTrue(text(a, R.id.btn_code).endsWith("秒后重发"));
        // The code is the text after the full-width colon ： in the toast. If the colon is missing,
        // indexOf gives -1 and the whole toast is typed.
        type(a, R.id.et_code, toast().substring(toast().indexOf('：') + 1));
    }

    private static String mobile() {
        // The modulo keeps eight digits after 139, so every number has eleven digits even after
        // the counter grows.
        return String.format("139%08d", N.incrementAndGet() % 100000000);
    }

    private static LoginResp register(String mob, String pwd) {
        String msg = ApiFactory.getCommonAPI().sendCode(mob, "d", "register").toBlocking().first().getMsg();
        LoginResp r = ApiFactory.getUserAPI().register(mob, pwd, msg.substring(msg.indexOf('：') + 1), "", "d", "").toBlocking().first();
        // The server's message is used as the failure text, so a refused registration shows why.
        assertTrue(r.getMsg(), r.isSuccess());
        return r;
    }

    private static LoginResp login(String mob, String pwd) {
        return ApiFactory.getUserAPI().login(mob, pwd, "").toBlocking().first();
    }

    private static void logIn(LoginResp r) {
        // Builds the app's User from the login response and logs it in locally, without opening
        // any screen.
        User u = new User(r.getId(), r.getPhone_number(), r.getPassword(), r.getPortrait(), r.getNickname(), r.getGender());
        u.setUid(r.getUid());
        AppContext.login(u);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the screen through create, start and resume until it is visible. Idling
        // the main looper then runs whatever the screen posted.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(0, c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Opens the screen that from started, once it has started one. */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // peekNextStartedActivity leaves the Intent in place, so getNextStartedActivity still
        // finds it. The class check fails at once if the screen started something else.
        Idle.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** Types each text into the field whose id goes before it. */
    private static void type(Activity a, Object... idsAndTexts) {
        // Arguments come in id, text pairs. An odd count throws at index i + 1.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // The looper is idled so work posted by the click handler runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String clip(Context c) {
        // Throws if nothing has been copied yet, because there is no primary clip to read.
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static BaseQuickAdapter<?, ?> adapter(Activity a, int id) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(id)).getAdapter();
    }

    private static void toastEnds(String text) {
        Idle.until(() -> toast().endsWith(text));
    }

    private static String toast() {
        // Gives an empty string when no toast has been shown, so endsWith and contains checks are
        // simply false instead of hitting null.
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
