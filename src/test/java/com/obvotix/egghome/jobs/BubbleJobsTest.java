/*
 * Runs the community flows through their activities under Robolectric: feeds and likes, posting
 * with topics, pictures and videos, comments and replies, links to users, and the dynamics lists.
 * Blocking API helpers create accounts and content. The Media provider registered in setUp answers
 * the picture and video pickers. open() starts each screen with its Intent parceled as in a real
 * launch. Other helpers find fragments by tag, scroll list rows into view, click and type, idling
 * the main looper where a screen posts work. OPENED and the mobile field carry state between
 * helper calls within a test.
 */
package com.obvotix.egghome.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.App;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.Idle;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.response.LoginResp;
import com.obvotix.egghome.bean.User;
import com.obvotix.egghome.bean.bubble.BubbleAllResp;
import com.obvotix.egghome.bean.bubble.BubbleListItem;
import com.obvotix.egghome.bean.bubble.DynamicListItem;
import com.obvotix.egghome.bean.bubble.GetDriftResult;
import com.obvotix.egghome.bean.bubble.ListBean;
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.activity.user.setting.ImageGridActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.AddTopicActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleCommentListActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleCommentReplyListActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleDynamicActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleImageDetailActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleTopicActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleVideoActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.TopicListActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.VideoGridActivity;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** The community jobs through their screens against the stand-in: feeds, a new post, comments and replies, dynamics. */
@RunWith(RobolectricTestRunner.class)
public class BubbleJobsTest {

