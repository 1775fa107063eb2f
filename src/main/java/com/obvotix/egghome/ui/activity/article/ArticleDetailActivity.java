/*
 * Shows one article, found by the code passed in the launching intent. The detail request starts
 * the flow: its callback adds a web-content header above a paged comment list, fills the bottom
 * bar, saves read history and requests reading preferences. For signed-in users it also arms a
 * one-shot 20-second timer that requests a read reward. The presenter reports every network result
 * back through the IArticleDetailView callbacks. The comment-count text view also stores the
 * count, which is parsed back when opening the comment list or the reply dialog. The loading
 * layout stays in the loading state until the header reports that its page has finished.
 */
package com.obvotix.egghome.ui.activity.article;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.article.ArticleDetailPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostCommentAddResp;
import com.obvotix.egghome.api.response.PostCommentListResp;
import com.obvotix.egghome.api.response.model.Post;
import com.obvotix.egghome.api.response.model.PostComment;
import com.obvotix.egghome.api.response.model.PostData;
import com.obvotix.egghome.api.response.model.PostUserHistory;
import com.obvotix.egghome.api.response.task.ProfitResult;
import com.obvotix.egghome.api.view.article.IArticleDetailView;
import com.obvotix.egghome.helper.ShareHelper;
import com.obvotix.egghome.ui.activity.search.SearchActivity;
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleCommentListActivity;
import com.obvotix.egghome.ui.activity.video.VideoDetailActivity;
import com.obvotix.egghome.ui.adapter.CommentAdapter;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.ui.event.CommentAddEvent;
import com.obvotix.egghome.ui.fragment.bubble.BubbleReplyFragment;
import com.obvotix.egghome.utils.DateUtil;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Receives the presenter's results through the IArticleDetailView callbacks; the presenter itself
 * comes from createPresenter and is used through the base class's presenter field.
 */
public class ArticleDetailActivity extends BaseKinedStatusBarActivity<ArticleDetailPresenter> implements IArticleDetailView {

