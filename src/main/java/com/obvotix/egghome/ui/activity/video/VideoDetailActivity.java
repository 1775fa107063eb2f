/*
 * Shows one video post: it plays the video, lists the post's comments under a header view, and
 * handles favoriting, sharing, commenting and liking comments. setupViews reads the post code from
 * the intent, wires the comment adapter and asks the presenter for the post. The presenter answers
 * through the IVideoDetailView callbacks, and onGetVideoDetailSuccess fills the bottom bar, builds
 * the share helper, starts playback, installs the header and requests the first comment page. The
 * first comment page arrives as type 1 and later pages as type 2, with mPage shared between the
 * load-more listener and the result handler. Actions that need an account send a guest to
 * LoginActivity, and a comment posted elsewhere reaches this screen as an EventBus
 * CommentAddEvent.
 */
package com.obvotix.egghome.ui.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.video.VideoDetailPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostCommentAddResp;
import com.obvotix.egghome.api.response.PostCommentListResp;
import com.obvotix.egghome.api.response.model.Post;
import com.obvotix.egghome.api.response.model.PostComment;
import com.obvotix.egghome.api.response.model.PostData;
import com.obvotix.egghome.api.response.model.PostUserHistory;
import com.obvotix.egghome.api.response.task.ProfitResult;
import com.obvotix.egghome.api.view.video.IVideoDetailView;
import com.obvotix.egghome.helper.ShareHelper;
import com.obvotix.egghome.ui.activity.article.AlbumDetailActivity;
import com.obvotix.egghome.ui.activity.article.ArticleDetailActivity;
import com.obvotix.egghome.ui.activity.article.FragmentDetailActivity;
import com.obvotix.egghome.ui.activity.article.ReplyActivity;
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleCommentListActivity;
import com.obvotix.egghome.ui.adapter.CommentAdapter;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.ui.event.CommentAddEvent;
import com.obvotix.egghome.ui.fragment.bubble.BubbleReplyFragment;
import com.obvotix.egghome.utils.DateUtil;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.KeyMapDialog;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.widget.VideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class VideoDetailActivity extends BaseKinedStatusBarActivity<VideoDetailPresenter>
    implements IVideoDetailView {

  @BindView(R.id.iv_back)
  ImageView mBack;
  @BindView(R.id.iv_share)
  ImageView ivShare;
  @BindView(R.id.videoPlayer)
  VideoPlayer mVideoPlayer;
  @BindView(R.id.recView)
  RecyclerView mRecView;

  @BindView(R.id.iv_favor)
  ImageView mFavor;
  @BindView(R.id.tv_comment_count)
  TextView mCommentCount;
  private VideoDetailHeaderView mDetailHeaderView;
  private KeyMapDialog mKeyMapDialog;
  /**
   * Starts as the "code" intent extra, then initBaseData replaces it with the server's code; used
   * for comment paging, favoring, reward requests and takeBack.
   */
  private String mCode;
  /**
   * Null until onGetVideoDetailSuccess; favor, comment and the fl_comment click do nothing while
   * it is null.
   */
  private PostData mPost;
  private List<PostComment> mDatas;
  /**
   * Zero-based comment page index. Load-more increments it before each request, and a non-empty
   * first page resets it to 0.
   */
  private int mPage = 0;
  private CommentAdapter mAdapter;
  private ShareHelper mShareHelper;
  /**
   * Comment input fragment; comment() creates a new instance on each call.
   */
  private BubbleReplyFragment dialog;
  /**
   * Pending 20-second reward timer, kept so that a new play or onDestroy can cancel it.
   */
  private Subscription subscribe;

  public VideoDetailActivity() {
    mDatas = new ArrayList<PostComment>();
  }

  /**
   * setupViews reads the code from the "code" extra. FLAG_ACTIVITY_NEW_TASK lets callers pass a
   * context that is not an Activity.
   */
  public static void start(Context context, String code) {
    Intent starter = new Intent(context, VideoDetailActivity.class);
    starter.putExtra("code", code);
    starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(starter);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_video_detail;
  }

  @Override
  protected void setupViews(Bundle savedInstanceState) {
    // EventBus throws if the same subscriber registers twice, so registration is guarded.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    mCode = getIntent().getStringExtra("code");

    mRecView.setLayoutManager(new LinearLayoutManagerFixed(this));
    mRecView.setAdapter(mAdapter = new CommentAdapter(this, mDatas));
    mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override public void onLoadMoreRequested() {
        // Type 2 marks an appended page, so onGetCommentSuccess adds these rows instead of
        // replacing the list.
        mPage++;
        presenter.getCommentList(mCode, mPage, 2);
      }
    }, mRecView);
    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PostComment postComment = mAdapter.getItem(position);
        // Tapping a comment row opens its reply screen, passing the row position along with the
        // comment.
        ReplyActivity.start(VideoDetailActivity.this, position, postComment);
      }
    });
    mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        PostComment postComment = mAdapter.getItem(position);
        // Any child click inside a row is handled as a like toggle for that row's comment.
        like(position, postComment);
      }
    });

    // The rest of the screen is filled once the presenter calls onGetVideoDetailSuccess.
    presenter.getVideoDetail(mCode);
  }

  @Override public void onGetVideoDetailSuccess(PostData postResp) {
    initBaseData(postResp);
    initBottomBarData(postResp);
    // Built only once, so a later detail callback keeps the first helper, which is also handed to
    // the header view.
    if (mShareHelper == null) {
      mShareHelper =
          ShareHelper.newInstance(this, postResp.getCode(), postResp.getPost().getTitle(),
              postResp.getThumb(), "video", postResp.getUrl(), postResp.isCollection());
    }
    initVideo(postResp);
    initHeaderView(postResp);
    // Type 1 asks for the first page using mPage, which is 0 unless load-more has already advanced
    // it.
    presenter.getCommentList(mCode, mPage, 1);
    // Both follow-up steps read mPost, which initBaseData set above.
    addReadHistory();
    getReadProfit();
  }

  private void getReadProfit() {
    // Only installs the play listener. The reward is requested later, by the timer started when
    // playback begins.
    mVideoPlayer.setOnStateListener(new VideoPlayer.OnStateListener() {
      @Override public void onVideoPlay() {
        if (AppContext.isUserLogedin()) {
          // The reward request fires 20000 ms after playback starts, and only for a logged-in
          // user. Each play cancels any earlier timer and starts a new one in subscribe, which
          // onDestroy cancels.
          if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
          }
          subscribe = Observable.timer(20000, TimeUnit.MILLISECONDS)
              .subscribe(new Action1<Long>() {
                @Override public void call(Long aLong) {
                  presenter.getReadProfit(mPost.getCode());
                }
              });
        }
      }

      @Override public void onVideoPause() {

      }

      @Override public void onVideoError() {

      }

      @Override public void onVideoCompelate() {

      }

      @Override public void onVideoFullscreen() {

      }

      @Override public void onBackPress() {

      }
    });
  }

  private void initBaseData(PostData postData) {
    this.mCode = postData.getCode();
    this.mPost = postData;
  }

  @SuppressLint("SetTextI18n") private void initBottomBarData(PostData postData) {
    if (postData != null) {
      Post post = postData.getPost();
      if (post != null) {
        if (post.getComment_count() > 0) {
          // With no comments the label keeps its current text; code that reads it treats empty
          // text as 0.
          mCommentCount.setText(post.getComment_count() + "");
          mCommentCount.setVisibility(View.VISIBLE);
        }
        // The icon is only ever switched to the pressed state here, never back.
        if (post.isCollection())
          mFavor.setImageResource(R.drawable.ic_favor_pressed);
      }
    }
  }

  private void initVideo(PostData postData) {
    // Sets up the video source in normal window mode with an empty title, loads the cover into the
    // player's thumbnail view and starts playback immediately.
    mVideoPlayer.setUp(postData.getVideo().getResource(), "", Jzvd.SCREEN_WINDOW_NORMAL);
    GlideApp.with(this)
        .asBitmap()
        .load(postData.getThumb())
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .centerCrop()
        .into(mVideoPlayer.thumbImageView);
    mVideoPlayer.startVideo();

    // Preference data is requested only for a logged-in user.
    if (AppContext.isUserLogedin()) {
      initReportInfo(postData.getCode());
    }
  }

  private void initReportInfo(String code) {
    presenter.getPreference(code);
  }

  private void initHeaderView(PostData postData) {
    if (mDetailHeaderView == null) {
      mDetailHeaderView = new VideoDetailHeaderView(this);
    }
    // A related-post click closes this screen and opens the detail screen for that type. Both
    // "text_image" and "ext_links" open ArticleDetailActivity, and any other type does nothing.
    mDetailHeaderView.setVideoDetail(postData, mShareHelper,
        new VideoDetailHeaderView.OnItemClickListener() {
          @Override public void click(String type, String code) {
            switch (type) {
              case "text_image":
                finish();
                ArticleDetailActivity.start(VideoDetailActivity.this, code);
                break;
              case "video":
                finish();
                VideoDetailActivity.start(VideoDetailActivity.this, code);
                break;
              case "albums":
                finish();
                AlbumDetailActivity.start(VideoDetailActivity.this, code);
                break;
              case "fragment":
                finish();
                FragmentDetailActivity.start(VideoDetailActivity.this, code);
                break;
              case "ext_links":
                finish();
                ArticleDetailActivity.start(VideoDetailActivity.this, code);
                break;
            }
          }
        });
    // Keeps the header visible together with the empty view that setNotDataView installs when the
    // first page is empty.
    mAdapter.setHeaderAndEmpty(true);
    mAdapter.setHeaderView(mDetailHeaderView);
  }

  /**
   * For type 1, an empty page shows the empty view and turns off load-more, while a non-empty page
   * replaces the list. For type 2, the page is appended. In both cases isMore decides between
   * re-arming load-more and showing the no-more footer.
   */
  @Override public void onGetCommentSuccess(PostCommentListResp commentListResp, int type) {
    List<PostComment> postCommentList = commentListResp.getList();
    if (type == 1) {
      if (postCommentList.size() == 0) {
        setNotDataView();
        mAdapter.setEnableLoadMore(false);
        mAdapter.loadMoreEnd(true);
      } else {
        // Because load-more increments before requesting, resetting to 0 makes the next scroll ask
        // for page 1.
        mPage = 0;
        if (commentListResp.isMore()) {
          mAdapter.setEnableLoadMore(true);
          mAdapter.loadMoreEnd(false);
        } else {
          mAdapter.setFooterView(getNotMoreDataView());
          mAdapter.loadMoreEnd(true);
        }
        mAdapter.setNewData(postCommentList);
      }
    } else if (type == 2) {
      if (commentListResp.isMore()) {
        mAdapter.loadMoreEnd(false);
      } else {
        mAdapter.setFooterView(getNotMoreDataView());
        mAdapter.loadMoreEnd(true);
      }
      mAdapter.addData(postCommentList);
    }
    // Runs after every result, so the adapter leaves its loading state before the next scroll.
    mAdapter.loadMoreComplete();
  }

  @OnClick({ R.id.iv_back, R.id.tv_write_comment, R.id.fl_comment, R.id.iv_favor, R.id.iv_share })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        onBackPressed();
        break;
      case R.id.tv_write_comment:
        comment();
        break;
      case R.id.fl_comment:
        if (AppContext.isUserLogedin()) {
          if (mPost == null) {
            break;
          }
          // The comment count is parsed from the label text, giving 0 when it is empty.
          BubbleCommentListActivity.start(this, mPost.getPost().getId() + "", "video",
              mPost.isUp(), TextUtils.isEmpty(mCommentCount.getText().toString()) ? 0
                  : Integer.parseInt(mCommentCount.getText().toString()), mPost.getPost().getUp_count());
        } else {
          LoginActivity.start(this);
        }
        break;
      case R.id.iv_favor:
        favor();
        break;
      case R.id.iv_share:
        // Sharing requires login; before the detail loads there is no helper and the tap does
        // nothing.
        if (!AppContext.isUserLogedin()) {
          LoginActivity.start(this);
        } else {
          if (mShareHelper != null) {
            mShareHelper.show();
          }
        }
        break;
    }
  }

  private void comment() {
    if (!AppContext.isUserLogedin()) {
      LoginActivity.start(this);
    } else {
      // The count shown on the label, or 0 when it is empty, is handed to the reply fragment.
      int count =
          TextUtils.isEmpty(mCommentCount.getText().toString()) ? 0 : Integer.parseInt(
              mCommentCount.getText().toString());
      if (mPost == null) {
        return;
      }
      dialog = BubbleReplyFragment.newInstance(mPost.getPost().getId() + "", "video", count);
      if (!dialog.isAdded()) {
        dialog.show(getSupportFragmentManager(), "ArticleDetailActivity");
      }
    }
  }

  @Override public void onStartCommentSuccess(PostCommentAddResp commentAddResp) {
    if (commentAddResp.isSuccess()) {
      if (!TextUtils.isEmpty(commentAddResp.getMsg())) {
        ToastUtil.success(this, commentAddResp.getMsg(), true).show();
      } else {
        ToastUtil.success(this, "发表成功", true).show();
      }

      // The new comment goes to data index 0, which sits below the header, so the scroll target is
      // adapter position 1.
      mAdapter.addData(0, commentAddResp.getComment());
      mRecView.smoothScrollToPosition(1);
    } else {
      // On failure the server's message is shown as it is.
      ToastUtil.warning(this, commentAddResp.getMsg(), true).show();
    }
  }

  private void favor() {
    if (!AppContext.isUserLogedin()) {
      LoginActivity.start(this);
    } else {
      if (mPost != null) {
        // A post already collected is not sent again. The flag comes from the server and is set
        // locally by onStartFavorSuccess.
        if (mPost.isCollection()) {
          ToastUtil.info(this, "您已经收藏过", true).show();
        } else {
          presenter.startFavor(mCode, mPost.getPost().getTitle());
        }
      }
    }
  }

  @Override public void onStartFavorSuccess(BaseResult result) {
    if (result.isSuccess()) {
      // Updates the local copy, so a second favor tap shows the already-collected message without
      // a request.
      mPost.setCollection(true);
      mFavor.setImageResource(R.drawable.ic_favor_pressed);
      ToastUtil.success(this, "收藏成功", true).show();
    } else {
      ToastUtil.warning(this, "收藏失败，请稍后再试", true).show();
    }
  }

  private void like(int position, PostComment postComment) {
    if (!AppContext.isUserLogedin()) {
      LoginActivity.start(this);
      return;
    }

    // getUp holds the current like state, so each tap toggles it. Both presenter calls carry the
    // position and comment back to the matching callback.
    if (postComment.getUp()) {
      // 点击取消
      presenter.commentCancleZan(postComment.getId() + "", position, postComment);
    } else {
      // 点击点赞
      presenter.commentZan(postComment.getId() + "", position, postComment);
    }
  }

  @Override public void onStartLikeSuccess(BaseResult result, int position, PostComment comment) {
    if (result.isSuccess()) {
      comment.setUp(true);
      // The count is adjusted locally rather than reloaded; a comment with 4 likes shows 5, and
      // setData rebinds that row.
      comment.setUp_count(comment.getUp_count() + 1);
      mAdapter.setData(position, comment);
      // A reward toast appears only when the result type is "profit".
      if ("profit".equals(result.getType())) {
        ToastUtil.profit(this, result.getNum(), "点赞奖励").show();
      }
    } else {
      ToastUtil.error(this, "点赞失败，请稍后再试", true).show();
    }
  }

  /**
   * Success callback for commentZan. It applies the same local change as onStartLikeSuccess, with
   * no reward toast and the server message shown on failure.
   */
  @Override public void showCommentZan(BaseResult result, int position, PostComment comment) {
    if (result.isSuccess()) {
      comment.setUp(true);
      comment.setUp_count(comment.getUp_count() + 1);
      mAdapter.setData(position, comment);
    } else {
      ToastUtil.error(this, result.getMsg(), true).show();
    }
  }

  @Override
  public void showCommentCancleZan(BaseResult result, int position, PostComment comment) {
    if (result.isSuccess()) {
      comment.setUp(false);
      // The reverse of a like, so a count of 5 drops to 4 on that row.
      comment.setUp_count(comment.getUp_count() - 1);
      mAdapter.setData(position, comment);
    } else {
      ToastUtil.error(this, result.getMsg(), true).show();
    }
  }

  /**
   * A reward is shown only on success; a failed result is ignored without a message.
   */
  @Override public void showReadProfit(ProfitResult result) {
    if (result.isSuccess()) {
      ToastUtil.profit(this, result.getProfit(), result.getMsg()).show();
    }
  }

  /**
   * Success callback for the share reward requested in onRestart; failures show nothing.
   */
  @Override public void showProfit(ProfitResult result) {
    if (result.isSuccess()) {
      ToastUtil.profit(this, result.getProfit(), result.getMsg()).show();
    }
  }

  private void addReadHistory() {
    // Saves the history one second after the detail loads. The timer runs off the main thread, and
    // the callback touches no views.
    Observable.timer(1, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
      @Override public void call(Long aLong) {
        saveReadHistory();
      }
    });
  }

  /**
   * Builds a history entry from mPost and the current time, formatted as yyyy-MM-dd HH:mm. The
   * inherited dbHelper stores it only when isExistReadHistoryData returns true, and isFullData is
   * called before the insert.
   */
  private void saveReadHistory() {
    PostUserHistory history = new PostUserHistory();
    history.setPost((long) mPost.getPost().getId());
    history.setCode(mCode);
    history.setTitle(mPost.getPost().getTitle());
    history.setThumb(mPost.getThumb());
    history.setType(mPost.getPost().getType());
    history.setCreate_time_str(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm"));
    if (dbHelper != null && dbHelper.isExistReadHistoryData(history)) {
      dbHelper.isFullData();
      dbHelper.insertReadHistory(history);
    }
  }

  /**
   * 暂无评论
   */
  public void setNotDataView() {
    // The height is fixed at 500 pixels, so the empty message has room below the header.
    View notDataView = View.inflate(this, R.layout.comment_empty_view, null);
    notDataView.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500));
    mAdapter.setEmptyView(notDataView);
  }

  @Override public void onBackPressed() {
    // The player gets the back press first, for example to leave fullscreen; the screen closes
    // only when the player did not consume it.
    if (Jzvd.backPress()) {
      return;
    }
    super.onBackPressed();
  }

  @Override protected void onPause() {
    super.onPause();
    // Playback is released whenever the screen leaves the foreground.
    Jzvd.releaseAllVideos();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onDestroy() {
    if (mKeyMapDialog != null) {
      mKeyMapDialog = null;
    }
    if (mDetailHeaderView != null) {
      mDetailHeaderView.onDestroy();
      mDetailHeaderView = null;
    }
    if (dialog != null) {
      dialog = null;
    }
    // Cancels a reward timer still pending, so the request does not fire after the screen is gone.
    if (subscribe != null && !subscribe.isUnsubscribed()) {
      subscribe.unsubscribe();
      subscribe = null;
    }

    // The presenter is given the post code on the way out.
    presenter.takeBack(mCode);
    super.onDestroy();
  }

  @Override protected void onRestart() {
    super.onRestart();
    // When the static share flag is set on return, the share reward is requested. The flag is then
    // cleared either way, so one share triggers one request.
    if (ShareHelper.clickShare) {
      presenter.getProfit(mCode);
    }
    ShareHelper.clickShare = false;
  }

  @Override protected VideoDetailPresenter createPresenter() {
    return new VideoDetailPresenter(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onCommentChangeEvent(CommentAddEvent event) {
    // Reacts only to top-level comments on video posts; replies and other post types are ignored.
    if ("comment".equals(event.getCommentOrReply()) && "video".equals(event.getType())) {
      mCommentCount.setText(event.getCommentNun() + "");
      mCommentCount.setVisibility(View.VISIBLE);
      // After the count is updated, the full comment list opens with the new comment count.
      BubbleCommentListActivity.start(this, mPost.getPost().getId() + "", "video", mPost.isUp(),
          event.getCommentNun(), mPost.getPost().getUp_count());
    }
  }
}
