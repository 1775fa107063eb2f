/*
 * Shows an article in a web view header above a paged comment list, with a bottom bar for writing
 * a comment, opening the comment screen, favoriting and sharing. setupViews reads the article
 * code, asks TCPresenter for the article detail, and fetches a script with a direct OkHttp GET.
 * onGetArticleDetailSuccess then builds the share helper, header, list, bottom bar and first
 * comment page, in that order. When the page finishes loading, the fetched script runs in the web
 * view and the list scrolls back to the top. Comment callbacks carry an int type that tells a
 * first load (1) from a load-more (2).
 */
package com.obvotix.egghome.ui.activity.article;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.article.TCPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostCommentAddResp;
import com.obvotix.egghome.api.response.PostCommentListResp;
import com.obvotix.egghome.api.response.model.Post;
import com.obvotix.egghome.api.response.model.PostComment;
import com.obvotix.egghome.api.response.model.PostData;
import com.obvotix.egghome.api.view.article.TCView;
import com.obvotix.egghome.helper.ProfitDialog;
import com.obvotix.egghome.helper.ShareHelper;
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.adapter.CommentAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.KeyMapDialog;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TripartiteChannelWebViewActivity extends BaseMvpActivity<TCPresenter> implements TCView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_comment_count)
    TextView mCommentCount;

    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_favor)
    ImageView mFavor;

    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;

    @BindView(R.id.recView)
    RecyclerView mRecView;

    /**
     * Created only in initRecyclerView, which runs from onGetArticleDetailSuccess, so every use of
     * it follows the detail response.
     */
    CommentAdapter adapter;
    /**
     * Built once from the first detail response, then set as the list header.
     */
    private TripatiteWebHeadView mHeaderView;
    private String mCode;
    private KeyMapDialog mKeyMapDialog;
    private ProfitDialog mProfitDialog;
    /**
     * Set on the first page-finish callback, so the loading layout switches to success only once
     * even if the page reports finish again. onDestroy resets it.
     */
    private boolean isLoadDone = false;
    /**
     * Copied from the article detail. It is false until the detail arrives, so a share tap before
     * then shows the not-supported toast.
     */
    private boolean allow_share;
    private String title;
    private String url;

    /**
     * Script text from getJs. It is written on an OkHttp callback thread and read when the page
     * finishes. It stays null if the request failed or has not returned yet, and then nothing is
     * injected.
     */
    private String js;
    private String mTimestamp;
    private String mNonce;

    /**
     * Article detail, null until onGetArticleDetailSuccess runs; favor() checks it for that
     * reason.
     */
    private PostData mPost;

    /**
     * Zero-based comment page index. Each load-more increments it before requesting, and a
     * non-empty first page resets it to 0.
     */
    private int mPage = 0;
    private List<PostComment> mDatas = new ArrayList<>();

    private ShareHelper mShareHelper;

    /**
     * Puts only the code extra. setupViews also reads a url extra, which stays null when the
     * screen is started this way.
     */
    public static void start(Context context, String code) {
        Intent intent = new Intent(context, TripartiteChannelWebViewActivity.class);
        intent.putExtra("code", code);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tripartite_channel_web_view;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mCode = getIntent().getStringExtra("code");
        url = getIntent().getStringExtra("url");

        initToolbar(mToolbar, "");

        // The detail request starts the chain that builds the rest of the screen in
        // onGetArticleDetailSuccess.
        presenter.getArticleDetail(mCode);

        if (mProfitDialog == null) {
            mProfitDialog = new ProfitDialog(this);
        }

        // The script fetch runs alongside the detail request, and the two may finish in either
        // order.
        getJs();

        // Shows the loading state until the header's first page-finish callback switches it to
        // success.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
    }

    private void initData() {
        // The header must exist before initRecyclerView hands it to the adapter.
        initHeadView();
        initRecyclerView();
    }

    private void initHeadView() {
        if (mHeaderView == null) {
            mHeaderView = new TripatiteWebHeadView(this, mPost);
        }

        mHeaderView.setOnPageFinishListener(new TripatiteWebHeadView.OnPageFinishListener() {
            @Override
            public void onFinish() {
                if (!isLoadDone) {
                    isLoadDone = true;
                    loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                    title = mHeaderView.mWebView.getTitle();

                }
            }
        });

        // Second finish hook. It injects the script through a javascript: URL when one was
        // fetched, then resets the list to position 0 with zero offset.
        mHeaderView.setOnPageFinishedListener(new TripatiteWebHeadView.OnPageFinishedListener() {
            @Override
            public void onFinish() {
                //页面加载完成后使用js进行渲染
                if (!TextUtils.isEmpty(js)) mHeaderView.mWebView.loadUrl("javascript: " + js);

                mRecView.scrollToPosition(0);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecView.getLayoutManager();
                mLayoutManager.scrollToPositionWithOffset(0, 0);

            }
        });
    }


    private void initRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecView.setLayoutManager(linearLayoutManager);
        adapter = new CommentAdapter(this, mDatas);
        mRecView.setAdapter(adapter);
        // The page header stays shown beside the empty view when there are no comments.
        adapter.setHeaderAndEmpty(true);
        adapter.setHeaderView(mHeaderView);

    }

    @Override
    public void onGetArticleDetailSuccess(PostData postResp) {


        // Keeps the timestamp, nonce, detail and share flag before any views that read them are
        // built.
        mTimestamp = postResp.getTimestamp();
        mNonce = postResp.getNonce();
        mPost = postResp;
        allow_share = postResp.isAllow_share();

        // Created once, from the first detail response: the code, title, thumbnail, the fixed type
        // video, the URL and the collection flag.
        if (mShareHelper == null) {
            mShareHelper = ShareHelper.newInstance(this, postResp.getCode(), postResp.getPost().getTitle(),
                    postResp.getThumb(), "video", postResp.getUrl(), postResp.isCollection());
        }

        // initData must run before initCommentData, because it creates the adapter the comment
        // listeners attach to.
        initData();
        initBottomBarData(postResp);
        initCommentData();
    }


    private void initCommentData() {
        // Reaching the list end bumps the page and requests it as type 2, which
        // onGetCommentSuccess appends.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPage++;
                presenter.getCommentList(mCode, mPage, 2);
            }
        }, mRecView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                PostComment comment = adapter.getItem(position);
                // Opens the replies for the tapped comment, passing its data position along.
                ReplyActivity.start(TripartiteChannelWebViewActivity.this, position, comment);
            }
        });

        loadCommentData();
    }

    private void loadCommentData() {

        // The first page goes out as type 1; mPage is still 0 at this point.
        presenter.getCommentList(mCode, mPage, 1);

    }


    @SuppressLint("SetTextI18n")
    private void initBottomBarData(PostData postData) {


        if (postData != null) {
            Post post = postData.getPost();

            if (post != null) {
                // The count badge shows only for a positive count (12 shows 12); otherwise it
                // keeps its layout visibility.
                if (post.getComment_count() > 0) {
                    mCommentCount.setText("" + post.getComment_count());
                    mCommentCount.setVisibility(View.VISIBLE);
                }
            }

            // An already-collected article starts with the pressed favor icon.
            if (postData.isCollection()) {
                mFavor.setImageResource(R.drawable.ic_favor_pressed);
            }

        }

    }

    @Override
    public void onStartCommentSuccess(PostCommentAddResp commentAddResp) {
        // On success, toasts the server message or a default and inserts the new comment at data
        // index 0. On failure, shows the server message as a warning.
        if (commentAddResp.isSuccess()) {

            if (!TextUtils.isEmpty(commentAddResp.getMsg())) {
                ToastUtil.success(this, commentAddResp.getMsg(), true).show();
            } else {
                ToastUtil.success(this, "发表成功", true).show();
            }
            adapter.addData(0, commentAddResp.getComment());
        } else {
            ToastUtil.warning(this, commentAddResp.getMsg(), true).show();
        }
    }

    @OnClick({R.id.tv_write_comment, R.id.fl_comment, R.id.iv_favor, R.id.iv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_write_comment:
                comment();
                break;
            case R.id.fl_comment:
                CommentActivity.start(TripartiteChannelWebViewActivity.this, mCode);
                break;
            case R.id.iv_favor:
                favor();
                break;
            case R.id.iv_share:

                // Sharing needs both the allow flag and a helper. Both come from the detail
                // response, so a tap before it arrives only warns.
                if (allow_share) {
                    if (mShareHelper != null) {
                        mShareHelper.show();
                    }
                } else {
                    ToastUtil.warning(this, "本文章不支持分享").show();
                }

                break;
        }
    }

    private void comment() {
        if (!AppContext.isUserLogedin()) {
            LoginActivity.start(this);
        } else {
            // The dialog is created once and reused. Its listener posts the typed text as a
            // comment on mCode.
            if (mKeyMapDialog == null) {
                mKeyMapDialog = KeyMapDialog.newInstance("我来说两句");
                mKeyMapDialog.setSendBackListener(new KeyMapDialog.SendBackListener() {
                    @Override
                    public void sendBack(final String inputText) {
                        presenter.startComment(mCode, inputText);
                    }
                });
            }

            // The isAdded check keeps a repeat tap from showing the attached dialog fragment
            // again.
            if (!mKeyMapDialog.isAdded()) {
                mKeyMapDialog.show(getFragmentManager(), "article_comment_dialog");
            }
        }
    }

    private void favor() {
        if (!AppContext.isUserLogedin()) {
            LoginActivity.start(this);
        } else {
            // Ignored before the detail arrives. An already-collected article is refused locally,
            // without a request.
            if (mPost != null) {
                if (mPost.isCollection()) {
                    ToastUtil.info(this, "您已经收藏过", true).show();
                } else {
                    presenter.startFavor(mCode, mPost.getPost().getTitle());
                }

            }
        }
    }

    @Override
    public void onStartFavorSuccess(BaseResult baseResult) {
        if (baseResult.isSuccess()) {
            // Marks the local detail as collected, so a later tap is refused without a request.
            mPost.setCollection(true);
            mFavor.setImageResource(R.drawable.ic_favor_pressed);
            ToastUtil.success(this, "收藏成功", true).show();
        } else {
            ToastUtil.warning(this, "收藏失败，请稍后再试", true).show();
        }
    }

    @Override
    public void onGetCommentSuccess(PostCommentListResp commentListResp, int type) {

        List<PostComment> postCommentList = commentListResp.getList();
        // First page: an empty list shows the empty view and ends load-more. Otherwise mPage
        // resets to 0, a no-more footer is added when the server reports no more pages, and the
        // list is replaced.
        if (type == 1) {
            if (postCommentList.size() == 0) {
                setNotDataView();
                adapter.setEnableLoadMore(false);
                adapter.loadMoreEnd(true);
            } else {
                mPage = 0;
                if (commentListResp.isMore()) {
                    adapter.setEnableLoadMore(true);
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.setFooterView(getNotMoreDataView());
                    adapter.loadMoreEnd(true);
                }
                adapter.setNewData(commentListResp.getList());
            }
        } else if (type == 2) {
            // Load-more: adds the no-more footer when the last page arrives, then appends the
            // comments.
            if (commentListResp.isMore()) {
                adapter.loadMoreEnd(false);
            } else {
                adapter.setFooterView(getNotMoreDataView());
                adapter.loadMoreEnd(true);
            }
            adapter.addData(commentListResp.getList());
        }

        // Clears the adapter's loading state after either path.
        adapter.loadMoreComplete();
    }

    public void setNotDataView() {
        // Inflated with no parent, so the layout params are set by hand.
        View notDataView = View.inflate(this, R.layout.comment_empty_view, null);
        //设置空布局的宽高
        notDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500));
        adapter.setEmptyView(notDataView);
    }

    @Override
    protected TCPresenter createPresenter() {
        return new TCPresenter(this);
    }

    @Override
    protected void onDestroy() {

        // Dismisses the profit dialog before base teardown. The comment dialog only has its
        // reference dropped.
        if (mProfitDialog != null) {
            mProfitDialog.dismiss();
            mProfitDialog = null;
        }


        if (mKeyMapDialog != null) {
            mKeyMapDialog = null;
        }

        isLoadDone = false;
        super.onDestroy();
    }

    /**
     * Fetches the show_extlink_js config from USER_API_SERVER with a new OkHttpClient and reads
     * the body as text into js on OkHttp's callback thread. The failure callback does nothing,
     * leaving js as it was.
     */
    public void getJs() {
        String showExtlinkJs = AppContext.USER_API_SERVER + "/api/common/config/show_extlink_js";
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(showExtlinkJs)
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the entire body into memory as text and closes it.
                js = response.body().string();
            }
        });

    }

}
