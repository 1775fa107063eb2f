/*
 * Loads one post by its code through FragmentDetailPresenter and fills a header (title, web page,
 * vote buttons) placed above the comment list. Everything else waits on that first answer: the
 * comment list, its listeners, the preference request and the reward timer all start inside
 * onGetFragDetailSuccess. The vote and favour handlers do nothing while mPost is null. Each user
 * action goes out as a presenter call and returns through a matching on...Success callback, which
 * updates the views and the local state in mPost, mVote or the comment rows.
 */
package com.obvotix.egghome.ui.activity.article;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.article.FragmentDetailPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostCommentAddResp;
import com.obvotix.egghome.api.response.PostCommentListResp;
import com.obvotix.egghome.api.response.model.PostComment;
import com.obvotix.egghome.api.response.model.PostData;
import com.obvotix.egghome.api.response.task.ProfitResult;
import com.obvotix.egghome.api.view.article.IFragmentDetailView;
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.adapter.CommentAdapter;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.BaseWebView;
import com.obvotix.egghome.widget.KeyMapDialog;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Detail of a short post ("fragment"): its page, up and down votes, comments with likes and
 * replies, favourite, and the reading reward after 20 seconds.
 */
public class FragmentDetailActivity extends BaseKinedStatusBarActivity<FragmentDetailPresenter> implements IFragmentDetailView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recView)
    RecyclerView mRecView;
    @BindView(R.id.tv_comment_count)
    TextView mCommentCount;
    @BindView(R.id.iv_favor)
    ImageView mFavor;

    private TextView mTitle;
    private BaseWebView mWebView;
    private TextView mLike;
    private TextView mUnlike;

    /**
     * The post code from the start intent; every presenter call of this screen is keyed by it.
     */
    private String mCode;
    /**
     * The loaded detail, null until onGetFragDetailSuccess; the guards in vote and onClick test
     * for that null.
     */
    private PostData mPost;
    /**
     * Index of the last comment page asked for, starting at 0. It is raised before each load-more
     * request, not when the answer arrives.
     */
    private int mPage = 0;
    private CommentAdapter mAdapter;
    /**
     * Created on the first tap on write comment and reused afterwards, so its send listener is set
     * only once.
     */
    private KeyMapDialog mKeyMapDialog;
    /**
     * The one-shot reading-reward timer, kept so onDestroy can cancel it.
     */
    private Subscription subscribe;
    /** 0 before voting, then 1 (up) or 2 (down). */
    private int mVote;

    public static void start(Context context, String code) {
        Intent intent = new Intent(context, FragmentDetailActivity.class);
        intent.putExtra("code", code);
        // NEW_TASK lets callers that hold only a non-activity context open this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_detail;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mCode = getIntent().getStringExtra("code");
        initToolbar(mToolbar, "");
        mRecView.setLayoutManager(new LinearLayoutManagerFixed(this));
        mRecView.setAdapter(mAdapter = new CommentAdapter(this, new ArrayList<PostComment>()));
        // Inflated without a parent because the adapter attaches it as a header row, so the title,
        // page and vote buttons scroll away with the comments.
        View header = View.inflate(this, R.layout.header_fragment_detail, null);
        mTitle = header.findViewById(R.id.tv_fragment_title);
        mWebView = header.findViewById(R.id.web_fragment);
        mLike = header.findViewById(R.id.tv_fragment_like);
        mUnlike = header.findViewById(R.id.tv_fragment_unlike);
        mLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote(1);
            }
        });
        mUnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote(2);
            }
        });
        mAdapter.setHeaderView(header);
        presenter.getFragDetail(mCode);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onGetFragDetailSuccess(PostData data) {
        mPost = data;
        mTitle.setText(data.getPost().getTitle());
        mWebView.loadUrl(AppContext.CONTENT_API_SERVER + data.getUrl());
        mLike.setText("顶 " + data.getPost().getUp_count());
        mUnlike.setText("踩 " + data.getPost().getDown_count());
        // Up wins if both flags are set. With neither, mVote stays 0 and markVote gets null,
        // leaving both buttons uncoloured.
        mVote = data.isUp() ? 1 : data.isDown() ? 2 : 0;
        markVote(mVote == 1 ? mLike : mVote == 2 ? mUnlike : null);
        // With no comments the count view is left untouched; onStartCommentSuccess treats an empty
        // text there as zero.
        if (data.getPost().getComment_count() > 0) {
            mCommentCount.setText("" + data.getPost().getComment_count());
            mCommentCount.setVisibility(View.VISIBLE);
        }
        if (data.isCollection()) {
            mFavor.setImageResource(R.drawable.ic_favor_pressed);
        }
        initComments();
        // Guests get neither the preference request nor the reading reward.
        if (AppContext.isUserLogedin()) {
            presenter.getPreference(mCode);
            // Fires once after 20 s; onDestroy cancels it, so leaving the screen earlier asks for
            // no reward.
            subscribe = Observable.timer(20000, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long tick) {
                    presenter.getReadProfit(mCode);
                }
            });
        }
    }

    private void initComments() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request, so the answer sees mPage above 0
                // and appends. E.g. the first answer, at mPage 0, replaces the rows; the first
                // scroll to the end asks for page 1 and its rows are added below.
                mPage++;
                presenter.getCommentList(mCode, mPage);
            }
        }, mRecView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReplyActivity.start(FragmentDetailActivity.this, position, mAdapter.getItem(position));
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The only child click handled is the like on a comment row, and a comment already
                // marked up is refused locally without a request.
                PostComment comment = mAdapter.getItem(position);
                if (!AppContext.isUserLogedin()) {
                    LoginActivity.start(FragmentDetailActivity.this);
                } else if (comment.getUp()) {
                    ToastUtil.normal(FragmentDetailActivity.this, "您已经赞过", true).show();
                } else {
                    presenter.startLike(position, comment);
                }
            }
        });
        // The first page, 0, is requested only after all list listeners are in place.
        presenter.getCommentList(mCode, mPage);
    }

    @Override
    public void onGetCommentSuccess(PostCommentListResp data) {
        List<PostComment> list = data.getList();
        // Page 0 replaces the rows, later pages are appended.
        if (mPage == 0) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        // isMore decides whether the footer may ask for another page; otherwise paging stops for
        // this screen.
        if (data.isMore()) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd(true);
        }
    }

    /** 1 votes up, 2 votes down; one vote per post. */
    private void vote(int type) {
        // Voting needs a login and a loaded post; a tap before the detail arrives is ignored.
        if (!AppContext.isUserLogedin()) {
            LoginActivity.start(this);
        } else if (mPost != null) {
            // mVote covers both buttons, so after an up vote a down tap only shows the
            // already-liked message and sends nothing.
            if (mVote != 0) {
                ToastUtil.normal(this, mVote == 1 ? "您已经赞过" : "您已经踩过", true).show();
            } else {
                presenter.addLike(mCode, type);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onAddLikeSuccess(BaseResult data, int likeStatus) {
        if (!data.isSuccess()) {
            ToastUtil.normal(this, data.getMsg(), true).show();
            return;
        }
        // likeStatus is the type the vote sent, so mVote becomes 1 or 2 and blocks any further
        // vote.
        mVote = likeStatus;
        if (likeStatus == 1) {
            // The shown count is the loaded count plus one, not a value from the server. mPost
            // keeps the old count, but because mVote now blocks a second vote the plus one is
            // applied only once. E.g. up_count 12 shows "顶 13".
            mLike.setText("顶 " + (mPost.getPost().getUp_count() + 1));
            markVote(mLike);
        } else {
            mUnlike.setText("踩 " + (mPost.getPost().getDown_count() + 1));
            markVote(mUnlike);
        }
        // A reward toast appears only when the answer's type is "profit", with getNum as its
        // amount.
        if ("profit".equals(data.getType())) {
            ToastUtil.profit(this, data.getNum(), "点赞奖励").show();
        }
    }

    private void markVote(TextView voted) {
        if (voted != null) {
            voted.setTextColor(ContextCompat.getColor(this, R.color.red));
        }
    }

    @Override
    public void onStartLikeSuccess(BaseResult data, int position, PostComment comment) {
        if (data.isSuccess()) {
            // The row's comment object is changed in place, then handed to setData so the adapter
            // redraws that position with the new like state and count. E.g. up_count 4 becomes 5.
            comment.setUp(true);
            comment.setUp_count(comment.getUp_count() + 1L);
            mAdapter.setData(position, comment);
            if ("profit".equals(data.getType())) {
                ToastUtil.profit(this, data.getNum(), "点赞奖励").show();
            }
        } else {
            ToastUtil.error(this, "点赞失败，请稍后再试", true).show();
        }
    }

    @OnClick({R.id.tv_write_comment, R.id.iv_favor})
    public void onClick(View view) {
        // Both the write and favour buttons need a login; a guest is sent to LoginActivity.
        if (!AppContext.isUserLogedin()) {
            LoginActivity.start(this);
        } else if (view.getId() == R.id.tv_write_comment) {
            comment();
        } else if (mPost != null) {
            // Favouring is one way: once mPost is marked collected, further taps only show a
            // message and send nothing.
            if (mPost.isCollection()) {
                ToastUtil.info(this, "您已经收藏过", true).show();
            } else {
                presenter.startFavor(mCode, mPost.getPost().getTitle());
            }
        }
    }

    private void comment() {
        if (mKeyMapDialog == null) {
            mKeyMapDialog = KeyMapDialog.newInstance("我来说两句");
            mKeyMapDialog.setSendBackListener(new KeyMapDialog.SendBackListener() {
                @Override
                public void sendBack(String inputText) {
                    presenter.startComment(mCode, inputText);
                }
            });
        }
        // isAdded stops a second show while the dialog is already attached, as a quick double tap
        // would otherwise try.
        if (!mKeyMapDialog.isAdded()) {
            mKeyMapDialog.show(getFragmentManager(), "fragment_comment_dialog");
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onStartCommentSuccess(PostCommentAddResp data) {
        if (data.isSuccess()) {
            ToastUtil.success(this, TextUtils.isEmpty(data.getMsg()) ? "发表成功" : data.getMsg(), true).show();
            // The new comment goes in at data index 0, above the loaded pages, without reloading
            // the list.
            mAdapter.addData(0, data.getComment());
            // The count is taken from the view's own text: empty becomes 1, otherwise the text is
            // parsed and raised by one, e.g. "5" becomes "6". This relies on the view only ever
            // holding digits set by this screen.
            mCommentCount.setText("" + (TextUtils.isEmpty(mCommentCount.getText()) ? 1
                    : Integer.parseInt(mCommentCount.getText().toString()) + 1));
            mCommentCount.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.warning(this, data.getMsg(), true).show();
        }
    }

    @Override
    public void onStartFavorSuccess(BaseResult data) {
        if (data.isSuccess()) {
            // mPost is updated so onClick refuses a second favour without asking the server.
            mPost.setCollection(true);
            mFavor.setImageResource(R.drawable.ic_favor_pressed);
            ToastUtil.success(this, "收藏成功", true).show();
        } else {
            ToastUtil.warning(this, "收藏失败，请稍后再试", true).show();
        }
    }

    @Override
    public void showReadProfit(ProfitResult data) {
        // A failed reward answer shows nothing.
        if (data.isSuccess()) {
            ToastUtil.profit(this, data.getProfit(), data.getMsg()).show();
        }
    }

    @Override
    protected FragmentDetailPresenter createPresenter() {
        return new FragmentDetailPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels a reward timer that has not fired yet, then frees the page, whose view lives in
        // the header.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        mWebView.destroy();
        super.onDestroy();
    }
}
