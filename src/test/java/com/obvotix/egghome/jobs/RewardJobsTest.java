/*
 * Walks the reward features through their screens: the task center, daily sign-in and register
 * reward, the store-review task, invite codes and apprentices, withdrawals, the paged profit list,
 * invite and article sharing, and the reading reward. Accounts come from login, which starts the
 * server and registers a fixed phone number per test, so each test works on its own balance;
 * calling it again with an earlier number switches back to that user. The looper is advanced with
 * idle, which moves the clock 20 ms so layout and delayed posts happen, while remote results are
 * awaited with Idle.until. Shares are checked through the chooser intent a screen starts, rewards
 * through toasts and the API.
 */
package com.obvotix.egghome.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.App;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.Idle;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.response.LoginResp;
import com.obvotix.egghome.api.response.model.ProfitDetail;
import com.obvotix.egghome.bean.ImageItem;
import com.obvotix.egghome.bean.User;
import com.obvotix.egghome.helper.ShareHelper;
import com.obvotix.egghome.ui.activity.communicate.BigImageActivity;
import com.obvotix.egghome.ui.activity.communicate.MyApprenticeActivity;
import com.obvotix.egghome.ui.activity.user.EastDayActivity;
import com.obvotix.egghome.ui.activity.user.WebViewNeedReadActivity;
import com.obvotix.egghome.ui.activity.user.invite.InviteBonusActivity;
import com.obvotix.egghome.ui.activity.user.invite.InviteMainActivity;
import com.obvotix.egghome.ui.activity.user.invite.ShareActivity;
import com.obvotix.egghome.ui.activity.user.invite.ShareTextDialog;
import com.obvotix.egghome.ui.activity.user.profitDetail.ProfitDetaiListFragment;
import com.obvotix.egghome.ui.activity.user.profitDetail.ProfitDetailMainActivity;
import com.obvotix.egghome.ui.activity.user.task.InputInviteCodeActivity;
import com.obvotix.egghome.ui.activity.user.task.PraiseActivity;
import com.obvotix.egghome.ui.activity.user.task.TaskDetailActivity;
import com.obvotix.egghome.ui.activity.user.task.TaskMainActivity;
import com.obvotix.egghome.ui.activity.user.wallet.CashCardActivity;
import com.obvotix.egghome.ui.activity.user.wallet.CashListActivity;
import com.obvotix.egghome.ui.activity.user.wallet.CashMainActivity;
import com.obvotix.egghome.ui.activity.user.wallet.ShareIncomeActivity;
import com.obvotix.egghome.ui.event.ImageSingleSelectedEvent;
import com.obvotix.egghome.ui.fragment.FindFragment;
import com.obvotix.egghome.widget.MyWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Tasks, wallet, profit, invites and sharing, run from their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {

    /**
     * Private fields, such as MyWebView's scroll listener, are read through this.
     */
    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Registers (or logs in) through the app's API and keeps the user as the app does. */
    private static User login(String mob) {
        // There is no @Before, so most tests reach the server through this call first; the
        // share-dialog test, which logs no one in, calls Idle.server itself.
        Idle.server();
        // The last six characters of the reply message are the verification code passed to
        // register.
        String sent = ApiFactory.getCommonAPI().sendCode(mob, "dev", "register").toBlocking().first().getMsg();
        ApiFactory.getUserAPI().register(mob, "pw1234", sent.substring(sent.length() - 6), "", "dev", "").toBlocking().first();
        LoginResp r = ApiFactory.getUserAPI().login(mob, "pw1234", "").toBlocking().first();
        User u = new User(r.getId(), r.getPhone_number(), r.getPassword(), r.getPortrait(), r.getNickname(), r.getGender());
        u.setUid(r.getUid());
        AppContext.login(u);
        return u;
    }

    /**
     * Builds and runs the activity up to resumed with its default intent.
     */
    private static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the looper a frame ahead (layout passes too); true, for conditions. */
    private static boolean idle() {
        // Advances 20 ms of main-looper time instead of plain idling, so delayed posts and the
        // next frame's layout run; returning true lets it sit first in an && condition, advancing
        // time on every check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    private static void click(Activity a, int id) {
        idle();
        a.findViewById(id).performClick();
        idle();
    }

    /** Clicks until the data it needs has come and the next screen starts. */
    private static Intent clickUntilStarted(Activity a, View v) {
        // Idle.until re-evaluates the condition, so the click repeats until a started activity
        // shows up; early clicks may do nothing while the screen's data is still loading.
        Idle.until(() -> {
            v.performClick();
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        // peek leaves the intent in place; after idling, it is consumed and returned.
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String started(Activity a) {
        // Consumes the next started intent and returns its class name; it fails if nothing was
        // started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Reads the latest toast's view as a TextView; with no toast the result is an empty
        // string, so waits keep going.
        return t == null ? "" : ((TextView) t.getView()).getText().toString();
    }

    private static String clip(Context c) {
        // Text of the first item of the current clip on the system clipboard.
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static List<?> rows(View list) {
        // The adapter's loaded data, not the laid-out children, so rows count even when off
        // screen.
        return ((BaseQuickAdapter) ((RecyclerView) list).getAdapter()).getData();
    }

    /** Presses the last dialog's positive button (its listener runs from the looper). */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the click, the dialog's listener and anything it posts get a frame to run.
        idle();
    }

    @Test
    public void taskCenterGridOpensTheTaskDetailAndItsScreen() {
        login("13900000001");
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        // commitNow attaches the fragment at once, so its views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FindFragment.newInstance()).commitNow();
        RecyclerView news = host.findViewById(R.id.rec_task_new);
        // Children count only laid-out rows, hence idle in the condition; the new-user grid must
        // show six tasks and the daily list hold seven.
        Idle.until(() -> idle() && news.getChildCount() == 6);
        assertEquals(7, rows(host.findViewById(R.id.rec_task_day)).size());
        // The third new-user task is the invite-code one, as the detail's description shows.
        news.getChildAt(2).performClick();
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Idle.until(() -> text(detail, R.id.tv_des).equals("填写好友的邀请码"));
        click(detail, R.id.bt);
        assertEquals(InputInviteCodeActivity.class.getName(), started(detail));
    }

    @Test
    public void signInMarksTheDayAndTheRegisterRewardIsPaidOnce() {
        login("13900000002");
        TaskMainActivity a = open(TaskMainActivity.class);
        // The register item shows claimable once the task data has loaded; only then is sign-in
        // pressed.
        Idle.until(() -> text(a, R.id.tv_regist).equals("去领取"));
        click(a, R.id.sign_btn);
        Idle.until(() -> text(a, R.id.sign_btn).equals("已签到"));
        // A first sign-in is a one-day streak worth 10 coins, and day one's image is disabled
        // after it.
        assertEquals("已连续签到1天", text(a, R.id.lineDayTxt));
        assertEquals("+10", text(a, R.id.sign_add_profit_txt));
        assertFalse(a.findViewById(R.id.dayImg1).isEnabled());
        click(a, R.id.item_regist);
        Idle.until(() -> text(a, R.id.tv_regist).equals("已领取"));
        // The first claim pays 3000 coins and turns the item to claimed; a second click gets the
        // already-claimed error toast instead of another payment.
        assertEquals("注册奖励 +3000金币", toast());
        click(a, R.id.item_regist);
        Idle.until(() -> toast().equals("✖ 注册奖励已经领取过了"));
    }

    @Test
    public void praiseNeedsAStoreThenUploadsTheScreenshotAndIsRewarded() throws Exception {
        login("13900000003");
        PraiseActivity a = open(PraiseActivity.class);
        // Submit stays disabled until a screenshot is chosen.
        assertFalse(a.findViewById(R.id.tv_commit).isEnabled());
        File shot = new File(a.getCacheDir(), "shot.png");
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        // The picture choice arrives as an EventBus event tagged PraiseActivity, the tag this
        // screen takes; a three-byte file is enough.
        EventBus.getDefault().post(new ImageSingleSelectedEvent(new ImageItem(shot.getPath(), "shot.png", 0), "PraiseActivity"));
        assertTrue(a.findViewById(R.id.tv_commit).isEnabled());
        click(a, R.id.iv_img);
        Intent big = shadowOf(a).getNextStartedActivity();
        // Tapping the thumbnail opens the big picture with the chosen file's path.
        assertEquals(shot.getPath(), big.getStringExtra("path"));
        Robolectric.buildActivity(BigImageActivity.class, big).setup();
        click(a, R.id.tv_commit);
        // Submitting without a store is refused locally with a prompt.
        assertEquals("! 请选择应用市场名称", toast());
        click(a, R.id.tv_appshop);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // In the store list dialog, item 1 is chosen and then confirmed with the positive button.
        ok();
        assertEquals("应用宝", text(a, R.id.tv_appshop));
        click(a, R.id.tv_commit);
        // With both picture and store set, the upload succeeds and pays 500 coins.
        Idle.until(() -> toast().endsWith("审核通过，奖励500金币"));
    }

    @Test
    public void inviteCodeMakesAnApprenticeThatTheMastersScreensShow() {
        // Account 4's invite code is read through the API before account 5 logs in to use it.
        String code = ApiFactory.getInviteAPI().data(login("13900000004").getUid()).toBlocking().first().getCode();
        login("13900000005");
        InputInviteCodeActivity a = open(InputInviteCodeActivity.class);
        EditText input = a.findViewById(R.id.inviteCodeTxt);
        // OK stays off for an empty field and still off for two characters.
        assertFalse(a.findViewById(R.id.okBtn).isEnabled());
        input.setText("12");
        assertFalse(a.findViewById(R.id.okBtn).isEnabled());
        // A well-formed code that no account has is rejected by the server.
        input.setText("999999");
        click(a, R.id.okBtn);
        Idle.until(() -> toast().equals("✖ 邀请码不存在"));
        input.setText(code);
        click(a, R.id.okBtn);
        Idle.until(a::isFinishing);
        // A valid code closes the screen and pays the apprentice 1000 coins.
        assertEquals("填写成功 +1000金币", toast());

        login("13900000004");
        MyApprenticeActivity ap = open(MyApprenticeActivity.class);
        // The master's screen lists the one apprentice and a summary showing no master of its own.
        Idle.until(() -> rows(ap.findViewById(R.id.rv_apprentice)).size() == 1
                && text(ap, R.id.tv_apprentice_summary).equals("暂无师傅    徒弟：1人"));
        // nine more apprentices today: ten invite rewards of 1000 coins, 1 yuan
        for (int i = 0; i < 9; i++) {
            login("1391000000" + i);
            ApiFactory.getProfitAPI().addInviteCode(code).toBlocking().first();
        }
        login("13900000004");
        InviteBonusActivity b = open(InviteBonusActivity.class);
        // Ten apprentices at 1000 coins each make 10000 coins, shown as 1 yuan in the total,
        // active and commission fields.
        Idle.until(() -> text(b, R.id.fans_num_text).equals("10人"));
        assertEquals("1元|1元|1元", text(b, R.id.sum_text) + "|" + text(b, R.id.fans_active_text) + "|" + text(b, R.id.fans_commission_text));
        click(b, R.id.fans_commission_button);
        ProfitDetailMainActivity p = Robolectric.buildActivity(ProfitDetailMainActivity.class, shadowOf(b).getNextStartedActivity()).setup().get();
        // The profit-detail screen's second fragment lists apprentice rewards; it must hold all
        // ten, each of 1000.
        View apprentices = ((ProfitDetaiListFragment) p.getSupportFragmentManager().getFragments().get(1)).getView();
        Idle.until(() -> rows(apprentices.findViewById(R.id.recycler_view)).size() == 10);
        assertEquals(1000, ((ProfitDetail) rows(apprentices.findViewById(R.id.recycler_view)).get(0)).getAdd_money());
    }

    @Test
    public void withdrawalNeedsTheAlipayNameAndEnoughCoinsThenIsListedAndFlaunted() {
        User u = login("13900000006");
        // The register reward gives 3000 coins, shown as 0.3 yuan, matching 10000 coins per yuan.
        ApiFactory.getProfitAPI().registerProfit(u.getUid()).toBlocking().first();
        CashMainActivity m = open(CashMainActivity.class);
        Idle.until(() -> text(m, R.id.tv_gold).equals("3000"));
        assertEquals("0.3元", text(m, R.id.tv_money));
        // The cash button is clicked until the balance has loaded and the card screen starts.
        assertEquals(CashCardActivity.class.getName(), clickUntilStarted(m, m.findViewById(R.id.btn_cash)).getComponent().getClassName());
        CashCardActivity c = cards();
        assertEquals("0.3", text(c, R.id.tv_cash));
        ((RecyclerView) c.findViewById(R.id.recZFB)).getChildAt(0).performClick();
        // The first payout option needs a payee name on the profile; without one a toast explains
        // and nothing else happens.
        assertEquals("✖ 您选择了支付宝提现，请在个人资料中填写支付宝信息", toast());
        ApiFactory.getCashAPI().save_alipay("pay@example.com", "张三", u.getUid()).toBlocking().first();
        // A new card screen is opened so it loads the account just saved.
        CashCardActivity c2 = cards();
        ((RecyclerView) c2.findViewById(R.id.recZFB)).getChildAt(1).performClick();
        // The second option asks for more than the 0.3 yuan balance, so confirming it ends in an
        // insufficient-balance toast.
        ok();
        Idle.until(() -> toast().startsWith("✖ 余额不足"));
        ((RecyclerView) c2.findViewById(R.id.recZFB)).getChildAt(0).performClick();
        // The first option fits the balance; its confirm dialog is kept to detect when a second
        // dialog replaces it, and accepting that one finishes the screen.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ok();
        Idle.until(() -> ShadowDialog.getLatestDialog() != confirm);
        ok();
        assertTrue(c2.isFinishing());

        CashListActivity l = open(CashListActivity.class);
        // The withdrawal now appears as a single 0.3-yuan record.
        Idle.until(() -> text(l, R.id.money_text).equals("0.3元"));
        assertEquals(1, rows(l.findViewById(R.id.recycler_view)).size());

        ActivityController<ShareIncomeActivity> sc = Robolectric.buildActivity(ShareIncomeActivity.class).setup();
        // Sharing the income picture to moments sends an image.
        assertEquals("image/*", sharePicture(sc.get(), R.id.wechatmoments_item).getType());
        // Cycling the lifecycle stands for returning from the share; the screen then shows a
        // reward dialog whose confirmation pays 300 coins.
        sc.pause().stop().restart().start().resume();
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ok();
        assertEquals("+300金币", toast());
    }

    @Test
    public void theProfitListKeepsItsPageWhenTheWalletComesBack() {
        login("13900000009");
        for (int i = 1; i <= 20; i++) {
            // Twenty read rewards and four share rewards fill the profit list beyond two pages.
            ApiFactory.getProfitAPI().getReadProfit("r" + i).toBlocking().first();
        }
        for (int i = 1; i <= 4; i++) {
            ApiFactory.getProfitAPI().addShareProfit("s" + i).toBlocking().first();
        }
        ActivityController<CashMainActivity> c = Robolectric.buildActivity(CashMainActivity.class).setup();
        RecyclerView list = ((ProfitDetaiListFragment) c.get().getSupportFragmentManager().getFragments().get(0)).getView()
                .findViewById(R.id.recycler_view);
        // Pages hold ten rows; scrolling to the end of a page loads the next.
        Idle.until(() -> rows(list).size() == 10);
        list.scrollToPosition(10);
        Idle.until(() -> rows(list).size() == 20);
        // Stopped and resumed as when coming back to the wallet; scrolling on must continue from
        // page two.
        c.pause().stop().restart().start().resume();
        list.scrollToPosition(20);
        Idle.until(() -> rows(list).size() >= 25);
        // An exact 25 after waiting for at least 25 means pages were neither reloaded from the
        // start nor appended twice.
        assertEquals(25, rows(list).size());
    }

    private static CashCardActivity cards() {
        CashCardActivity c = open(CashCardActivity.class);
        // Ready when the three payout options are laid out and the amount field is filled.
        Idle.until(() -> idle() && ((RecyclerView) c.findViewById(R.id.recZFB)).getChildCount() == 3 && !text(c, R.id.tv_cash).isEmpty());
        return c;
    }

    /** Taps the banner's picture and the share target; returns what goes to the system share sheet. */
    private static Intent sharePicture(Activity a, int target) {
        // Tapping the banner picture opens a share dialog, whose target is then clicked until the
        // system chooser starts.
        Idle.until(() -> idle() && a.findViewById(R.id.icon) != null);
        a.findViewById(R.id.icon).performClick();
        // The chooser's EXTRA_INTENT is the actual send intent, which must carry a stream.
        Intent send = clickUntilStarted(a, ShadowDialog.getLatestDialog().findViewById(target)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        return send;
    }

    @Test
    public void inviteScreenCopiesTheCodeAndSharesTheLinkAndThePictures() {
        login("13900000007");
        InviteMainActivity a = open(InviteMainActivity.class);
        // The code follows a six-character label, which substring(6) drops in the checks below.
        Idle.until(() -> text(a, R.id.tv_invite_code).matches("我的邀请码：\\d+"));
        click(a, R.id.ll_copy);
        assertEquals(text(a, R.id.tv_invite_code).substring(6), clip(a));
        // The link share's text must end with the invite page for this very code.
        Intent send = clickUntilStarted(a, a.findViewById(R.id.btn_wechat)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/document/invite?code=" + text(a, R.id.tv_invite_code).substring(6)));
        click(a, R.id.tv_invite);
        // The picture screen is opened fresh and its picture shared to the qq_item target.
        assertEquals(ShareActivity.class.getName(), started(a));
        sharePicture(open(ShareActivity.class), R.id.qq_item);
    }

    @Test
    public void shareTextDialogAndShareSheetCopyAndShareTheArticle() {
        Idle.server();
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        ShareTextDialog d = new ShareTextDialog();
        // Two sentences; next moves to the second, so copy puts 第二句 on the clipboard.
        d.setTextArr(new String[]{"第一句", "第二句"});
        d.showNow(host.getSupportFragmentManager(), "text");
        d.getView().findViewById(R.id.nextBtn).performClick();
        d.getView().findViewById(R.id.copyBtn).performClick();
        assertEquals("第二句", clip(host));
        // Copying the link joins CONTENT_API_SERVER with the path given here.
        Dialog h = ShareHelper.newInstance(host, "a1001", "标题", "a.png,b.png", "webpage", "/post/a1001", false);
        h.show();
        h.findViewById(R.id.ll_copy_link).performClick();
        assertEquals(AppContext.CONTENT_API_SERVER + "/post/a1001", clip(host));
        Intent send = clickUntilStarted(host, h.findViewById(R.id.ll_share_wx)).getParcelableExtra(Intent.EXTRA_INTENT);
        // The timeline share sends the title, a space, and the share URL with the code and
        // to=timeline.
        assertEquals("标题 " + AppContext.CONTENT_API_SERVER + "/share?code=a1001&to=timeline", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void readingTheNewsPageForAMinuteEarnsTheReadingReward() throws Exception {
        User u = login("13900000008");
        // A TestScheduler stands in for the computation scheduler so the reading minute passes
        // instantly; RxJavaHooks.reset in finally restores it for other tests.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        try {
            WebViewNeedReadActivity n = Robolectric.buildActivity(WebViewNeedReadActivity.class, new Intent(App.getContext(),
                    WebViewNeedReadActivity.class).putExtra("url", AppContext.USER_API_SERVER + "/document/eastday")).setup().get();
            WebView page = n.findViewById(R.id.web);
            // The page-finished callback is delivered by hand, after which the button opens the
            // news screen.
            shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
            click(n, R.id.tv_bt);
            assertEquals(EastDayActivity.class.getName(), started(n));
            MyWebView web = open(EastDayActivity.class).findViewById(R.id.webView);
            // Full progress marks the news page as loaded.
            shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
            // three scrolls down, 200 ms apart (the page has no height to scroll in here)
            Field f = field(MyWebView.class, "onScrollChangeListener");
            for (int k = 0; k < 3; k++) {
                ((MyWebView.OnScrollChangeListener) f.get(web)).onScrollChanged(0, 100 * k + 100, 0, 100 * k);
                // Real time passes here, not the test clock.
                Thread.sleep(210);
            }
            // The minute passes only on the test clock; the reward shows up as a balance of 10 for
            // this user.
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            Idle.until(() -> ApiFactory.getCashAPI().data(u.getUid()).toBlocking().first().getCur_money() == 10);
        } finally {
            RxJavaHooks.reset();
        }
    }
}
