/*
 * Drives the app's content screens end to end under Robolectric: each test builds activities, taps
 * views, then hands Idle.until a condition that holds once the server's replies reach adapters,
 * toasts or started intents. Static helpers locate things (row, results, page), read them (text,
 * shown, toast, data, loaded), act (tap, send, publish, more) and pop what an activity started
 * (started). login() registers a fresh account through the API and makes it the current user, so
 * screens opened afterwards act as that user. RxJavaHooks overrides installed by single tests are
 * undone after every test, and the accounts counter persists across tests to keep phone numbers
 * distinct.
 */
package com.obvotix.egghome.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.App;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.Idle;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.response.LoginResp;
import com.obvotix.egghome.api.response.model.PostComment;
import com.obvotix.egghome.api.response.model.PostUserHistory;
import com.obvotix.egghome.bean.ArticleListItem;
import com.obvotix.egghome.bean.User;
import com.obvotix.egghome.greendao.daoOperate.CityConfigDaoOpe;
import com.obvotix.egghome.greendao.daoOperate.ReadConfigDaoOpe;
import com.obvotix.egghome.greendao.entity.CityConfig;
import com.obvotix.egghome.helper.OttDBHelper;
import com.obvotix.egghome.ui.activity.MainActivity;
import com.obvotix.egghome.ui.activity.article.AlbumDetailActivity;
import com.obvotix.egghome.ui.activity.article.ArticleDetailActivity;
import com.obvotix.egghome.ui.activity.article.CommentActivity;
import com.obvotix.egghome.ui.activity.article.FragmentDetailActivity;
import com.obvotix.egghome.ui.activity.article.ReplyActivity;
import com.obvotix.egghome.ui.activity.article.TripartiteChannelWebViewActivity;
import com.obvotix.egghome.ui.activity.search.ComPositeSearchActivity;
import com.obvotix.egghome.ui.activity.search.SearchActivity;
import com.obvotix.egghome.ui.activity.search.SearchListFragment;
import com.obvotix.egghome.ui.activity.user.setting.PostCollectionActivity;
import com.obvotix.egghome.ui.activity.user.setting.PostHistoryActivity;
import com.obvotix.egghome.ui.activity.user.setting.UserCommentActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleCommentListActivity;
import com.obvotix.egghome.ui.activity.video.VideoDetailActivity;
import com.obvotix.egghome.ui.event.CityChangeEvent;
import com.obvotix.egghome.ui.fragment.HomeFragment;
import com.obvotix.egghome.ui.fragment.VideoFragment;
import com.obvotix.egghome.widget.LoadDataLayout;
import com.obvotix.egghome.widget.VideoPlayer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The content jobs (home, details, comments, video, search, collections, history) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {
    /**
     * Counter mixed into each generated phone number so logins made within the same millisecond
     * still register different accounts; static, so it keeps counting across tests.
     */
    private static int accounts;

    /**
     * Calls Idle.server() before every test method, ahead of any API call or activity the test
     * creates.
     */
    @Before
    public void server() {
        Idle.server();
    }

    /**
     * Undoes any TestScheduler a test hooked into the computation or IO scheduler, so later tests
     * do not wait forever on work that scheduler never runs.
     */
    @After
    public void hooks() {
        RxJavaHooks.reset();
    }

    /** Registers a new account through the app's API and logs it in as the login screen does. */
    static User login() {
        // An 11-digit number is "135" plus the last eight digits of millis*10 + counter,
        // zero-padded: millis 1000 with counter 3 gives 10003 and so "13500010003". The factor of
        // ten leaves the last digit to the counter.
        String mob = String.format("135%08d", (System.currentTimeMillis() * 10 + accounts++) % 100000000);
        String sent = ApiFactory.getCommonAPI().sendCode(mob, "dev", "register").toBlocking().first().getMsg();
        // The verification code is whatever digits the send-code reply message holds, since
        // replaceAll strips every non-digit: a message containing "1234" among words yields
        // "1234".
        LoginResp r = ApiFactory.getUserAPI().register(mob, "secret1", sent.replaceAll("\\D", ""), "", "dev", "")
                .toBlocking().first();
        // The uid is set separately because the User constructor does not take it;
        // AppContext.login then makes this user the one later screens act for.
        User u = new User(r.getId(), r.getPhone_number(), r.getPassword(), r.getPortrait(), r.getNickname(), r.getGender());
        u.setUid(r.getUid());
        AppContext.login(u);
        return u;
    }

    static <A extends Activity> A open(Class<A> c, String code) {
        // setup() runs the activity through create, start and resume, so the returned screen has
        // already begun loading the post named by the "code" extra.
        return Robolectric.buildActivity(c, new Intent(App.getContext(), c).putExtra("code", code)).setup().get();
    }

    /** The visible texts under a view, joined. */
    static String shown(View v) {
        // Pre-order walk: a TextView's own text comes before its children's, each followed by '|',
        // so two labels read "a|b|" and a check for "word|" requires a text ending in that word.
        // isShown() also requires every ancestor to be visible, so hidden branches add nothing.
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            b.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    static String toast() {
        // Gives "" when no toast has appeared so contains() checks fail instead of throwing; the
        // latest toast stays latest until a new one is shown, so a toast from an earlier step can
        // still match.
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static List<?> data(RecyclerView rv) {
        // The backing data list of the BaseQuickAdapter, so its size counts items only, not
        // header, footer or load-more rows that the adapter position and item count also include.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /** The row at the adapter position, once laid out. */
    static View row(RecyclerView rv, int position) {
        // Scrolling first makes the layout bind a holder for the position; without it
        // findViewHolderForAdapterPosition stays null for off-screen rows.
        rv.scrollToPosition(position);
        Idle.until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the end so the load-more row asks for the next page. */
    static void more(RecyclerView rv) {
        // Uses getItemCount(), which includes the adapter's extra rows, so the last position is
        // the load-more row rather than the last data item.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
    }

    @Test
    public void homeTabPagesCategoriesMarksReadsAndFollowsTheCity() throws Exception {
        // The city is stored before MainActivity is built, so the fifth category tab takes its
        // label from it.
        CityConfigDaoOpe.saveData(App.getContext(), new CityConfig(1L, "北京"));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tl_category);
        Idle.until(() -> tabs.getTabCount() == 5);
        assertEquals("北京", tabs.getTabAt(4).getText().toString());
        TextSwitcher hot = a.findViewById(R.id.switcher);
        // The hot-search switcher text carries a leading space and prefix, so the comparison is
        // against the whole string.
        Idle.until(() -> hot.getCurrentView() != null
                && " 热搜: 手机".equals(((TextView) hot.getCurrentView()).getText().toString()));

        Fragment home = a.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        // Category 1's first page holds 10 items and load-more appends 4 more, giving 14.
        RecyclerView rv = page(home, 1).getView().findViewById(R.id.recView);
        Idle.until(() -> data(rv).size() == 10);
        more(rv);
        Idle.until(() -> data(rv).size() == 14);
        SwipeRefreshLayout srl = page(home, 1).getView().findViewById(R.id.srl);
        // The refresh listener is a private field of SwipeRefreshLayout; calling it directly runs
        // the pull-to-refresh path without simulating a drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        rv.scrollToPosition(0);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        TabLayout bottom = a.findViewById(R.id.bottom_tab_layout);
        // Selecting the already selected home tab again is a reselect; the following assertion
        // shows the list is left refreshing at that point.
        bottom.getTabAt(0).select();
        bottom.getTabAt(0).select();
        assertTrue(srl.isRefreshing());
        // After the refresh the list is back to 10, so a refresh replaces the 14 loaded items
        // rather than appending.
        Idle.until(() -> data(rv).size() == 10 && !srl.isRefreshing());

        // The code is read before the tap so the read-state table can be checked for exactly this
        // post afterwards.
        String code = ((ArticleListItem) data(rv).get(1)).getPost().getCode();
        tap(row(rv, 1));
        started(a, ArticleDetailActivity.class);
        assertNotNull(ReadConfigDaoOpe.queryWhere(App.getContext(), code));
        int read = a.getResources().getColor(R.color.article_list_source);
        // A read post's title is drawn in the article_list_source color once its row is rebound,
        // which the wait polls for.
        Idle.until(() -> ((TextView) row(rv, 1).findViewById(R.id.tv_title)).getCurrentTextColor() == read);

        // Tab 4 is the city tab, whose list page is created with category id 37.
        tabs.getTabAt(4).select();
        Idle.until(() -> page(home, 37) != null && page(home, 37).getView() != null);
        RecyclerView local = page(home, 37).getView().findViewById(R.id.recView);
        Idle.until(() -> shown(local).contains("北京一批公园"));
        // The database is updated before the event is posted; the tab label changes synchronously,
        // while the list's reload to two items arrives later.
        CityConfigDaoOpe.saveData(App.getContext(), new CityConfig(1L, "上海"));
        EventBus.getDefault().post(new CityChangeEvent("上海"));
        assertEquals("上海", tabs.getTabAt(4).getText().toString());
        Idle.until(() -> data(local).size() == 2 && shown(local).contains("上海地铁"));

        // The hot-search bar opens SearchActivity.
        tap(a, R.id.ll_hot);
        started(a, SearchActivity.class);
    }

    @Test
    public void articleDetailLikesCollectsPagesCommentsRewardsAndShares() {
        // With the computation scheduler replaced, the timed reading reward fires only when the
        // test advances this clock.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(sc -> clock);
        // A second account posts 11 comments on a1004 so the detail's comment list spans two
        // pages: 10 and then 1.
        User other = login();
        for (int i = 1; i <= 11; i++) {
            ApiFactory.getCommentAPI().add("a1004", other.getUid(), "", other.getNickname(), "早餐" + i).toBlocking().first();
        }
        // Logging in again switches the current user to a new account that has not yet liked or
        // collected a1004.
        login();
        ActivityController<ArticleDetailActivity> c = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent(App.getContext(), ArticleDetailActivity.class).putExtra("code", "a1004")).setup();
        ArticleDetailActivity a = c.get();
        Idle.until(() -> a.findViewById(R.id.ib_like) != null);
        assertEquals(AppContext.CONTENT_API_SERVER + "/post/a1004.html", loaded(a));
        Idle.until(() -> shown(a.findViewById(R.id.ll_base)).contains("家用路由器"));
        RecyclerView rv = a.findViewById(R.id.recView);
        Idle.until(() -> data(rv).size() == 10);
        // The count shows the total 11 although only the first 10 comments are loaded.
        assertEquals("11", text(a, R.id.tv_comment_count));
        more(rv);
        Idle.until(() -> data(rv).size() == 11);
        rv.scrollToPosition(0);
        Idle.until(() -> a.findViewById(R.id.ib_like) != null);
        // The like button's text is the like count, read before the tap to expect count + 1.
        int up = Integer.parseInt(text(a, R.id.ib_like));
        tap(a, R.id.ib_like);
        Idle.until(() -> text(a, R.id.ib_like).equals("" + (up + 1)));
        tap(a, R.id.ib_unlike);
        // After a like, the unlike button is refused with a toast instead of changing the count.
        Idle.until(() -> toast().contains("您已经表过态了"));
        tap(row(rv, 1), R.id.ll_up);
        Idle.until(() -> text(row(rv, 1), R.id.tv_likeCount).equals("1"));
        tap(a, R.id.iv_favor);
        Idle.until(() -> toast().contains("收藏成功"));
        tap(a, R.id.iv_favor);
        // Checked without waiting: the second collect tap is refused at once with a toast.
        assertTrue(toast().contains("您已经收藏过"));
        // Twenty seconds on the test clock fire the reading timer, after which the reward toast
        // appears.
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        Idle.until(() -> toast().contains("阅读奖励 +"));

        tap(a, R.id.iv_share);
        Dialog share = ShadowDialog.getLatestDialog();
        // The click is repeated on every check until an activity start is queued, so a click that
        // lands before the dialog can share does not stall the test.
        Idle.until(() -> {
            share.findViewById(R.id.ll_share_wx).performClick();
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        // The started intent is a chooser; the share intent itself sits in its EXTRA_INTENT extra.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/share?code=a1004"));
        // Cycling through stop and restart stands for returning from the share target; the share
        // reward toast comes only after this resume.
        c.pause().stop().restart().start().resume();
        Idle.until(() -> toast().contains("分享奖励 +"));

        // publish returns the intent for the comment list started after sending; the count goes
        // from 11 to 12.
        Intent list = publish(a, "写得真好");
        assertEquals("12", text(a, R.id.tv_comment_count));
        assertEquals(12, list.getIntExtra("commentCount", 0));
        tap(a, R.id.fl_comment);
        assertEquals(12, started(a, BubbleCommentListActivity.class).getIntExtra("commentCount", 0));
        // Building the comment list from that very intent checks that it carries what the list
        // needs to show the new comment.
        Activity comments = Robolectric.buildActivity(BubbleCommentListActivity.class, list).setup().get();
        Idle.until(() -> shown(comments.getWindow().getDecorView()).contains("写得真好|"));
        // the article's own list and count have it too
        ArticleDetailActivity again = open(ArticleDetailActivity.class, "a1004");
        // A fresh detail screen reloads both the count and the first page of 10 comments.
        Idle.until(() -> text(again, R.id.tv_comment_count).equals("12") && data(again.findViewById(R.id.recView)).size() == 10);
        // The newly written comment is at index 0, so the list comes newest first.
        assertEquals("写得真好", ((PostComment) data(again.findViewById(R.id.recView)).get(0)).getContext());
    }

    @Test
    public void albumFragmentAndChannelPagesShowTheirContent() {
        login();
        AlbumDetailActivity al = open(AlbumDetailActivity.class, "a2003");
        // Album a2003 has four photos; the index label reads "1/4" once loaded.
        Idle.until(() -> text(al, R.id.tv_photo_index).equals("1/4"));
        assertEquals("银杏大道", text(al, R.id.tv_photo_title));
        ((ViewPager) al.findViewById(R.id.vp_container)).setCurrentItem(1);
        assertEquals("湖边的长椅", text(al, R.id.tv_photo_title));
        // Opening the album has written a read-history row; page 1 of history starts with it.
        assertEquals("a2003", OttDBHelper.factory(al).getReadHistory(1).get(0).getCode());
        // The first comment on a2003 makes the count 1.
        assertEquals(1, publish(al, "真美").getIntExtra("commentCount", 0));
        tap(al, R.id.view_comment_layout);
        assertEquals(1, started(al, BubbleCommentListActivity.class).getIntExtra("commentCount", 0));
        tap(al, R.id.iv_favor);
        Idle.until(() -> toast().contains("收藏成功"));

        FragmentDetailActivity fr = open(FragmentDetailActivity.class, "a2004");
        Idle.until(() -> fr.findViewById(R.id.tv_fragment_like) != null && text(fr, R.id.tv_fragment_like).startsWith("顶 "));
        // The label is "顶 " followed by the count; substring(2) drops that two-character prefix,
        // so "顶 7" gives 7.
        int up = Integer.parseInt(text(fr, R.id.tv_fragment_like).substring(2));
        tap(fr, R.id.tv_fragment_like);
        Idle.until(() -> text(fr, R.id.tv_fragment_like).equals("顶 " + (up + 1)));
        tap(fr, R.id.tv_fragment_unlike);
        // Checked without waiting: after a like the unlike tap is refused immediately.
        assertTrue(toast().contains("您已经赞过"));
        tap(fr, R.id.tv_write_comment);
        // The write-comment tap opens a dialog fragment tagged "fragment_comment_dialog", into
        // which send types.
        send(fr, "fragment_comment_dialog", "笑出声");
        Idle.until(() -> shown(fr.findViewById(R.id.recView)).contains("笑出声|") && text(fr, R.id.tv_comment_count).equals("1"));

        ArticleDetailActivity art = open(ArticleDetailActivity.class, "a2002");
        Idle.until(() -> art.findViewById(R.id.ll_base) != null);
        // The search is scoped to ll_base so it finds the list inside that layout; a2002 lists
        // four entries.
        RecyclerView rec = art.findViewById(R.id.ll_base).findViewById(R.id.recView);
        Idle.until(() -> data(rec).size() == 4);
        tap(row(rec, 3));
        // The channel screen is built from the intent the detail screen started, so whatever
        // extras row 3 passed reach it.
        TripartiteChannelWebViewActivity ch = Robolectric.buildActivity(TripartiteChannelWebViewActivity.class,
                started(art, TripartiteChannelWebViewActivity.class)).setup().get();
        Idle.until(() -> ch.findViewById(R.id.webView) != null);
        assertEquals(AppContext.CONTENT_API_SERVER + "/post/x3001.html", loaded(ch));
        tap(ch, R.id.fl_comment);
        // The channel screen's comment button starts CommentActivity with the channel post code
        // x3001.
        assertEquals("x3001", started(ch, CommentActivity.class).getStringExtra("code"));
    }

    /** A logged-in user taps the comment areas of the detail screens before the post has come. */
    @Test
    public void detailCommentTapsBeforeThePostHasComeDoNothing() {
        // Logged in before the IO hook is installed, so the registration calls above run normally.
        login();
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(sc -> io);
        AlbumDetailActivity al = open(AlbumDetailActivity.class, "a2003");
        ArticleDetailActivity ar = open(ArticleDetailActivity.class, "a1004");
        VideoDetailActivity v = open(VideoDetailActivity.class, "v1002");
        tap(al, R.id.view_comment_layout);
        tap(al, R.id.tv_write_comment);
        tap(ar, R.id.fl_comment);
        tap(v, R.id.fl_comment);
        // None of the taps started anything while the screens' IO work sat queued on the test
        // scheduler.
        for (Activity a : new Activity[]{al, ar, v}) {
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // triggerActions runs the queued IO work; once the album has loaded, the same tap does
        // start the comment list.
        io.triggerActions();
        Idle.until(() -> text(al, R.id.tv_photo_index).equals("1/4"));
        tap(al, R.id.view_comment_layout);
        started(al, BubbleCommentListActivity.class);
    }

    @Test
    public void commentsAndRepliesAreAddedLikedAndAnEmptyOneRefused() {
        login();
        CommentActivity c = open(CommentActivity.class, "a3001");
        RecyclerView rv = c.findViewById(R.id.recView);
        tap(c, R.id.ivComment);
        // An empty comment is refused with a toast and nothing is added.
        send(c, "comment_dialog", "");
        assertTrue(toast().contains("输入内容为空"));
        send(c, "comment_dialog", "想去看");
        Idle.until(() -> data(rv).size() == 1 && shown(rv).contains("想去看|"));
        assertTrue(toast().contains("评论成功"));
        // Liking a comment raises its count to 1; a second tap by the same user is refused.
        tap(row(rv, 0), R.id.ll_up);
        Idle.until(() -> text(row(rv, 0), R.id.tv_likeCount).equals("1"));
        tap(row(rv, 0), R.id.ll_up);
        assertTrue(toast().contains("您已经赞过"));

        // start queues the reply screen's intent on the comment screen, which started then pops to
        // build it.
        ReplyActivity.start(c, 0, (PostComment) data(rv).get(0));
        ReplyActivity r = Robolectric.buildActivity(ReplyActivity.class, started(c, ReplyActivity.class)).setup().get();
        RecyclerView replies = r.findViewById(R.id.recView);
        tap(r, R.id.btn_write_comment);
        send(r, "reply_comment_dialog", "一起去");
        Idle.until(() -> data(replies).size() == 1 && shown(replies).contains("一起去|"));
        // The list holds one reply yet its row sits at adapter position 1, one past the data
        // index.
        tap(row(replies, 1), R.id.ll_up);
        Idle.until(() -> text(row(replies, 1), R.id.tv_likeCount).equals("1"));
        // The parent comment was already liked in CommentActivity by this user, so liking it here
        // is refused.
        tap(r, R.id.ll_like);
        assertTrue(toast().contains("您已经赞过"));
    }

    @Test
    public void aCommentsRepliesPageOnPastTheFirstTen() {
        User me = login();
        // One comment with 13 replies, built through the API so the reply screen opens on existing
        // data via the "comment" extra.
        PostComment c = ApiFactory.getCommentAPI().add("a3002", me.getUid(), "", me.getNickname(), "几点开门").toBlocking().first().getComment();
        for (int i = 1; i <= 13; i++) {
            ApiFactory.getReplyAPI().add(c.getId().intValue(), me.getUid(), "", me.getNickname(), "九点" + i).toBlocking().first();
        }
        ReplyActivity r = Robolectric.buildActivity(ReplyActivity.class,
                new Intent(App.getContext(), ReplyActivity.class).putExtra("comment", c)).setup().get();
        RecyclerView replies = r.findViewById(R.id.recView);
        // First page 10 replies, then load-more brings the remaining 3, giving 13.
        Idle.until(() -> data(replies).size() == 10);
        more(replies);
        Idle.until(() -> data(replies).size() == 13);
    }

    @Test
    public void videoTabListsLikesAndPlaysAndTheDetailShowsItsParts() {
        User me = login();
        // A comment is added before any screen opens so the video detail's list starts with
        // exactly one.
        ApiFactory.getCommentAPI().add("v1002", me.getUid(), "", me.getNickname(), "好暖").toBlocking().first();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) m.findViewById(R.id.bottom_tab_layout)).getTabAt(1).select();
        Idle.until(() -> m.findViewById(R.id.tl_video_category) != null
                && ((TabLayout) m.findViewById(R.id.tl_video_category)).getTabCount() == 3);
        Fragment videos = m.getSupportFragmentManager().findFragmentByTag(VideoFragment.class.getName());
        Idle.until(() -> page(videos, 101) != null && page(videos, 101).getView() != null);
        RecyclerView rv = page(videos, 101).getView().findViewById(R.id.recView);
        Idle.until(() -> data(rv).size() == 4);
        // The like count is read first so each tap's change can be checked: one tap adds one, a
        // second returns it to the start value.
        int up = Integer.parseInt(text(row(rv, 0), R.id.tv_zan));
        tap(row(rv, 0), R.id.ll_zan);
        Idle.until(() -> text(row(rv, 0), R.id.tv_zan).equals("" + (up + 1)));
        tap(row(rv, 0), R.id.ll_zan);
        Idle.until(() -> text(row(rv, 0), R.id.tv_zan).equals("" + up));
        VideoPlayer player = row(rv, 0).findViewById(R.id.vieoView);
        tap(player.startButton);
        // Starting playback first shows a dialog; its positive button lets the player go on to
        // preparing.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Idle.until(() -> player.currentState == Jzvd.CURRENT_STATE_PREPARING);
        // Row 0 of category 101 plays v1001.
        assertEquals(AppContext.CONTENT_API_SERVER + "/media/v1001.mp4", JZMediaManager.getCurrentUrl().toString());

        VideoDetailActivity v = open(VideoDetailActivity.class, "v1002");
        Idle.until(() -> v.findViewById(R.id.tv_videoTitle) != null && text(v, R.id.tv_videoTitle).equals("爷爷学用智能手机"));
        // Opening the detail switches the media manager to the detail's own video v1002.
        assertEquals(AppContext.CONTENT_API_SERVER + "/media/v1002.mp4", JZMediaManager.getCurrentUrl().toString());
        assertTrue(text(v, R.id.tv_playCount).endsWith("次播放"));
        RecyclerView all = v.findViewById(R.id.recView);
        Idle.until(() -> data(all).size() == 1 && ((PostComment) data(all).get(0)).getContext().equals("好暖"));
        assertEquals("1", text(v, R.id.tv_comment_count));
        // The second comment on v1002 gives a count of 2.
        assertEquals(2, publish(v, "好暖和").getIntExtra("commentCount", 0));
        tap(v, R.id.fl_comment);
        assertEquals(2, started(v, BubbleCommentListActivity.class).getIntExtra("commentCount", 0));
        // Position 1 is the one data comment, one past index 0, as in the reply list.
        tap(row(all, 1), R.id.ll_up);
        Idle.until(() -> text(row(all, 1), R.id.tv_likeCount).equals("1"));
        // The related list near the title shows another video's title once loaded.
        Idle.until(() -> shown((View) v.findViewById(R.id.tv_videoTitle).getParent()).contains("小猫第一次"));
        int likes = Integer.parseInt(text(v, R.id.tv_like));
        tap(v, R.id.btn_like);
        Idle.until(() -> text(v, R.id.tv_like).equals("" + (likes + 1)));
    }

    @Test
    public void searchShowsHotTopicsPagesResultsKeepsFiveQueriesAndRefusesAnEmptyOne() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Six hot topics are listed before any search.
        Idle.until(() -> data(s.findViewById(R.id.hotRecView)).size() == 6);
        // An empty box with the search button and a blank box through the keyboard action give two
        // different refusal toasts.
        tap(s, R.id.tv_search);
        assertTrue(toast().contains("请输入搜索内容"));
        EditText box = s.findViewById(R.id.tv_article_search);
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(toast().contains("请输入您想搜索的内容"));
        box.setText("的");
        tap(s, R.id.tv_search);
        // The result fragments exist only after a search; waiting on the video tab means both tabs
        // are created.
        Idle.until(() -> results(s, 1) != null);
        RecyclerView found = results(s, 0);
        // At least 10 results first, then load-more reaches exactly 12.
        Idle.until(() -> data(found).size() >= 10);
        more(found);
        Idle.until(() -> data(found).size() == 12);
        RecyclerView video = results(s, 1);
        Idle.until(() -> data(video).size() == 2);
        // With "的" searched first, these five make six queries; only the newest five remain, so
        // "的" is dropped and the history shows newest first.
        for (String q : new String[] {"手机", "周末", "电影", "天气", "地铁"}) {
            box.setText(q);
            tap(s, R.id.tv_search);
        }
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Idle.until(() -> shown(again.findViewById(R.id.searchHistoryRecView)).equals("地铁|天气|电影|周末|手机|"));
    }

    @Test
    public void searchEndsShortListsStartsANewWordAtPageOneListsOutsideLinksAndKeepsWholeWordsInHistory() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = s.findViewById(R.id.tv_article_search);
        box.setText("手机");
        tap(s, R.id.tv_search);
        Idle.until(() -> results(s, 1) != null);
        RecyclerView found = results(s, 0);
        RecyclerView video = results(s, 1);
        // "手机" gives 3 results, fewer than a page, so load-more ends both tabs with the
        // no-more-data row.
        Idle.until(() -> data(found).size() == 3);
        more(found);
        Idle.until(() -> shown(found).contains("没有更多数据") && shown(video).contains("没有更多数据"));
        assertEquals(1, data(video).size());
        box.setText("。");
        tap(s, R.id.tv_search);
        // A new word replaces the result fragment, so the check waits for a different list whose
        // page starts again at one with 10 items, then 20 after load-more.
        Idle.until(() -> results(s, 0) != found && data(results(s, 0)).size() == 10);
        more(results(s, 0));
        Idle.until(() -> data(results(s, 0)).size() == 20);
        box.setText("收纳");
        tap(s, R.id.tv_search);
        Idle.until(() -> shown(results(s, 0)).contains("厨房收纳") && data(results(s, 0)).size() == 1);
        // History now holds 手机, 。, 收纳 and these three; keeping five drops "手机", and "手机壳" stays a
        // separate whole entry.
        for (String q : new String[] {"手机壳", "电脑", "相机"}) {
            box.setText(q);
            tap(s, R.id.tv_search);
        }
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Idle.until(() -> shown(again.findViewById(R.id.searchHistoryRecView)).equals("相机|电脑|手机壳|收纳|。|"));

        ComPositeSearchActivity c = Robolectric.buildActivity(ComPositeSearchActivity.class).setup().get();
        Idle.until(() -> data(c.findViewById(R.id.hotRecView)).size() == 6);
        ((EditText) c.findViewById(R.id.tv_article_search)).setText("收纳");
        tap(c, R.id.tv_search);
        // Both the search box button and btn_search are tapped before the composite list shows the
        // match.
        tap(c, R.id.btn_search);
        Idle.until(() -> shown(c.findViewById(R.id.searchListRecView)).contains("厨房收纳"));
    }

    @Test
    public void historyPagesOnAfterADeleteWithoutRepeats() {
        OttDBHelper db = OttDBHelper.factory(App.getContext());
        // Twelve rows go straight into the local read-history table, so the first page is 10 and
        // one more page remains.
        for (int i = 1; i <= 12; i++) {
            PostUserHistory h = new PostUserHistory();
            h.setPost((long) i);
            h.setCode("h" + i);
            h.setTitle("读过的第" + i + "篇");
            h.setType("text_image");
            db.insertReadHistory(h);
        }
        PostHistoryActivity ph = Robolectric.buildActivity(PostHistoryActivity.class).setup().get();
        RecyclerView hist = ph.findViewById(R.id.recycler_view);
        Idle.until(() -> data(hist).size() == 10);
        // The menu icon switches the list into edit mode, where a row tap selects instead of
        // opening.
        shadowOf(ph).clickMenuItem(R.id.icon);
        tap(row(hist, 0));
        tap(ph, R.id.tvDelete);
        Idle.until(() -> toast().contains("删除成功"));
        more(hist);
        // After deleting one of 12, the next page must bring exactly the one remaining row: 11 in
        // all, with no row repeated or skipped.
        Idle.until(() -> data(hist).size() > 10);
        assertEquals(11, data(hist).size());
    }

    @Test
    public void collectionsHistoryAndMyCommentsOpenAndDelete() {
        User me = login();
        ApiFactory.getCollectionAPI().add("a1002", me.getUid(), "").toBlocking().first();
        ApiFactory.getCollectionAPI().add("a3001", me.getUid(), "").toBlocking().first();
        PostCollectionActivity pc = Robolectric.buildActivity(PostCollectionActivity.class).setup().get();
        RecyclerView rv = pc.findViewById(R.id.recycler_view);
        // Both collected posts appear; row 0 is a3001, the one added last.
        Idle.until(() -> shown(rv).contains("本周新片") && shown(rv).contains("家用路由器"));
        tap(row(rv, 0));
        assertEquals("a3001", started(pc, ArticleDetailActivity.class).getStringExtra("code"));
        tap(pc, R.id.tvDelete);
        // Deleting with nothing selected is refused with a toast.
        assertTrue(toast().contains("请选择要删除的记录"));
        shadowOf(pc).clickMenuItem(R.id.icon);
        tap(row(rv, 0));
        tap(row(rv, 1));
        // A second tap on row 1 deselects it, so the button counts only row 0: "删除(1)".
        tap(row(rv, 1));
        assertEquals("删除(1)", text(pc, R.id.tvDelete));
        tap(pc, R.id.tvDelete);
        Idle.until(() -> toast().contains("删除成功"));
        // The server's collection list afterwards holds one entry, so the delete reached the
        // server.
        assertEquals(1, ApiFactory.getCollectionAPI().list(me.getUid(), 0).toBlocking().first().getList().size());

        open(ArticleDetailActivity.class, "a1002");
        open(ArticleDetailActivity.class, "a2002");
        // Opening two articles writes two read-history rows.
        Idle.until(() -> OttDBHelper.factory(pc).getReadHistory(1).size() == 2);
        PostHistoryActivity ph = Robolectric.buildActivity(PostHistoryActivity.class).setup().get();
        RecyclerView hist = ph.findViewById(R.id.recycler_view);
        Idle.until(() -> data(hist).size() == 2);
        shadowOf(ph).clickMenuItem(R.id.icon);
        tap(row(hist, 0));
        tap(row(hist, 1));
        tap(row(hist, 1));
        assertEquals("删除(1)", text(ph, R.id.tvDelete));
        tap(ph, R.id.tvDelete);
        // One of the two history rows is deleted and the other stays shown.
        Idle.until(() -> data(hist).size() == 1 && shown(hist).contains("家用路由器"));
        shadowOf(ph).clickMenuItem(R.id.icon);
        tap(row(hist, 0));
        tap(ph, R.id.tvDelete);
        Idle.until(() -> data(hist).isEmpty() && !shown(hist).contains("家用路由器"));
        // Deleting the last row empties the local table too.
        assertTrue(OttDBHelper.factory(ph).getReadHistory(1).isEmpty());

        ApiFactory.getCommentAPI().add("a1001", me.getUid(), "", me.getNickname(), "续航不错").toBlocking().first();
        UserCommentActivity uc = Robolectric.buildActivity(UserCommentActivity.class).setup().get();
        RecyclerView mine = uc.findViewById(R.id.recycler_view);
        Idle.until(() -> shown(mine).contains("续航不错|"));
        tap(row(mine, 0));
        assertEquals("a1001", started(uc, ArticleDetailActivity.class).getStringExtra("code"));
        tap(row(mine, 0), R.id.tv_del);
        // The row leaves the list at once, checked without waiting, while the server deletion is
        // awaited after.
        assertEquals(0, data(mine).size());
        Idle.until(() -> ApiFactory.getCommentAPI().mylist(me.getUid(), 0).toBlocking().first().getList().isEmpty());
    }

    /** The result list of the search tab (0 all, 1 videos), once shown. */
    static RecyclerView results(SearchActivity s, int tab) {
        // Matches the fragment by typeGroupId and only once its view exists; callers wait for a
        // non-null result before using it.
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchListFragment && ((SearchListFragment) f).typeGroupId == tab && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    /** A click once ButterKnife's debouncer has let the previous one go. */
    static void tap(View v) {
        // Runs every task already queued on the main looper before clicking, so earlier clicks'
        // follow-up work has finished.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    static String text(Activity a, int id) {
        // Assumes the view exists and is a TextView; otherwise the cast or the call throws,
        // failing the test.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The address the screen's web view loads; the page then finishes and the screen shows it. */
    static String loaded(Activity a) {
        WebView web = a.findViewById(R.id.webView);
        // The URL is read before finish is simulated, since that is what the screen asked the web
        // view to load.
        String url = shadowOf(web).getLastLoadedUrl();
        // Full progress is reported only when the screen set a chrome client; onPageFinished is
        // then sent directly.
        if (shadowOf(web).getWebChromeClient() != null) {
            shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        }
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The load layout must have switched to SUCCESS, so every call also checks that the screen
        // reacted to the finished page.
        assertEquals(LoadDataLayout.SUCCESS, ((LoadDataLayout) a.findViewById(R.id.loadDataLayout)).getStatus());
        return url;
    }

    /** Writes a comment in the detail screen's comment sheet; the comment list it then opens. */
    static Intent publish(AppCompatActivity a, String text) {
        tap(a, R.id.tv_write_comment);
        // All three detail screens add the comment sheet under the tag "ArticleDetailActivity";
        // the wait covers both the fragment and its view.
        Idle.until(() -> a.getSupportFragmentManager().findFragmentByTag("ArticleDetailActivity") != null
                && a.getSupportFragmentManager().findFragmentByTag("ArticleDetailActivity").getView() != null);
        View sheet = a.getSupportFragmentManager().findFragmentByTag("ArticleDetailActivity").getView();
        ((EditText) sheet.findViewById(R.id.et_topic)).setText(text);
        tap(sheet, R.id.bt_publish);
        // After sending, the screen starts the comment list; its intent carries the new comment
        // count the tests read.
        return started(a, BubbleCommentListActivity.class);
    }

    /** Types into the comment dialog with the tag and sends. */
    static void send(Activity a, String tag, String text) {
        // Comment dialogs are platform fragments, so they are looked up through getFragmentManager
        // rather than the support manager.
        Idle.until(() -> a.getFragmentManager().findFragmentByTag(tag) != null
                && a.getFragmentManager().findFragmentByTag(tag).getView() != null);
        View v = a.getFragmentManager().findFragmentByTag(tag).getView();
        ((EditText) v.findViewById(R.id.et_comment_content)).setText(text);
        tap(v, R.id.tv_comment_send);
    }

    /** The next screen of the class that the activity starts (others are skipped). */
    static Intent started(Activity a, Class<?> c) {
        // A one-element array lets the lambda hand the intent out, since a captured local must be
        // effectively final.
        Intent[] found = new Intent[1];
        Idle.until(() -> {
            // Each check pops one started intent, so intents of other classes are consumed and
            // lost.
            Intent i = shadowOf(a).getNextStartedActivity();
            found[0] = i;
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(c.getName());
        });
        return found[0];
    }

    /** The article list page of a category, once created. */
    static Fragment page(Fragment home, int category) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // Child list pages are told apart by their "category_id" argument; a page with no
            // arguments is skipped, and null is returned until the page is created.
            if (f.getArguments() != null && f.getArguments().getInt("category_id") == category) {
                return f;
            }
        }
        return null;
    }
}
