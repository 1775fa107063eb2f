/*
 * Shows the comments for one item, identified by a code string passed in the launching intent, and
 * lets a logged-in user post comments and like them. setupViews reads the code, attaches a
 * CommentAdapter to the RecyclerView and requests the first page as load type 1. Scrolling to the
 * end raises mPage and requests the next page as load type 2. The presenter answers through
 * onGetCommentSuccess, onStartCommentSuccess and onStartLikeSuccess, which update the adapter in
 * place. mPage is shared by the load-more listener and the refresh branch, which resets it to 0.
 */
package com.obvotix.egghome.ui.activity.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.article.CommentPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostCommentAddResp;
import com.obvotix.egghome.api.response.PostCommentListResp;
import com.obvotix.egghome.api.response.model.PostComment;
import com.obvotix.egghome.api.view.article.ICommentView;
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.adapter.CommentAdapter;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.KeyMapDialog;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseKinedStatusBarActivity<CommentPresenter> implements ICommentView{

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
     * Activity.
     */
    public static void start(Context context, String code) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("code", code);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recView)
    RecyclerView mRecView;
    private String mCode;
    private List<PostComment> mDatas = new ArrayList<>();
    /**
     * Zero-based page index. The first request uses 0, and each load-more adds one before asking,
     * so the first load-more fetches page 1.
     */
    private int mPage = 0;
    private CommentAdapter mAdapter;
    private KeyMapDialog mKeyMapDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "评论");

        mCode = getIntent().getStringExtra("code");

        mRecView.setLayoutManager(new LinearLayoutManagerFixed(this));
        mRecView.setAdapter(mAdapter = new CommentAdapter(this, mDatas));



        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPage ++;
                getComment(2);
            }
        }, mRecView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // Any child-view click in a row is treated as a like request for that row.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PostComment info = mAdapter.getItem(position);
                like(position, info);
            }
        });

        getComment(1);
    }

    // loadType: 1 = refresh, 2 = load more
    private void getComment(int loadType) {
        // loadType is handed to the presenter and comes back in onGetCommentSuccess, which uses it
        // to choose between replacing and appending the list.
        presenter.getCommentList(mCode, mPage, loadType);
    }

    @Override
    public void onGetCommentSuccess(PostCommentListResp result, int loadType) {
        List<PostComment> datas = result.getList();
        if(loadType == 1){
            // An empty first page shows the empty view and turns load-more off, so the adapter
            // never asks for a page 1 that cannot exist.
            if(datas.size() == 0) {
                setNotDataView();
                mAdapter.setEnableLoadMore(false);
                mAdapter.loadMoreEnd(true);
            } else {
                // Resetting to 0 makes the next load-more, after its increment, request page 1
                // again.
                mPage = 0;
                if(result.isMore()) {
                    mAdapter.setEnableLoadMore(true);
                    mAdapter.loadMoreEnd(false);
                } else {
                    // When the server reports no further pages, the "no more data" footer is added
                    // and loadMoreEnd(true) stops further requests.
                    mAdapter.setFooterView(getNotMoreDataView());
                    mAdapter.loadMoreEnd(true);
                }
                // setNewData replaces the whole list, while the load-more branch below appends
                // with addData.
                mAdapter.setNewData(result.getList());
            }
        }
        else if(loadType == 2){
            if(result.isMore()) {
                mAdapter.loadMoreEnd(false);
            } else {
                mAdapter.setFooterView(getNotMoreDataView());
                mAdapter.loadMoreEnd(true);
            }
            mAdapter.addData(result.getList());
        }
        // Runs for both load types to clear the adapter's loading state once the response is
        // handled.
        mAdapter.loadMoreComplete();
    }



    @OnClick(R.id.ivComment)
    public void onClick() {
        if(!AppContext.isUserLogedin()) {
            LoginActivity.start(this);
        }
        else {
            // The dialog is built once and reused. Its send listener posts the typed text under
            // the current mCode.
            if(mKeyMapDialog == null) {
                mKeyMapDialog = KeyMapDialog.newInstance("我来说两句");
                mKeyMapDialog.setSendBackListener(new KeyMapDialog.SendBackListener() {
                    @Override
                    public void sendBack(String inputText) {
                        presenter.startComment(mCode, inputText);
                    }
                });
            }
            // The isAdded check prevents a second show call while the dialog fragment is already
            // attached.
            if(!mKeyMapDialog.isAdded())
                mKeyMapDialog.show(getFragmentManager(), "comment_dialog");
        }
    }

    @Override
    public void onStartCommentSuccess(PostCommentAddResp result) {
        if(result.isSuccess()) {
            if (!TextUtils.isEmpty(result.getMsg())) {
                ToastUtil.success(this, result.getMsg(), true).show();
            }else
                ToastUtil.success(this, "发表成功", true).show();
            // The new comment is inserted at index 0, the top of the list, without reloading the
            // page.
            mAdapter.addData(0,result.getComment());
            mRecView.smoothScrollToPosition(1);
        }else
            ToastUtil.warning(this, result.getMsg(), true).show();
    }

    private void like(int position, PostComment postComment) {
        if(!AppContext.isUserLogedin()) {
            LoginActivity.start(this);
        }
        else if(!postComment.getUp()){
            presenter.startLike(position, postComment);
        }
        else {
            ToastUtil.info(this, "您已经赞过", true).show();
        }
    }

    @Override
    public void onStartLikeSuccess(BaseResult result, int position, PostComment comment) {
        if(result.isSuccess()) {
            // The same PostComment object is updated locally instead of being fetched again. For
            // example, an up_count of 4 becomes 5, and setData redraws only that row.
            comment.setUp(true);
            comment.setUp_count(comment.getUp_count() + 1L);

            mAdapter.setData(position, comment);

            // The reward toast appears only when the response type is exactly "profit".
            if("profit".equals(result.getType())) {
                ToastUtil.profit(this, result.getNum(), "点赞奖励").show();
            }
        }
    }

    public void setNotDataView() {
        View v = View.inflate(this, R.layout.comment_empty_view, null);
        // The empty view has a fixed height of 500 pixels and fills the parent's width.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500));
        mAdapter.setEmptyView(v);
    }

    @Override
    protected CommentPresenter createPresenter() {
        return new CommentPresenter(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mKeyMapDialog != null){
            mKeyMapDialog = null;
        }
    }
}