    /** The phone's media store: the pickers list the rows inserted here (pictures and videos apart). */
    public static class Media extends ContentProvider {
        /**
         * Rows added by insert() and returned by query(). Each row is the path, the display name,
         * then its index twice, as date_added and _id.
         */
        final List<Object[]> pictures = new ArrayList<>();
        final List<Object[]> videos = new ArrayList<>();

        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The projection is ignored and all four columns are always returned. A URI whose path
            // contains video reads the video list, and any other reads the pictures.
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "_display_name", "date_added", "_id"});
            for (Object[] row : u.getPath().contains("video") ? videos : pictures) {
                c.addRow(row);
            }
            return c;
        }

        @Override public Uri insert(Uri u, ContentValues v) {
            List<Object[]> rows = u.getPath().contains("video") ? videos : pictures;
            // date_added and _id are both the row count before adding, e.g. 0, 1, 2 for three
            // pictures. The given URI is returned, not a URI for the row.
            rows.add(new Object[]{v.get("_data"), v.get("_display_name"), rows.size(), rows.size()});
            return u;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Static, so it is cleared in setUp. open() walks it to destroy screens that have finished.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();
    /**
     * Number of the account login() made last. Tests copy it before logging in again, because
     * relogin needs it.
     */
    private String mobile;

    @Before
    public void setUp() {
        Idle.server();
        OPENED.clear();
        // A new Media each test, registered under the authority that the MediaStore URIs use, so
        // rows from one test never reach the next.
        ShadowContentResolver.registerProviderInternal("media", new Media());
        // The media pickers and posting screens read and write files, so the storage permission is
        // granted in advance.
        shadowOf((Application) App.getContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void feedsShowAllByTypeAndByTopicWithPagingAndLikes() {
        BubbleActivity guest = open(BubbleActivity.class, null);
        // A guest who taps add is sent to LoginActivity instead of the post screen.
        shadowOf(guest).clickMenuItem(R.id.icon_add);
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        login();
        // Eleven posts on topic 4, one more than a first page of 10. Scrolling to row 10 loads a
        // second page. Newest comes first, so feed 10 is at the top and feed 0 at index 10.
        for (int i = 0; i <= 10; i++) {
            post("feed " + i, 4);
        }
        BubbleActivity bubble = open(BubbleActivity.class, null);
        View all = page(bubble, 0);
        BaseQuickAdapter<BubbleListItem, ?> feed = list(all, R.id.recView);
        Idle.until(() -> feed.getData().size() == 10);
        assertEquals("feed 10", feed.getItem(0).getListBean().getThought());
        row(all, R.id.recView, 10);
        Idle.until(() -> feed.getData().size() > 10);
        assertEquals("feed 0", feed.getItem(10).getListBean().getThought());

        // Three taps on row 0 give 1, 0, 1. A like on row 1 then leaves row 0 at 1, and a fourth
        // tap on row 0 takes it to 0, so each row keeps its own count.
        tap(all, R.id.recView, 0, R.id.iv_zan);
        Idle.until(() -> "1".equals(text(row(all, R.id.recView, 0), R.id.tv_zan)));
        tap(all, R.id.recView, 0, R.id.iv_zan);
        Idle.until(() -> "0".equals(text(row(all, R.id.recView, 0), R.id.tv_zan)));
        tap(all, R.id.recView, 0, R.id.iv_zan);
        Idle.until(() -> "1".equals(text(row(all, R.id.recView, 0), R.id.tv_zan)));
        tap(all, R.id.recView, 1, R.id.iv_zan);
        Idle.until(() -> "1".equals(text(row(all, R.id.recView, 1), R.id.tv_zan)));
        tap(all, R.id.recView, 0, R.id.iv_zan);
        Idle.until(() -> "0".equals(text(row(all, R.id.recView, 0), R.id.tv_zan)));

        ((ViewPager) bubble.findViewById(R.id.vp_bubble)).setCurrentItem(2);
        // Pager page 2 holds only image posts.
        BaseQuickAdapter<BubbleListItem, ?> pictures = list(page(bubble, 2), R.id.recView);
        Idle.until(() -> pictures.getData().size() > 0);
        assertTrue(pictures.getData().stream().allMatch(i -> "image".equals(i.getListBean().getTypeX())));

        // The topic label starts the topic screen, which is opened with the Intent the feed sent.
        // It lists a first page of 10, all on the topic named 萌宠.
        tap(all, R.id.recView, 0, R.id.tv_topic);
        BaseQuickAdapter<BubbleListItem, ?> topic = list(view(open(BubbleTopicActivity.class, next(bubble))), R.id.recView);
        Idle.until(() -> topic.getData().size() == 10);
        assertTrue(topic.getData().stream().allMatch(i -> "萌宠".equals(i.getListBean().getTopic().getName())));
    }

    @Test
    public void postsWithPicturesOnATopicAfterTheAgreementAndWithAVideoFromADraftButNotEmpty() throws Exception {
        login();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            media(false, name);
        }
        media(true, "sea.mp4");
        AddTopicActivity add = open(AddTopicActivity.class, null);
        // The agreement is a fragment tagged addTopicActivity, shown over the post screen. Its
        // cancel button closes it.
        View agreement = fragment(add, "addTopicActivity");
        assertTrue(text(((ViewGroup) agreement.findViewById(R.id.textLayout)).getChildAt(0), 0).startsWith("发布泡泡请遵守法律法规"));
        click(agreement, R.id.cancelBtn);
        type(view(add), R.id.et_topic, "周末去海边");

        click(view(add), R.id.tv);
        // The topic list is opened with the request Intent. receiveResult hands its result code
        // and Intent back to the post screen by hand.
        Intent intent = shadowOf(add).getNextStartedActivityForResult().intent;
        TopicListActivity topics = open(TopicListActivity.class, intent);
        // Row 2 of the topic list is 旅行, which the post screen then shows as "# 旅行 #".
        row(view(topics), R.id.recyclerView, 2).performClick();
        shadowOf(add).receiveResult(intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        assertEquals("# 旅行 #", text(view(add), R.id.tv));

        click(view(add), R.id.bt_img);
        pick(add, 2);
        // Picked pictures are saved into the server draft, which draft() reads back.
        Idle.until(() -> draft().getImages() != null && draft().getImages().size() == 2);
        click(view(add), R.id.bt_publish);
        Idle.until(add::isFinishing);
        assertTrue(toast(), toast().contains("发布成功"));
        BubbleAllResp.ListBean post = newest();
        assertEquals("周末去海边", post.getThought());
        assertEquals("旅行", post.getTopic().getName());
        assertEquals(2, post.getImages().size());

        BubbleActivity bubble = open(BubbleActivity.class, null);
        View all = page(bubble, 0);
        BaseQuickAdapter<BubbleListItem, ?> feed = list(all, R.id.recView);
        Idle.until(() -> feed.getData().size() > 0 && post.getId().equals(feed.getItem(0).getListBean().getId()));
        // Tapping the second image opens the viewer at index 1. Moving to page 0 shows 1/2.
        tap(all, R.id.recView, 0, R.id.iv2);
        BubbleImageDetailActivity viewer = open(BubbleImageDetailActivity.class, next(bubble));
        ViewPager pages = viewer.findViewById(R.id.vp_container);
        assertEquals(1, pages.getCurrentItem());
        pages.setCurrentItem(0);
        assertEquals("1/2", text(view(viewer), R.id.tv_photo_index));

        // A draft with text and a video is closed with iv_off. A new post screen must bring back
        // both the text and the video, and publishing it gives a video post.
        AddTopicActivity draft = open(AddTopicActivity.class, null);
        type(view(draft), R.id.et_topic, "还没想好");
        click(view(draft), R.id.bt_video);
        pick(draft, 0);
        Idle.until(() -> draft().getVideo() != null);
        click(view(draft), R.id.iv_off);
        Idle.until(() -> "还没想好".equals(draft().getThought()));
        AddTopicActivity again = open(AddTopicActivity.class, null);
        Idle.until(() -> "还没想好".equals(text(view(again), R.id.et_topic)));
        assertEquals(View.VISIBLE, again.findViewById(R.id.container_video).getVisibility());
        click(view(again), R.id.bt_publish);
        Idle.until(again::isFinishing);
        assertEquals("video", newest().getTypeX());
        // A post with no text, picture or video is refused with a toast, and the screen stays
        // open.
        AddTopicActivity empty = open(AddTopicActivity.class, null);
        click(view(empty), R.id.bt_publish);
        Idle.until(() -> toast().endsWith("请先写点什么或添加图片、视频"));
        assertFalse(empty.isFinishing());
    }

    @Test
    public void aPictureRemovedBeforePostingMakesRoomForAnotherThatIsPostedToo() throws Exception {
        login();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            media(false, name);
        }
        AddTopicActivity add = open(AddTopicActivity.class, null);
        type(view(add), R.id.et_topic, "换一张");
        click(view(add), R.id.bt_img);
        pick(add, 3);
        Idle.until(() -> draft().getImages() != null && draft().getImages().size() == 3);
        // Removing the first of three pictures leaves 2, and one more pick makes 3 again. All
        // three are posted.
        tap(view(add), R.id.container_img, 0, R.id.removeImg);
        Idle.until(() -> draft().getImages().size() == 2);
        click(view(add), R.id.bt_img);
        pick(add, 1);
        Idle.until(() -> draft().getImages().size() == 3);
        click(view(add), R.id.bt_publish);
        Idle.until(add::isFinishing);
        assertEquals(3, newest().getImages().size());
    }

    @Test
    public void theAgreementAndAVideoWithoutADurationDoNotStopAPost() throws Exception {
        login();
        // Built by hand instead of with open() so the controller can recreate it. The agreement
        // must still be shown after recreate.
        ActivityController<AddTopicActivity> c = Robolectric.buildActivity(AddTopicActivity.class).setup();
        fragment(c.get(), "addTopicActivity");
        c.recreate();
        View agreement = fragment(c.get(), "addTopicActivity");
        assertTrue(text(((ViewGroup) agreement.findViewById(R.id.textLayout)).getChildAt(0), 0).startsWith("发布泡泡请遵守法律法规"));

        // An empty file inserted straight into the provider, with no duration metadata. Its cell
        // must show 00:00 instead of failing.
        File f = new File(App.getContext().getFilesDir(), "raw.mp4");
        new FileOutputStream(f).close();
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("_display_name", "raw.mp4");
        App.getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        click(view(c.get()), R.id.bt_video);
        GridView gv = open(VideoGridActivity.class, next(c.get())).findViewById(R.id.grid_view);
        Idle.until(() -> gv.getAdapter() != null);
        assertEquals("00:00", text(gv.getAdapter().getView(0, null, gv), R.id.duration_text));
    }

    @Test
    public void aPhotoTakenForAPostComesBackAfterThePickerWasRecreated() throws Exception {
        login();
        media(false, "a.jpg");
        // Mounted storage and a resolvable ACTION_IMAGE_CAPTURE activity let the camera cell start
        // a capture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(App.getContext().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        AddTopicActivity add = open(AddTopicActivity.class, null);
        click(view(add), R.id.bt_img);
        // Built with a controller rather than open() so the picker can be recreated while the
        // camera is out. sent() parcels the Intent as open() does.
        ActivityController<ImageGridActivity> c = Robolectric.buildActivity(ImageGridActivity.class, sent(next(add))).setup();
        GridView gv = c.get().findViewById(R.id.grid_view);
        Idle.until(() -> gv.getAdapter() != null);
        gv.getAdapter().getView(0, null, gv).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(c.get()).getNextStartedActivityForResult().intent.getAction());
        // After recreation the picker gets RESULT_OK with a null Intent. It must still finish and
        // hand one picture back to the post screen.
        c.recreate();
        c.get().onActivityResult(ImageGridActivity.REQ_CAMERA, Activity.RESULT_OK, null);
        assertTrue(c.get().isFinishing());
        Idle.until(() -> list(view(add), R.id.container_img).getData().size() == 1);
    }

    @Test
    public void aVideoWhoseFileCarriesNoLengthIsTakenForAPost() throws Exception {
        login();
        media(true, "nolength.mp4");
        // reset() clears all metadata, including the duration media() just registered for
        // nolength.mp4.
        ShadowMediaMetadataRetriever.reset(); // the file carries no duration
        AddTopicActivity add = open(AddTopicActivity.class, null);
        type(view(add), R.id.et_topic, "没有时长的视频");
        click(view(add), R.id.bt_video);
        pick(add, 0);
        Idle.until(() -> draft().getVideo() != null);
    }

    @Test
    public void commentsInTextAndVideoWithALikeThenAPictureReply() throws Exception {
        User me = login();
        post("求评论", 1);
        media(true, "clip.mp4");
        media(false, "reply.jpg");
        BubbleCommentListActivity page = openComments(newest().getId());
        View root = view(page);
        BaseQuickAdapter<ListBean, ?> comments = list(root, R.id.commentRec);
        // The list has its one footer once the first, empty load has ended, and writing starts
        // only after that.
        Idle.until(() -> comments.getFooterLayoutCount() == 1);
        click(root, R.id.tv_write_comment);
        // The write dialog is a fragment tagged with the screen's name, so its views come from the
        // fragment and not the activity window.
        View dialog = fragment(page, "BubbleCommentListActivity");
        type(dialog, R.id.et_topic, "第一条评论");
        click(dialog, R.id.bt_publish);
        Idle.until(() -> comments.getData().size() == 1);

        click(root, R.id.tv_write_comment);
        View video = fragment(page, "BubbleCommentListActivity");
        click(video, R.id.bt_video);
        pick(page, 0);
        // Publishing waits for the tip that the video upload is complete.
        Idle.until(() -> text(video, R.id.tips_text).startsWith("视频已上传完成"));
        click(video, R.id.bt_publish);
        Idle.until(() -> comments.getData().size() == 2);
        // List rows are one ahead of data indexes here. Row 1 is item 0, the video comment, and
        // row 2 is item 1, the first text comment.
        assertEquals("video", comments.getItem(0).getFiles());
        tap(root, R.id.commentRec, 1, R.id.video);
        JzvdStd player = open(BubbleVideoActivity.class, next(page)).findViewById(R.id.videoplayer);
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith(".mp4"));

        tap(root, R.id.commentRec, 2, R.id.iv_zan);
        Idle.until(() -> "1".equals(text(row(root, R.id.commentRec, 2), R.id.tv_zan)));
        tap(root, R.id.commentRec, 2, R.id.tv_reply);
        // The reply thread shows the parent comment at row 0, and the post author's name at the
        // top.
        BubbleCommentReplyListActivity thread = open(BubbleCommentReplyListActivity.class, next(page));
        assertEquals("第一条评论", text(row(view(thread), R.id.commentRec, 0), R.id.tv_content));
        assertEquals(me.getNickname(), text(view(thread), R.id.tv_name));
        BaseQuickAdapter<ListBean, ?> replies = list(view(thread), R.id.commentRec);
        click(view(thread), R.id.tv_write_comment);
        View reply = fragment(thread, "BubbleCommentReplyListActivity");
        type(reply, R.id.et_topic, "配一张图");
        click(reply, R.id.bt_img);
        pick(thread, 0);
        // The picked picture counts as attached once its remove button is visible.
        Idle.until(() -> row(reply, R.id.container_img, 0).findViewById(R.id.removeImg).getVisibility() == View.VISIBLE);
        click(reply, R.id.bt_publish);
        Idle.until(() -> replies.getData().size() == 1);
        assertEquals("image", replies.getItem(0).getFiles());
        assertEquals("配一张图", replies.getItem(0).getContext());
    }

    @Test
    public void aVideoRemovedAfterItsUploadLeavesATextCommentAndATextReply() throws Exception {
        login();
        post("先传后删", 1);
        media(true, "clip.mp4");
        BubbleCommentListActivity page = openComments(newest().getId());
        View root = view(page);
        BaseQuickAdapter<ListBean, ?> comments = list(root, R.id.commentRec);
        Idle.until(() -> comments.getFooterLayoutCount() == 1);
        click(root, R.id.tv_write_comment);
        View comment = fragment(page, "BubbleCommentListActivity");
        type(comment, R.id.et_topic, "还是只写字");
        click(comment, R.id.bt_video);
        pick(page, 0);
        Idle.until(() -> text(comment, R.id.tips_text).startsWith("视频已上传完成"));
        click(comment, R.id.removeImg);
        click(comment, R.id.bt_publish);
        // The check accepts either outcome, so a "video not yet uploaded" toast also ends it and
        // appears as the message of the assert below.
        Idle.until(() -> comments.getData().size() == 1 || toast().contains("视频尚未上传完成"));
        assertEquals(toast(), 1, comments.getData().size());
        assertEquals("text", comments.getItem(0).getFiles());

        tap(root, R.id.commentRec, 1, R.id.tv_reply);
        BubbleCommentReplyListActivity thread = open(BubbleCommentReplyListActivity.class, next(page));
        BaseQuickAdapter<ListBean, ?> replies = list(view(thread), R.id.commentRec);
        click(view(thread), R.id.tv_write_comment);
        View reply = fragment(thread, "BubbleCommentReplyListActivity");
        type(reply, R.id.et_topic, "回复也只写字");
        click(reply, R.id.bt_video);
        pick(thread, 0);
        Idle.until(() -> text(reply, R.id.tips_text).startsWith("视频已上传完成"));
        click(reply, R.id.removeImg);
        click(reply, R.id.bt_publish);
        Idle.until(() -> replies.getData().size() == 1 || toast().contains("视频尚未上传完成"));
        assertEquals(toast(), 1, replies.getData().size());
        assertEquals("回复也只写字", replies.getItem(0).getContext());
    }

    @Test
    public void closingTheCommentDialogWhileItsVideoUploadsKeepsTheScreen() throws Exception {
        login();
        post("传到一半", 1);
        media(true, "clip.mp4");
        BubbleCommentListActivity page = openComments(newest().getId());
        click(view(page), R.id.tv_write_comment);
        click(fragment(page, "BubbleCommentListActivity"), R.id.bt_video);
        pick(page, 0);
        // The dialog is dismissed while its video may still be uploading, and pending transactions
        // are run so the dismissal takes effect.
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("BubbleCommentListActivity");
        dialog.dismiss();
        page.getSupportFragmentManager().executePendingTransactions();
        // Reflection reads the dialog's private videoUrl, which is set when the upload finishes
        // even after dismissal. The screen must not finish because of it.
        Field uploaded = dialog.getClass().getDeclaredField("videoUrl");
        uploaded.setAccessible(true);
        Idle.until(() -> uploaded.get(dialog) != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
    }

    /**
     * Native graphics mode gives TextView layouts real glyph positions, which tapText needs in
     * order to land on a link.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void userLinksInAPostAndInItsCommentOpenThatUsersDynamics() {
        login();
        // The link points at /user/41 on the server address, and tapping it starts the dynamics
        // screen with bubbleId 41.
        post("看看 <a href=\"" + Idle.server() + "/user/41\">@小红</a> 的照片", 1);
        String id = newest().getId();
        BubbleActivity bubble = open(BubbleActivity.class, null);
        View all = page(bubble, 0);
        Idle.until(() -> list(all, R.id.recView).getData().size() > 0);
        tapText(row(all, R.id.recView, 0).findViewById(R.id.tv_desc), "@小红");
        assertEquals("41", next(bubble).getStringExtra("bubbleId"));
        ApiFactory.getTaskAPI().submitBubbleCommentText(id, "同意 <a href=\"" + Idle.server() + "/user/42\">@小明</a>", "").toBlocking().first();
        BubbleCommentListActivity page = openComments(id);
        View root = view(page);
        BaseQuickAdapter<ListBean, ?> comments = list(root, R.id.commentRec);
        // Row 0 of the comment list is the post itself, with its text inside a nested rec_img
        // list. The comment is row 1.
        Idle.until(() -> comments.getData().size() == 1 && list(root, R.id.rec_img).getData().size() == 1);
        tapText(row(row(root, R.id.commentRec, 0), R.id.rec_img, 0).findViewById(R.id.tv_desc), "@小红");
        assertEquals("41", next(page).getStringExtra("bubbleId"));
        tapText(row(root, R.id.commentRec, 1).findViewById(R.id.tv_content), "@小明");
        Intent user = next(page);
        assertEquals(BubbleDynamicActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("42", user.getStringExtra("bubbleId"));
    }

    @Test
    public void dynamicsOfAUserMineAndAtMeListTheRowsAndLeadToThePostOrTheReplies() {
        User me = login();
        // Copied before the next login() overwrites mobile, because relogin needs this account's
        // number.
        String mine = mobile;
        // The video uploaded here is the one the later checks find on the 我的动态 post, as a
        // publish-video item and as the playable /bubble/mine.mp4.
        ApiFactory.getTaskAPI().upLoadVideo(Idle.server() + "/bubble/mine.mp4", "", 5, 40, 30, 1000).toBlocking().first();
        post("我的动态", 1);
        String id = newest().getId();
        User other = login();
        String theirs = mobile;
        String comment = ApiFactory.getTaskAPI().submitBubbleCommentText(id, "来看看", "").toBlocking().first().getNew_obj().getId();
        post("别人的动态", 2);
        // Logs the first account in again, so the reply comes from the author of the post.
        relogin(me, mine);
        assertTrue(ApiFactory.getTaskAPI().submitBubbleCommentReplyText(id, "谢谢来看", "", comment).toBlocking().first().isSuccess());

        // designation with the other account's id lists that account's post and comment, newest
        // first.
        View his = view(dynamics(String.valueOf(other.getId()), "designation"));
        BaseQuickAdapter<DynamicListItem, ?> list = list(his, R.id.commentRec);
        Idle.until(() -> list.getData().size() == 2);
        assertEquals(other.getNickname(), text(his, R.id.tv_name));
        assertEquals("别人的动态", text(row(his, R.id.commentRec, 0), R.id.tv_content));
        assertEquals("来看看", text(row(his, R.id.commentRec, 1), R.id.tv_content));

        View own = view(dynamics(null, "my"));
        BaseQuickAdapter<DynamicListItem, ?> mineList = list(own, R.id.commentRec);
        Idle.until(() -> mineList.getData().size() == 2);
        assertEquals("我的动态", text(own, R.id.tv_name));
        // In the own list, row 0 is the reply, showing the comment it answered as "nickname:
        // text". Item 1 is the video post.
        assertEquals(DynamicListItem.BUBBLE_REPLY, mineList.getItem(0).getItemType());
        assertEquals("谢谢来看", text(row(own, R.id.commentRec, 0), R.id.tv_content));
        assertEquals(other.getNickname() + ": 来看看", text(row(own, R.id.commentRec, 0), R.id.tv_comment));
        assertEquals(DynamicListItem.BUBBLE_PUBLISH_VIDEO, mineList.getItem(1).getItemType());

        // The at list holds the comment on this account's post. Tapping it opens the comments of
        // that post.
        BubbleDynamicActivity at = dynamics(null, "at");
        BaseQuickAdapter<DynamicListItem, ?> atMe = list(view(at), R.id.commentRec);
        Idle.until(() -> atMe.getData().size() == 1);
        assertEquals("来看看", text(row(view(at), R.id.commentRec, 0), R.id.tv_content));
        row(view(at), R.id.commentRec, 0).performClick();
        Intent comments = next(at);
        assertEquals(BubbleCommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(id, comments.getStringExtra("bubbleId"));

        // For the other account, the at list holds the reply. Tapping it opens the reply thread,
        // where row 0 is the post.
        relogin(other, theirs);
        BubbleDynamicActivity atHim = dynamics(null, "at");
        BaseQuickAdapter<DynamicListItem, ?> atOther = list(view(atHim), R.id.commentRec);
        Idle.until(() -> atOther.getData().size() == 1);
        row(view(atHim), R.id.commentRec, 0).performClick();
        BubbleCommentReplyListActivity thread = open(BubbleCommentReplyListActivity.class, next(atHim));
        assertEquals(me.getNickname(), text(view(thread), R.id.tv_name));
        assertEquals("我的动态", text(row(view(thread), R.id.commentRec, 0), R.id.tv_content));
        BaseQuickAdapter<ListBean, ?> replies = list(view(thread), R.id.commentRec);
        Idle.until(() -> replies.getData().size() == 1);
        assertEquals("谢谢来看", replies.getItem(0).getContext());
        // The post's video on row 0 plays the URL uploaded at the start.
        tap(view(thread), R.id.commentRec, 0, R.id.video);
        JzvdStd player = open(BubbleVideoActivity.class, next(thread)).findViewById(R.id.videoplayer);
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("/bubble/mine.mp4"));
    }

    @Test
    public void noticesShowOnceWhenTheirTabIsChosenAgain() {
        User me = login();
        String mine = mobile;
        int comment = ApiFactory.getCommentAPI().add("a1001", "", "", "", "好文章").toBlocking().first().getComment().getId().intValue();
        login();
        // Twelve replies are made by the second account to the first account's comment.
        for (int i = 0; i < 12; i++) {
            ApiFactory.getReplyAPI().add(comment, "", "", "", "回复" + i).toBlocking().first();
        }
        relogin(me, mine);
        BubbleDynamicActivity at = dynamics(null, "at");
        LoadDataLayout status = at.findViewById(R.id.loadDataLayout);
        for (int tab : new int[]{R.id.tv_notification, R.id.tv_my, R.id.tv_notification}) {
            // Each tab is clicked only after the previous load has ended. Going back to
            // notifications must not add its rows again, leaving 3.
            Idle.until(() -> status.getStatus() != LoadDataLayout.LOADING);
            click(view(at), tab);
        }
        Idle.until(() -> status.getStatus() != LoadDataLayout.LOADING);
        assertEquals(3, list(view(at), R.id.commentRec).getData().size());
    }

    /** Registers a new account with the code the server sends and logs it in, as the login screens do. */
    User login() {
        // Last eight digits of the clock in microseconds, e.g. nanoTime 123456789012345 gives
        // 56789012 and the number 13956789012.
        mobile = String.format("139%08d", System.nanoTime() / 1000 % 100000000);
        String msg = ApiFactory.getCommonAPI().sendCode(mobile, "dev", "register").toBlocking().first().getMsg();
        // The code is taken as the last six characters of the reply's message.
        LoginResp r = ApiFactory.getUserAPI().register(mobile, "secret1", msg.substring(msg.length() - 6), "", "dev", "")
                .toBlocking().first();
        assertTrue(r.getMsg(), r.isSuccess());
        User user = new User(r.getId(), r.getPhone_number(), r.getPassword(), r.getPortrait(), r.getNickname(), r.getGender());
        user.setUid(r.getUid());
        AppContext.login(user);
        return user;
    }

    /** Logs the account in again, on the server (its session) and in the app. */
    static void relogin(User user, String mobile) {
        assertTrue(ApiFactory.getUserAPI().login(mobile, "secret1", "").toBlocking().first().isSuccess());
        AppContext.login(user);
    }

    /** Posts a text bubble on a topic through the app's API. */
    static void post(String text, int topic) {
        // The topic goes into the draft as a string, and submit() then publishes the draft. Both
        // calls must succeed.
        assertTrue(ApiFactory.getTaskAPI().saveDrift("" + topic, null, null, null, text).toBlocking().first().isSuccess());
        assertTrue(ApiFactory.getTaskAPI().submit().toBlocking().first().isSuccess());
    }

    static GetDriftResult draft() {
        return ApiFactory.getTaskAPI().getDrift().toBlocking().first();
    }

    static BubbleAllResp.ListBean newest() {
        // Page 1, item 0 is the newest post, since the feed lists newest first.
        return ApiFactory.getTaskAPI().getAllBubbleData(1).toBlocking().first().getList().get(0);
    }

    /** A picture (or a five-second "video") file put in the media store. */
    static void media(boolean video, String name) throws Exception {
        File f = new File(App.getContext().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A small 40x30 JPEG is written even for a video, because only the file and its
            // metadata matter here.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("_display_name", name);
        App.getContext().getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        // The shadow retriever reports 5000 ms for this path, which the video picker reads as the
        // duration.
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
    }

    /** Opens the picker the screen started; ticks the first n items and confirms, or (n = 0) taps the first one. */
    static void pick(Activity from, int n) {
        Intent intent = next(from);
        boolean video = intent.getComponent().getClassName().equals(VideoGridActivity.class.getName());
        Activity grid = video ? open(VideoGridActivity.class, intent) : open(ImageGridActivity.class, intent);
        GridView gv = grid.findViewById(R.id.grid_view);
        Idle.until(() -> gv.getAdapter() != null);
        int first = video ? 0 : 1; // the picture grid starts with the camera
        // Math.max(n, 1) clicks one cell when n is 0, and on its thumbnail, which picks it
        // directly. For n above 0, n check panels are ticked and tv_ok confirms, e.g. pictures
        // with n = 2 tick cells 1 and 2.
        for (int i = first; i < first + Math.max(n, 1); i++) {
            gv.getAdapter().getView(i, null, gv).findViewById(n == 0 ? R.id.iv_thumb : R.id.fl_thumb_check_panel).performClick();
        }
        if (n > 0) {
            click(view(grid), R.id.tv_ok);
        }
    }

    /** Starts the screen with the Intent parceled as the system passes it, after destroying the finished ones (they leave the event bus). */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        for (ActivityController<?> c : OPENED) {
            // Only screens that are finishing and not yet destroyed are closed, so no controller
            // is destroyed twice.
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // A null Intent becomes an explicit Intent for the screen. Any other Intent is passed as a
        // parceled copy.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent == null ? new Intent(App.getContext(), screen) : sent(intent));
        OPENED.add(c.setup());
        return c.get();
    }

    /** Opens a bubble's comment screen, as a tap on the bubble does. */
    static BubbleCommentListActivity openComments(String bubbleId) {
        return open(BubbleCommentListActivity.class, new Intent(App.getContext(),
                BubbleCommentListActivity.class).putExtra("bubbleId", bubbleId).putExtra("type", "bubble"));
    }

    /** The Intent as the system hands it to another screen: written to a parcel and read back. */
    static Intent sent(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // The position is set back to 0 after writing, or the read would start at the end of the
        // data.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /**
     * bubbleId carries a user id here, null for the own lists, and type picks the list.
     */
    static BubbleDynamicActivity dynamics(String user, String type) {
        return open(BubbleDynamicActivity.class, new Intent(App.getContext(), BubbleDynamicActivity.class)
                .putExtra("bubbleId", user).putExtra("type", type));
    }

    /**
     * The decor view of the activity window. Dialog fragments draw in their own window, so their
     * views come from fragment() instead.
     */
    static View view(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Takes the Intent off the queue, so each started screen can be fetched only once.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The view of a ViewPager page of the bubble screen. */
    static View page(FragmentActivity a, int position) {
        // The tag FragmentPagerAdapter gives a page: android:switcher:, then the pager id and the
        // position.
        return fragment(a, "android:switcher:" + R.id.vp_bubble + ":" + position);
    }

    static View fragment(FragmentActivity a, String tag) {
        Idle.until(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @SuppressWarnings("unchecked")
    static <T> BaseQuickAdapter<T, ?> list(View root, int id) {
        return (BaseQuickAdapter<T, ?>) ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    /** The row at position of the list, scrolled into view. */
    static View row(View root, int list, int position) {
        RecyclerView rv = root.findViewById(list);
        rv.scrollToPosition(position);
        // Rows are bound only after layout, so the row is scrolled to and its view holder checked
        // before it is used.
        Idle.until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(View root, int list, int position, int id) {
        row(root, list, position).findViewById(id).performClick();
    }

    /** Clicks the view and lets the main looper run (ButterKnife takes no click until it has). */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the middle of the words in the text view, as a finger does: down, then up. */
    static void tapText(TextView view, String words) {
        Layout layout = view.getLayout();
        // If the words are missing, indexOf gives -1 and the offsets below fall outside the text.
        int start = view.getText().toString().indexOf(words);
        int line = layout.getLineForOffset(start);
        // x is the middle of the words, e.g. edges at 100 and 160 px give 130 plus the left
        // padding. y is the middle of their line.
        float x = view.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(start + words.length())) / 2;
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        // An id of 0 reads the text of root itself, which toast() uses for the toast's own view.
        return ((TextView) (id == 0 ? root : root.findViewById(id))).getText().toString();
    }

    static String toast() {
        // Returns an empty string when no toast has been shown, so the checks on it stay false
        // instead of hitting null.
        return ShadowToast.getLatestToast() == null ? "" : text(ShadowToast.getLatestToast().getView(), 0);
    }
}
