/*
 * Shows one article comment as a header with its paged replies below it, and lets a logged-in user
 * reply and like. The comment arrives as a serializable intent extra. setupViews builds the
 * toolbar title, list, header and like button from it, then asks ReplyPresenter for the first
 * page. Presenter callbacks update the adapter and views. Each request carries an int type code
 * that comes back in the callback, telling a first load from a load-more, or a comment action from
 * a reply action. Posting and liking first send a logged-out user to LoginActivity.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.article.ReplyPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostReplyAddResp;
import com.obvotix.egghome.api.response.PostReplyListResp;
import com.obvotix.egghome.api.response.model.PostComment;
import com.obvotix.egghome.api.response.model.PostReply;
import com.obvotix.egghome.api.view.article.IReplyView;
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.adapter.ReplyAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.KeyMapDialog;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复页
 */

public class ReplyActivity extends BaseMvpActivity<ReplyPresenter> implements IReplyView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recView)
    RecyclerView mRecView;

    @BindView(R.id.ll_like)
    LinearLayout mLikeLayout;
    @BindView(R.id.iv_like)
    ImageView mLike;
    @BindView(R.id.tv_likeCount)
    TextView mLikeCount;

    /**
     * Header line above the replies. getHeaderView sets it, so it is null until setupViews has
     * built the header. onStartReplySuccess relabels it once a reply exists.
     */
    private TextView mReplyTip;
    /**
     * Created on first use in reply() and reused after that. onDestroy only drops the reference.
     */
    private KeyMapDialog mKeyMapDialog;
    /**
     * Initial backing list handed to ReplyAdapter. Later pages reach the adapter through
     * setNewData and addData.
     */
    private List<PostReply> mDatas = new ArrayList<>();
    private ReplyAdapter mAdapter;
    /**
     * Comment whose replies are shown, read from the intent in setupViews. The header, the like
     * state and every presenter request dereference it.
     */
    private PostComment mPostComment;
    /**
     * Zero-based page index sent with each reply request. The first load asks for page 0, and each
     * load-more increments it first, so later requests ask for pages 1, 2 and so on.
     */
    private int mPage = 0;

    /**
     * Opens the screen for comment c. position is stored as an extra, but setupViews reads only
     * the comment. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static void start(Context context, int position, PostComment c) {
        Intent i = new Intent(context, ReplyActivity.class);
        i.putExtra("position", position);
        i.putExtra("comment", c);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The title shows the reply count when it is positive; a count of 3 gives 3条回复. A zero
        // count or a missing comment gives 暂无回复.
        mPostComment = (PostComment) getIntent().getSerializableExtra("comment");
        if (mPostComment != null) {
            if (mPostComment.getReply_count() > 0) {
                initToolbar(toolbar, mPostComment.getReply_count() + "条回复");
            } else {
                initToolbar(toolbar, "暂无回复");
            }
        } else {
            initToolbar(toolbar, "暂无回复");
        }

        LinearLayoutManagerFixed manager = new LinearLayoutManagerFixed(this);
        mRecView.setLayoutManager(manager);
        mAdapter = new ReplyAdapter(this, mDatas);
        mRecView.setAdapter(mAdapter);
        // Reaching the list end bumps the page and requests it with type 2, which
        // onGetReplySuccess appends.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPage++;
                getReplyList(2);
            }
        }, mRecView);

        View headerView = getHeaderView();
        mAdapter.addHeaderView(headerView);
        // A child click in a reply row likes that reply (any non-zero type in baseLike). The
        // position travels along so onStartReplyLikeSuccess can redraw the same row.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                baseLike(1, false, position, mAdapter.getItem(position));
            }
        });

        // Runs before getData, so the like state shows before any replies arrive.
        initBtnLike();

        getData();

    }

    private View getHeaderView() {
        // Inflated against the list's parent with attachToRoot false. The layout params apply
        // without adding the view there, and the adapter adds it as a header instead.
        View view = getLayoutInflater().inflate(R.layout.reply_head_view, (ViewGroup) mRecView.getParent(), false);

        ImageView mAvatar = view.findViewById(R.id.iv_avatar);
        TextView mNickName = view.findViewById(R.id.tv_nickname);
        TextView mContent = view.findViewById(R.id.tv_content);
        TextView mCommentTime = view.findViewById(R.id.tv_commentTime);

        mReplyTip = view.findViewById(R.id.tv_replyTip);

        //加载数据
        GlideApp.with(this).asBitmap()
                .circleCrop()
                .load(mPostComment.getPic())
                .into(mAvatar);
        mNickName.setText(mPostComment.getNickname());
        mContent.setText(mPostComment.getContext());
        mCommentTime.setText(mPostComment.getCreate_time_str());

        // With no replies, the tip keeps its layout text until a reply is posted.
        if (mPostComment.getReply_count() > 0) {
            mReplyTip.setText("全部回复");
        }

        return view;

    }



    @SuppressLint("SetTextI18n")
    private void initBtnLike() {

        mLikeCount.setText(mPostComment.getUp_count() + "");

        // An already-liked comment shows the selected icon and a red count; otherwise only the
        // plain icon is set.
        if (mPostComment.getUp()) {
            mLike.setImageResource(R.drawable.ic_like_gray_selected);
            mLikeCount.setTextColor(ContextCompat.getColor(ReplyActivity.this, R.color.red));
        } else {
            mLike.setImageResource(R.drawable.ic_like_gray);
        }

        mLikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the current liked flag so commentLike can refuse a second like locally,
                // without a request.
                baseLike(0, mPostComment.getUp(), 0, null);

            }
        });
    }

    private void getData() {
        getReplyList(1);
    }

    /**
     * type goes through the presenter and comes back in onGetReplySuccess. Type 1 replaces the
     * list and type 2 appends a page.
     */
    void getReplyList(int type) {
        presenter.getReply(mPostComment.getId().intValue(), mPage, type);

    }

    @Override
    public void onGetReplySuccess(PostReplyListResp replies, int type) {

        // First load: an empty page turns load-more off and marks the end. Otherwise the page
        // index resets to 0, load-more stays on only while the server reports more, and the list
        // is replaced.
        if (type == 1) {
            if (replies.getList().size() == 0) {
                mAdapter.setEnableLoadMore(false);
                mAdapter.loadMoreEnd(true);
            } else {
                mPage = 0;
                if (replies.isMore()) {
                    mAdapter.setEnableLoadMore(true);
                    mAdapter.loadMoreEnd(false);
                } else {
                    mAdapter.loadMoreEnd(true);
                }
                mAdapter.setNewData(replies.getList());
            }
        } else if (type == 2) {
            // Load-more sets the end state from isMore, then appends the page after the existing
            // replies.
            if (replies.isMore()) {
                mAdapter.loadMoreEnd(false);
            } else {
                mAdapter.loadMoreEnd(true);
            }
            mAdapter.addData(replies.getList());
        }

        // Clears the adapter's loading state after either path.
        mAdapter.loadMoreComplete();
    }

    @OnClick(R.id.btn_write_comment)
    public void onClick() {
        // Type 0 replies to the comment itself, with no quoted reply.
        reply(0,null);
    }

    private void reply(int type,PostReply postReply){
        String txtTip;
        if (type == 0) {
            txtTip = "回复";
        } else {
            txtTip = "回复"+postReply.getNickname()+":";
        }

        if (!AppContext.isUserLogedin()) {
            LoginActivity.start(this);
        } else {
            if (mKeyMapDialog == null) {
                // The hint and listener are set only when the dialog is first created; later calls
                // show that same dialog.
                mKeyMapDialog = KeyMapDialog.newInstance(txtTip);
                mKeyMapDialog.setSendBackListener(new KeyMapDialog.SendBackListener() {
                    @Override
                    public void sendBack(final String inputText) {

                        String input;
                        if (type == 0) {
                            input = inputText;
                        } else {
                            input = inputText+" //@"+postReply.getNickname()+":"+postReply.getContext();
                        }
                        presenter.reply(mPostComment.getId().intValue(), input, type);

                    }
                });
            }

            // The isAdded check keeps a second tap from showing the dialog fragment again while it
            // is already attached.
            if (!mKeyMapDialog.isAdded()) {
                mKeyMapDialog.show(getFragmentManager(), "reply_comment_dialog");
            }
        }
    }

    @Override
    public void onStartReplySuccess(PostReplyAddResp replyAddResp, int type) {

        if (replyAddResp.isSuccess()) {
            // Toasts the server's message when there is one, otherwise a default success text.
            if (!TextUtils.isEmpty(replyAddResp.getMsg())) {
                ToastUtil.success(this, replyAddResp.getMsg(), true).show();
            } else {
                ToastUtil.success(this, "回复成功", true).show();
            }

            // A reply to the comment (type 0) relabels the header tip, which covers the case where
            // the screen opened with no replies.
            if (type == 0) {
                mReplyTip.setText("全部回复");
            }
            // The new reply goes in at data index 0, and the list scrolls to the top to show it.
            mAdapter.addData(0, replyAddResp.getReply());
            mRecView.smoothScrollToPosition(0);

        } else {
            ToastUtil.error(this, "回复失败，请稍后重试", true).show();
        }

    }

    /**
     * Login gate for both like actions. Type 0 likes the comment using the up flag; any other type
     * likes the reply at position.
     */
    private void baseLike(int type,boolean up,int position,PostReply reply){
        if (!AppContext.isUserLogedin()) {
            LoginActivity.start(this);
        } else {
            if (type == 0) {
                commentLike(up);
            } else {
                replyLike(position,reply);
            }

        }
    }

    private void commentLike(boolean up) {
        if (!up) {
            presenter.commentLike(mPostComment.getId().intValue());
        } else {
            ToastUtil.normal(this, "您已经赞过", true).show();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onStartCommentLikeSuccess(BaseResult baseResult) {
        if (baseResult.isSuccess()) {
            // Marks the comment as liked so a later tap is refused locally. The shown count is
            // up_count plus one (5 becomes 6), while up_count itself stays unchanged.
            mPostComment.setUp(true);
            mLike.setImageResource(R.drawable.ic_like_gray_selected);
            mLikeCount.setText((mPostComment.getUp_count() + 1) + "");
            mLikeCount.setTextColor(ContextCompat.getColor(ReplyActivity.this, R.color.red));
            if (!TextUtils.isEmpty(baseResult.getMsg())) {
                ToastUtil.success(this, baseResult.getMsg(), true).show();
            }
        }
    }

    private void replyLike(int position,PostReply reply){
        // An already-liked reply is refused locally. Otherwise position and reply pass through the
        // presenter and come back in onStartReplyLikeSuccess.
        if (!reply.getUp()) {
            presenter.replyLike(position,reply);
        } else {
            ToastUtil.normal(this, "您已经赞过", true).show();
        }
    }

    @Override
    public void onStartReplyLikeSuccess(BaseResult baseResult,int position,PostReply reply) {
        if (baseResult.isSuccess()) {
            // Updates the same reply object and writes it back at position so the row redraws; for
            // example, 4 likes become 5.
            reply.setUp(true);
            reply.setUp_count(reply.getUp_count()+1L);
            mAdapter.setData(position,reply);
        }
    }

    @Override
    protected ReplyPresenter createPresenter() {
        return new ReplyPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the dialog reference after the base class teardown.
        if (mKeyMapDialog != null) {
            mKeyMapDialog = null;
        }
    }

}
