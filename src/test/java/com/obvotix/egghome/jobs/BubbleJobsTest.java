package com.obvotix.egghome.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.App;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.Idle;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.response.LoginResp;
import com.obvotix.egghome.bean.User;
import com.obvotix.egghome.standin.StandInServerTest;
import com.obvotix.egghome.bean.bubble.BubbleAllResp;
import com.obvotix.egghome.bean.bubble.BubbleListItem;
import com.obvotix.egghome.bean.bubble.GetDriftResult;
import com.obvotix.egghome.bean.bubble.ListBean;
import com.obvotix.egghome.bean.bubble.TopicResult;
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.activity.user.setting.ImageGridActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.AddTopicActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleCommentListActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleCommentReplyListActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleImageDetailActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleTopicActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleVideoActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.TopicListActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.VideoGridActivity;

import cn.jzvd.JzvdStd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** The community jobs through their screens against the stand-in: feeds, a new post, comments and replies, dynamics. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.obvotix.egghome.LiteralAddresses.class)
public class BubbleJobsTest {

    /** The phone's media store: the pickers list the rows inserted here (pictures and videos apart). */
    public static class Media extends ContentProvider {
        final List<Object[]> pictures = new ArrayList<>();
        final List<Object[]> videos = new ArrayList<>();