    private static final String TAG = "ArticleDetailActivity";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.recView)
    RecyclerView mRecView;

    @BindView(R.id.ll_detail)
    LinearLayout mllDetail;

    /**
     * Built once, on the first detail result, and attached to the adapter as its header; it is
     * released and nulled in onDestroy.
     */
    private ArticleDetailHeaderView mDetailHeaderView;

    @BindView(R.id.tv_comment_count)
    TextView mCommentCount;

    @BindView(R.id.iv_favor)
    ImageView mFavor;

    @BindView(R.id.iv_share)
    ImageView ivShare;

    /**
     * Article code taken from the intent; the detail, comment, favor, preference, profit and
     * takeBack requests all send it.
     */
    private String mCode;

    //文章标题
    private String mTitle;

    /**
     * Zero-based comment page index; it is reset to 0 when the first page arrives and raised by
     * one before each load-more request.
     */
    private int mPage = 0;

    /**
     * Starting backing list for the adapter; the first non-empty comment page is installed with
     * setNewData.
     */
    private List<PostComment> mDatas = new ArrayList<>();

    private CommentAdapter mAdapter;

    /**
     * Stays null until the detail request succeeds, so the click handlers check it before reading
     * post fields.
     */
    private PostData mPost;


    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;

    private BubbleReplyFragment dialog;

    private ShareHelper mShareHelper;

    /**
     * Handle to the read-reward timer, kept so onDestroy can cancel it if it has not fired yet.
     */
    private Subscription subscribe;

    /**
     * Becomes true the first time the status is set to SUCCESS, so later page-finish callbacks do
     * not set the status again.
     */
    private boolean isWebViewFinish = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers that are not activities start this screen.
     */
    public static void start(Context mContext, String code) {
        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
        intent.putExtra("code", code);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    /**
     * Registers for EventBus only when not already registered, so a repeated setup does not
     * register twice. The adapter is created here over mDatas, and the detail and comment
     * callbacks use it.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mCode = getIntent().getStringExtra("code");
        initToolbar(mToolbar, "");
        setLoadDataStatus(LoadDataLayout.LOADING);
        presenter.getArticleDetail(mCode);
        initScrollViewListener();
        mRecView.setLayoutManager(new LinearLayoutManagerFixed(this));
        mRecView.setNestedScrollingEnabled(false);
        mRecView.setAdapter(mAdapter = new CommentAdapter(this, mDatas));
    }

    /**
     * The order matters: mPost must be set before saveReadHistory and the reward timer read it,
     * and the header must be attached before comments load beneath it.
     */
    @Override
    public void onGetArticleDetailSuccess(PostData postResp) {
        mTitle = postResp.getPost().getTitle();
        mPost = postResp;
        // The share helper is built only once, so a later detail result does not replace the first
        // helper.
        if (mShareHelper == null) {
            mShareHelper = ShareHelper.newInstance(this, postResp.getCode(), postResp.getPost().getTitle(), postResp.getThumb(), "video", postResp.getUrl(), postResp.isCollection());
        }
        postResp.getPost().getType();
        //模板类型
        initHeaderView(postResp);
        initBottomBarData(postResp);
        initCommentData();
        saveReadHistory();
        initReportInfo();
        // The reward timer is armed only for a signed-in user at the time the detail arrives.
        if (AppContext.isUserLogedin()) {
            initReadProfit();
        }
    }

    /**
     * Observable.timer emits a single tick after 20000 ms, then the read reward is requested for
     * the loaded post's code.
     */
    private void initReadProfit() {
        subscribe = Observable.timer(20000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        presenter.getReadProfit(mPost.getCode());
                    }
                });

    }

    /**
     * Reading preferences are requested only for signed-in users.
     */
    private void initReportInfo() {
        //请求阅读文章的参数
        if (AppContext.isUserLogedin()) {
            presenter.getPreference(mCode);
        }
    }

    /**
     * The header view is created only once, but both listeners and the JavaScript bridge are
     * attached again on every call.
     */
    private void initHeaderView(PostData postData) {
        if (mDetailHeaderView == null) {
            mDetailHeaderView = new ArticleDetailHeaderView(this, postData);
        }
        mDetailHeaderView.setOnPageFinishListener(new ArticleDetailHeaderView.OnPageFinishListener() {
            @Override
            public void onFinish() {
                // The first finished page switches the loading layout to SUCCESS, and later
                // finishes are ignored.
                if (!isWebViewFinish) {
                    setLoadDataStatus(LoadDataLayout.SUCCESS);
                }
            }
        });
        mDetailHeaderView.setOnItemClickListener(new ArticleDetailHeaderView.OnItemClickListener() {
            @Override
            public void click(String type, String code) {
                // Tapping a related item closes this screen and opens the detail screen that
                // matches the type; any type not listed here does nothing.
                switch (type) {
                    case "text_image":
                        ArticleDetailActivity.this.finish();
                        ArticleDetailActivity.start(ArticleDetailActivity.this, code);
                        break;
                    case "fragment":
                        ArticleDetailActivity.this.finish();
                        FragmentDetailActivity.start(ArticleDetailActivity.this, code);
                        break;
                    case "albums":
                        ArticleDetailActivity.this.finish();
                        AlbumDetailActivity.start(ArticleDetailActivity.this, code);
                        break;
                    case "video":
                        ArticleDetailActivity.this.finish();
                        VideoDetailActivity.start(ArticleDetailActivity.this, code);
                        break;
                    case "ext_links":
                        ArticleDetailActivity.this.finish();
                        TripartiteChannelWebViewActivity.start(ArticleDetailActivity.this, code);
                        break;
                }
            }
        });
        // Keeps the header visible when the empty view is shown, so an article with no comments
        // still displays its content.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setHeaderView(mDetailHeaderView);
        // Page scripts can reach AndroidtoJs under the name "bridge".
        mDetailHeaderView.mWebView.addJavascriptInterface(new AndroidtoJs(), "bridge");
    }

    /**
     * The count is shown only when it is greater than 0; otherwise the text stays empty, which the
     * click handlers read as 0. The favor icon is only ever switched to its pressed state here.
     */
    @SuppressLint("SetTextI18n")
    private void initBottomBarData(PostData postData) {
        if (postData != null) {
            Post post = postData.getPost();
            if (post != null && post.getComment_count() > 0) {
                mCommentCount.setText("" + post.getComment_count());
                mCommentCount.setVisibility(View.VISIBLE);
            }
            if (postData.isCollection()) {
                mFavor.setImageResource(R.drawable.ic_favor_pressed);
            }
        }
    }

    /**
     * Load-more requests use type 2 so the callback appends results; the first page is requested
     * with type 1.
     */
    private void initCommentData() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPage++;
                presenter.getCommentList(mCode, mPage, 2);
            }
        }, mRecView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PostComment mPostComment = mAdapter.getItem(position);
                ReplyActivity.start(ArticleDetailActivity.this, position, mPostComment);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PostComment mPostComment = mAdapter.getItem(position);
                like(position, mPostComment);
            }
        });
        loadCommentData();
    }

    private void loadCommentData() {
        presenter.getCommentList(mCode, mPage, 1);
    }

    /**
     * The type decides between replacing and appending. For example, a first page (type 1) with
     * isMore true enables load-more and keeps mPage at 0; the next scroll to the bottom requests
     * page 1 as type 2. Once isMore is false, a "no more" footer is added and loading ends.
     */
    @Override
    public void onGetCommentSuccess(PostCommentListResp commentListResp, int type) {
        List<PostComment> postCommentList = commentListResp.getList();
        if (type == 1) {
            // With no comments on the first page, the empty view is shown and load-more is
            // switched off.
            if (postCommentList.size() == 0) {
                setNotDataView();
                mAdapter.setEnableLoadMore(false);
                mAdapter.loadMoreEnd(true);
            } else {
                mPage = 0;
                if (commentListResp.isMore()) {
                    mAdapter.setEnableLoadMore(true);
                    mAdapter.loadMoreEnd(false);
                } else {
                    mAdapter.setFooterView(getNotMoreDataView());
                    mAdapter.loadMoreEnd(true);
                }
                mAdapter.setNewData(commentListResp.getList());
            }
        } else if (type == 2) {
            if (commentListResp.isMore()) {
                mAdapter.loadMoreEnd(false);
            } else {
                mAdapter.setFooterView(getNotMoreDataView());
                mAdapter.loadMoreEnd(true);
            }
            mAdapter.addData(commentListResp.getList());
        }
        // Runs for both types, so the adapter leaves its loading state after every response.
        mAdapter.loadMoreComplete();
    }

    @OnClick({R.id.tv_write_comment, R.id.fl_comment, R.id.iv_favor, R.id.iv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_write_comment:
                //写评论
                comment();
                break;
            case R.id.fl_comment:
                if (AppContext.isUserLogedin()) {
                    if (mPost == null) {
                        break;
                    }
                    // The comment count comes back out of the text view: "12" gives 12, and empty
                    // text gives 0.
                    BubbleCommentListActivity.start(ArticleDetailActivity.this, "" + mPost.getPost().getId(), "article", mPost.isUp(), TextUtils.isEmpty(mCommentCount.getText().toString()) ? 0 : Integer.parseInt(mCommentCount.getText().toString()), mPost.getPost().getUp_count());
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.iv_favor:
                //收藏
                favor();
                break;
            case R.id.iv_share:
                //分享
                if (AppContext.isUserLogedin()) {
                    if (mShareHelper != null) {
                        mShareHelper.show();
                    }
                } else {
                    LoginActivity.start(this);
                }

                break;
        }
    }

    /**
     * A signed-in user gets the reply dialog with the current count; for example, empty count text
     * gives 0. Nothing opens until mPost has loaded.
     */
    private void comment() {
        if (!AppContext.isUserLogedin()) {
            LoginActivity.start(this);
        } else {
            int comment_count;
            if (TextUtils.isEmpty(mCommentCount.getText().toString())) {
                comment_count = 0;
            } else {
                comment_count = Integer.parseInt(mCommentCount.getText().toString());
            }
            if (mPost == null) {
                return;
            }
            // A new dialog fragment is created on each call; the isAdded check guards the show.
            dialog = BubbleReplyFragment.newInstance("" + mPost.getPost().getId(), "article", comment_count);
            if (!dialog.isAdded()) {
                dialog.show(getSupportFragmentManager(), TAG);
            }
        }
    }

    /**
     * On success, the new comment is inserted at position 0 so it appears at the top of the list;
     * the server message is used for the toast when it is not empty.
     */
    @Override
    public void onStartCommentSuccess(PostCommentAddResp commentAddResp) {
        if (commentAddResp.isSuccess()) {
            if (!TextUtils.isEmpty(commentAddResp.getMsg())) {
                ToastUtil.success(this, commentAddResp.getMsg(), true).show();
            } else {
                ToastUtil.success(this, "发表成功", true).show();
            }
            mAdapter.addData(0, commentAddResp.getComment());
        } else {
            ToastUtil.warning(this, commentAddResp.getMsg(), true).show();
        }
    }

    /**
     * An article that is already favorited only shows an info toast and sends no request.
     */
    private void favor() {
        if (!AppContext.isUserLogedin()) {
            LoginActivity.start(this);
        } else {
            if (mPost != null) {
                if (mPost.isCollection()) {
                    ToastUtil.info(this, "您已经收藏过", true).show();
                } else {
                    presenter
                            .startFavor(mCode, mPost.getPost().getTitle());
                }
            }
        }
    }

    /**
     * Setting the collection flag locally means a later favor tap shows the "already favorited"
     * toast instead of sending a new request.
     */
    @Override
    public void onStartFavorSuccess(BaseResult result) {
        if (result.isSuccess()) {
            mPost.setCollection(true);
            mFavor.setImageResource(R.drawable.ic_favor_pressed);
            ToastUtil.success(this, "收藏成功", true).show();

        } else {
            ToastUtil.warning(this, "收藏失败，请稍后再试", true).show();
        }
    }

    /**
     * A like request is sent only when the comment is not already liked by this user.
     */
    private void like(int position, PostComment mPostComment) {
        if (!AppContext.isUserLogedin()) {
            LoginActivity.start(this);
        } else {
            if (!mPostComment.getUp()) {
                presenter.startLike(position, mPostComment);
            } else {
                ToastUtil.normal(ArticleDetailActivity.this, "您已经赞过", true).show();
            }
        }
    }

    /**
     * The comment is updated locally, with the like count raised by one (for example 4 becomes 5),
     * and setData redraws that row without reloading the list. A reward toast appears only when
     * the result type is "profit".
     */
    @Override
    public void onStartLikeSuccess(BaseResult model, int position, PostComment mPostComment) {
        if (model.isSuccess()) {
            //更新集合
            mPostComment.setUp(true);
            mPostComment.setUp_count(mPostComment.getUp_count() + 1L);
            mAdapter.setData(position, mPostComment);
            if ("profit".equals(model.getType())) {
                ToastUtil.profit(ArticleDetailActivity.this, model.getNum(), "点赞奖励").show();
            }
        } else {
            ToastUtil.error(this, "点赞失败，请稍后再试", true).show();
        }
    }

    @Override
    public void showProfit(ProfitResult result) {
        if (result.isSuccess()) {
            ToastUtil.profit(ArticleDetailActivity.this, result.getProfit(), result.getMsg()).show();
        }
    }

    @Override
    public void showReadProfit(ProfitResult result) {
        if (result.isSuccess()) {
            ToastUtil.profit(ArticleDetailActivity.this, result.getProfit(), result.getMsg()).show();
        }
    }

    /**
     * Clearing the menu before inflating keeps repeated calls from adding the same items twice.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.icon_share:
                if (mShareHelper != null) {
                    mShareHelper.show();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    /**
     * 加载界面状态
     *
     * @param state
     */
    private void setLoadDataStatus(int state) {
        if (state == LoadDataLayout.SUCCESS) {
            isWebViewFinish = true;
        }
        loadDataLayout.setStatus(state);
    }

    /**
     * RecyclerView滑动监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initScrollViewListener() {
        mRecView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int totalDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The offset is counted only while the list uses the LinearLayoutManagerFixed set
                // in setupViews.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManagerFixed) {
                    totalDy += dy;
                    if (totalDy > 400) {
                        mToolbarTitle.setText(mTitle);
                    } else {
                        mToolbarTitle.setText("");
                    }
                }
            }
        });
    }

    /**
     * Needs mPost to be loaded, so it runs only from the detail success callback. The entry is
     * stamped with the current time in "yyyy-MM-dd HH:mm" form.
     */
    private void saveReadHistory() {
        PostUserHistory history = new PostUserHistory();
        history.setPost((long) mPost.getPost().getId());
        history.setCode(mCode);
        history.setTitle(mTitle);
        history.setThumb(mPost.getThumb());
        history.setType(mPost.getPost().getType());
        history.setCreate_time_str(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm"));
        if (dbHelper != null) {
            // isFullData is called first, and the entry is inserted only when
            // isExistReadHistoryData returns true for this history.
            if (dbHelper.isExistReadHistoryData(history)) {
                dbHelper.isFullData();
                dbHelper.insertReadHistory(history);
            }
        }
    }

    public class AndroidtoJs {//继承自Object

        // 定义JS需要调用的方法
        // 被JS调用的方法必须加入@JavascriptInterface注解
        @JavascriptInterface
        public void goSearch(final String searchText) {
            ArticleDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SearchActivity.start(ArticleDetailActivity.this, searchText);
                }
            });
        }
    }

    /**
     * 设置评论界面的空白区域状态
     */
    public void setNotDataView() {
        View commentEmptyView = View.inflate(this, R.layout.comment_empty_view, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 500);
        commentEmptyView.setLayoutParams(layoutParams);
        mAdapter.setEmptyView(commentEmptyView);
    }

    /**
     * Passes the pause and resume events to the header's web content before the base class handles
     * them.
     */
    @Override
    protected void onPause() {
        if (mDetailHeaderView != null) {
            mDetailHeaderView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mDetailHeaderView != null) {
            mDetailHeaderView.onResume();
        }
        super.onResume();
    }

    /**
     * Releases the header, cancels the read-reward timer if it has not fired, tells the presenter
     * through takeBack with the article code, and unregisters from EventBus before the base class
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mDetailHeaderView != null) {
            mDetailHeaderView.onDestroy();
            mDetailHeaderView = null;
        }
        if (dialog != null) {
            dialog = null;
        }
        isWebViewFinish = false;
        presenter.takeBack(mCode);
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
            subscribe = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * ShareHelper.clickShare is a static flag. When it is set on returning to this screen, a share
     * reward is requested for this article, and the flag is then cleared so the request is made
     * only once per return.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (ShareHelper.clickShare) {
            presenter.getProfit(mCode);
        }
        ShareHelper.clickShare = false;
    }

    @Override
    protected ArticleDetailPresenter createPresenter() {
        return new ArticleDetailPresenter(this);
    }

    /**
     * Reacts only to comment events for articles: it updates the shown count and opens the bubble
     * comment list, passing the new count and the post's like data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentChangeEvent(CommentAddEvent event) {
        if ("comment".equals(event.getCommentOrReply()) && "article".equals(event.getType())) {
            mCommentCount.setText("" + event.getCommentNun());
            mCommentCount.setVisibility(View.VISIBLE);
            BubbleCommentListActivity.start(ArticleDetailActivity.this, "" + mPost.getPost().getId(), "article", mPost.isUp(), event.getCommentNun(), mPost.getPost().getUp_count());
        }
    }
}