        @Override public boolean onCreate() {
            return true;
        }

        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "_display_name", "date_added", "_id"});
            for (Object[] row : u.getPath().contains("video") ? videos : pictures) {
                c.addRow(row);
            }
            return c;
        }

        @Override public Uri insert(Uri u, ContentValues v) {
            List<Object[]> rows = u.getPath().contains("video") ? videos : pictures;
            rows.add(new Object[]{v.get("_data"), v.get("_display_name"), rows.size(), rows.size()});
            return u;
        }

        @Override public String getType(Uri u) {
            return null;
        }

        @Override public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        @Override public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        System.setProperty("egghome.server", "http://127.0.0.1:18793"); // DEVONLY
        System.setProperty(AppContext.CDN_PROPERTY, Idle.server().replace("127.0.0.1", "localhost"));
        AppContext.init(App.getContext());
        ShadowContentResolver.registerProviderInternal("media", new Media());
        shadowOf((Application) App.getContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void feedsShowAllByTypeAndByTopicWithPagingAndLikes() {
        BubbleActivity guest = Robolectric.buildActivity(BubbleActivity.class).setup().get();
        shadowOf(guest).clickMenuItem(R.id.icon_add);
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        login();
        for (int i = 0; i <= 10; i++) {
            post("feed " + i, 4);
        }
        BubbleActivity bubble = Robolectric.buildActivity(BubbleActivity.class).setup().get();
        View all = fragment(bubble, "android:switcher:" + R.id.vp_bubble + ":0").getView();
        BaseQuickAdapter<BubbleListItem, ?> feed = list(all, R.id.recView);
        Idle.until(() -> feed.getData().size() == 10);
        assertEquals("feed 10", feed.getItem(0).getListBean().getThought());
        ((RecyclerView) all.findViewById(R.id.recView)).scrollToPosition(10);
        Idle.until(() -> feed.getData().size() > 10);
        assertEquals("feed 0", feed.getItem(10).getListBean().getThought());

        tap(all, R.id.recView, 0, R.id.iv_zan);
        Idle.until(() -> "1".equals(text(row(all, 0), R.id.tv_zan)));
        tap(all, R.id.recView, 0, R.id.iv_zan);
        Idle.until(() -> "0".equals(text(row(all, 0), R.id.tv_zan)));

        ((ViewPager) bubble.findViewById(R.id.vp_bubble)).setCurrentItem(2);
        BaseQuickAdapter<BubbleListItem, ?> pictures = list(fragment(bubble, "android:switcher:" + R.id.vp_bubble + ":2").getView(), R.id.recView);
        Idle.until(() -> pictures.getData().size() > 0);
        for (BubbleListItem item : pictures.getData()) {
            assertEquals("image", item.getListBean().getTypeX());
        }

        tap(all, R.id.recView, 0, R.id.tv_topic);
        Intent intent = shadowOf(bubble).getNextStartedActivity();
        BubbleTopicActivity topic = open(BubbleTopicActivity.class, intent);
        BaseQuickAdapter<BubbleListItem, ?> topics = list(topic.getWindow().getDecorView(), R.id.recView);
        Idle.until(() -> topics.getData().size() == 10);
        for (BubbleListItem item : topics.getData()) {
            assertEquals("萌宠", item.getListBean().getTopic().getName());
        }
    }

    @Test
    public void newPostWithPicturesOnATopicAfterTheAgreementAndADraftThenAnEmptyOneRefused() throws Exception {
        login();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            media(false, name);
        }
        AddTopicActivity add = open(AddTopicActivity.class, null);
        View agreement = fragment(add, "addTopicActivity").getView();
        assertTrue(text(((ViewGroup) agreement.findViewById(R.id.textLayout)), 0).startsWith("发布泡泡请遵守法律法规"));
        click(agreement, R.id.cancelBtn);
        type(add.getWindow().getDecorView(), R.id.et_topic, "周末去海边");

        click(add, R.id.tv);
        Intent intent = shadowOf(add).getNextStartedActivityForResult().intent;
        TopicListActivity topics = open(TopicListActivity.class, intent);
        BaseQuickAdapter<TopicResult, ?> names = list(topics.getWindow().getDecorView(), R.id.recyclerView);
        Idle.until(() -> names.getData().size() == 4);
        row(topics.getWindow().getDecorView(), R.id.recyclerView, 2).performClick();
        shadowOf(add).receiveResult(intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        assertEquals("# 旅行 #", text(add.getWindow().getDecorView(), R.id.tv));

        click(add, R.id.bt_img);
        pick(add, 2);
        Idle.until(() -> draft().getImages() != null && draft().getImages().size() == 2);
        click(add, R.id.bt_publish);
        Idle.until(add::isFinishing);
        assertTrue(toast(), toast().contains("发布成功"));
        BubbleAllResp.ListBean post = newest();
        assertEquals("周末去海边", post.getThought());
        assertEquals("旅行", post.getTopic().getName());
        assertEquals(2, post.getImages().size());

        BubbleActivity bubble = open(BubbleActivity.class, null);
        View all = fragment(bubble, "android:switcher:" + R.id.vp_bubble + ":0").getView();
        BaseQuickAdapter<BubbleListItem, ?> feed = list(all, R.id.recView);
        Idle.until(() -> feed.getData().size() > 0 && post.getId().equals(feed.getItem(0).getListBean().getId()));
        tap(all, R.id.recView, 0, R.id.iv2);
        BubbleImageDetailActivity viewer = open(BubbleImageDetailActivity.class, shadowOf(bubble).getNextStartedActivity());
        ViewPager pages = viewer.findViewById(R.id.vp_container);
        assertEquals(1, pages.getCurrentItem());
        pages.setCurrentItem(0);
        assertEquals("1/2", text(viewer.getWindow().getDecorView(), R.id.tv_photo_index));

        AddTopicActivity draft = open(AddTopicActivity.class, null);
        type(draft.getWindow().getDecorView(), R.id.et_topic, "还没想好");
        click(draft, R.id.iv_off);
        Idle.until(() -> "还没想好".equals(draft().getThought()));
        AddTopicActivity again = open(AddTopicActivity.class, null);
        Idle.until(() -> "还没想好".equals(text(again.getWindow().getDecorView(), R.id.et_topic)));
        type(again.getWindow().getDecorView(), R.id.et_topic, " ");
        click(again, R.id.bt_publish);
        Idle.until(() -> toast().endsWith("请先写点什么或添加图片、视频"));
        assertTrue(!again.isFinishing());
    }

    @Test
    public void commentsInTextAndVideoWithALikeThenAPictureReply() throws Exception {
        login();
        post("求评论", 1);
        String id = newest().getId();
        String clip = media(true, "clip.mp4");
        media(false, "reply.jpg");
        Intent intent = new Intent(App.getContext(), BubbleCommentListActivity.class).putExtra("bubbleId", id).putExtra("type", "bubble");
        BubbleCommentListActivity page = open(BubbleCommentListActivity.class, intent);
        View root = page.getWindow().getDecorView();
        BaseQuickAdapter<ListBean, ?> comments = list(root, R.id.commentRec);
        Idle.until(() -> comments.getFooterLayoutCount() == 1);
        click(page, R.id.tv_write_comment);
        View dialog = fragment(page, "BubbleCommentListActivity").getView();
        type(dialog, R.id.et_topic, "第一条评论");
        click(dialog, R.id.bt_publish);
        Idle.until(() -> comments.getData().size() == 1);

        click(page, R.id.tv_write_comment);
        View video = fragment(page, "BubbleCommentListActivity").getView();
        click(video, R.id.bt_video);
        pick(page, 0);
        Thread.sleep(3000); shadowOf(Looper.getMainLooper()).idle(); System.out.println("DBG tips=" + text(video, R.id.tips_text) + " toast=" + toast() + " cv=" + video.findViewById(R.id.container_video).getVisibility());
        Idle.until(() -> text(video, R.id.tips_text).startsWith("视频已上传完成"));
        click(video, R.id.bt_publish);
        Idle.until(() -> comments.getData().size() == 2);
        assertEquals("video", comments.getItem(0).getFiles());
        assertEquals("2", text(root, R.id.tv_comment));
        tap(root, R.id.commentRec, 1, R.id.video);
        BubbleVideoActivity player = open(BubbleVideoActivity.class, shadowOf(page).getNextStartedActivity());
        JzvdStd jz = player.findViewById(R.id.videoplayer);
        assertTrue(jz.jzDataSource.getCurrentUrl().toString().endsWith(".mp4"));

        tap(root, R.id.commentRec, 2, R.id.iv_zan);
        Idle.until(() -> "1".equals(text(row(root, R.id.commentRec, 2), R.id.tv_zan)));
        tap(root, R.id.commentRec, 2, R.id.tv_reply);
        BubbleCommentReplyListActivity thread = open(BubbleCommentReplyListActivity.class, shadowOf(page).getNextStartedActivity());
        BaseQuickAdapter<ListBean, ?> replies = list(thread.getWindow().getDecorView(), R.id.commentRec);
        click(thread, R.id.tv_write_comment);
        View reply = fragment(thread, "BubbleCommentReplyListActivity").getView();
        type(reply, R.id.et_topic, "配一张图");
        click(reply, R.id.bt_img);
        pick(thread, 0);
        Idle.until(() -> row(reply, R.id.container_img, 0).findViewById(R.id.removeImg).getVisibility() == View.VISIBLE);
        click(reply, R.id.bt_publish);
        Idle.until(() -> replies.getData().size() == 1);
        assertEquals("image", replies.getItem(0).getFiles());
        assertEquals("配一张图", replies.getItem(0).getContext());
    }

    @After
    public void tearDown() {
        System.clearProperty(AppContext.CDN_PROPERTY);
    }

    /** Registers a new account with the code the server sends and logs it in, as the login screens do. */
    static User login() {
        String mobile = String.format("139%08d", System.nanoTime() / 1000 % 100000000);
        String msg = ApiFactory.getCommonAPI().sendCode(mobile, "dev", "register").toBlocking().first().getMsg();
        LoginResp r = ApiFactory.getUserAPI().register(mobile, "secret1", msg.substring(msg.length() - 6), "", "dev", "")
                .toBlocking().first();
        assertTrue(r.getMsg(), r.isSuccess());
        User user = new User(r.getId(), r.getPhone_number(), r.getPassword(), r.getPortrait(), r.getNickname(), r.getGender());
        user.setUid(r.getUid());
        AppContext.login(user);
        return user;
    }

    /** Posts a text bubble on a topic through the app's API. */
    static void post(String text, int topic) {
        assertTrue(ApiFactory.getTaskAPI().saveDrift("" + topic, null, null, null, text).toBlocking().first().isSuccess());
        assertTrue(ApiFactory.getTaskAPI().submit().toBlocking().first().isSuccess());
    }

    static GetDriftResult draft() {
        return ApiFactory.getTaskAPI().getDrift().toBlocking().first();
    }

    static BubbleAllResp.ListBean newest() {
        return ApiFactory.getTaskAPI().getAllBubbleData(1).toBlocking().first().getList().get(0);
    }

    /** A picture (or a five-second "video") file put in the media store. */
    static String media(boolean video, String name) throws Exception {
        File f = new File(App.getContext().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("_display_name", name);
        App.getContext().getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        return f.getPath();
    }

    /** Opens the picker that the screen started; ticks the first n pictures and confirms, or (n = 0) taps the first one. */
    static void pick(Activity from, int n) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        boolean video = intent.getComponent().getClassName().equals(VideoGridActivity.class.getName());
        Activity grid = video ? open(VideoGridActivity.class, intent) : open(ImageGridActivity.class, intent);
        GridView gv = grid.findViewById(R.id.grid_view);
        Idle.until(() -> gv.getAdapter() != null);
        int first = video ? 0 : 1;
        if (n == 0) {
            gv.getAdapter().getView(first, null, gv).findViewById(R.id.iv_thumb).performClick();
            return;
        }
        for (int i = first; i < first + n; i++) {
            gv.getAdapter().getView(i, null, gv).findViewById(R.id.fl_thumb_check_panel).performClick();
        }
        click(grid, R.id.tv_ok);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent == null ? new Intent(App.getContext(), screen) : intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T> BaseQuickAdapter<T, ?> list(View root, int id) {
        return (BaseQuickAdapter<T, ?>) ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    /** Taps the child view id in the row at position of the list. */
    static void tap(View root, int list, int position, int id) {
        RecyclerView rv = root.findViewById(list);
        rv.scrollToPosition(position);
        Idle.until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    static Fragment fragment(FragmentActivity a, String tag) {
        Idle.until(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static View row(View root, int position) {
        return row(root, R.id.recView, position);
    }

    static View row(View root, int list, int position) {
        RecyclerView rv = root.findViewById(list);
        Idle.until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return ((RecyclerView) root.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view and lets the main looper run (ButterKnife takes no click until it has). */
    static void click(Object root, int id) {
        (root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(ViewGroup parent, int child) {
        return ((TextView) parent.getChildAt(child)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
