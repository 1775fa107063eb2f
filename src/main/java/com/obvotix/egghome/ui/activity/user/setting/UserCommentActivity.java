/*
 * Shows a paged list of the comments the user has posted. A tap on an entry opens the commented
 * content, and a child-view click deletes the comment. setupViews builds the recycler view and
 * adapter and calls loadList for page 0; the presenter answers through showCommentList or
 * showCommentListError, and load-more requests move the shared page counter forward. The
 * LoadDataLayout overlay shows the loading, success or error state, and a click on it retries the
 * current page. Deletions go to the presenter and the row is removed at once, while showDelete
 * only reports the outcome.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.setting.UserCommentPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.UserPostCommentResp;
import com.obvotix.egghome.api.response.model.UserPostComment;
import com.obvotix.egghome.api.view.user.setting.IUserCommentView;
import com.obvotix.egghome.ui.activity.article.AlbumDetailActivity;
import com.obvotix.egghome.ui.activity.article.ArticleDetailActivity;
import com.obvotix.egghome.ui.activity.article.FragmentDetailActivity;
import com.obvotix.egghome.ui.activity.video.VideoDetailActivity;
import com.obvotix.egghome.ui.adapter.user.setting.UserCommentAdapter;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.util.List;

public class UserCommentActivity extends BaseKinedStatusBarActivity<UserCommentPresenter> implements IUserCommentView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;
    private UserCommentAdapter adapter;
    /**
     * Zero-based index of the last requested page; only page 0 drives the full-screen loading and
     * error states, and later pages use the adapter's load-more footer.
     */
    private int page = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserCommentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_comment;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "我评论过的");
        recycler_view.setLayoutManager(new LinearLayoutManagerFixed(this, LinearLayoutManager.VERTICAL, false));
        adapter = new UserCommentAdapter(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is incremented before the request; a failed load-more rolls it back.
                page++;
                loadList();
            }
        }, recycler_view);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check skips the click when no item comes back for the position.
                UserPostComment userPostComment = (UserPostComment) adapter.getItem(position);
                if (userPostComment != null) {
                    String type = userPostComment.getType();
                    String code = userPostComment.getCode();
                    // The content type picks the detail screen; ext_links and any unrecognised
                    // type both open the article detail screen with the same code.
                    switch (type) {
                        case "video":
                            VideoDetailActivity.start(UserCommentActivity.this, code);
                            break;
                        case "albums":
                            AlbumDetailActivity.start(UserCommentActivity.this, code);
                            break;
                        case "fragment":
                            FragmentDetailActivity.start(UserCommentActivity.this, code);
                            break;
                        case "ext_links":
                            ArticleDetailActivity.start(UserCommentActivity.this, code);
                            break;
                        default:
                            ArticleDetailActivity.start(UserCommentActivity.this, code);
                            break;
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UserPostComment userPostComment = (UserPostComment) adapter.getItem(position);
                if (userPostComment != null) {
                    // The row is removed right after the request is sent, without waiting for
                    // showDelete, so the list changes before the server answers.
                    presenter.deleteComment(userPostComment.getId());
                    adapter.remove(position);
                }
            }
        });
        recycler_view.setAdapter(adapter);
        loadList();
    }

    private void loadList() {
        presenter.getCommentList(page);
        // Only the first page puts the whole layout into the loading state; later pages rely on
        // the adapter's load-more view.
        if (page == 0) {
            // loading state
            setLoadDataStatus(LoadDataLayout.LOADING);
        }
    }

    private void setLoadDataStatus(int status) {
        loadDataLayout.setStatus(status);
        // Registered again on every status change; a click on the overlay re-requests the current
        // page without switching back to the loading state.
        loadDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.getCommentList(page);
            }
        });
    }


    @Override
    public void showCommentList(UserPostCommentResp data) {
        setLoadDataStatus(LoadDataLayout.SUCCESS);
        List<UserPostComment> list = data.getList();
        // Example: a batch of 4 comments is appended and the no-more footer is added, while a
        // batch of 10 leaves load-more open for the next page.
        if (list != null && !list.isEmpty()) {
            adapter.addData(list);
            if (list.size() < 10) {
                adapter.setFooterView(getNotMoreDataView());
            }
        } else {
            // A null or empty list ends load-more and adds the footer; passing true to loadMoreEnd
            // hides the adapter's own end view, so only the custom footer shows.
            adapter.setFooterView(getNotMoreDataView());
            adapter.loadMoreEnd(true);
        }
        adapter.loadMoreComplete();
    }

    @Override
    public void showCommentListError() {
        // A failed load-more takes back the increment made in onLoadMoreRequested and lets the
        // adapter offer a retry. A failed first page shows the error overlay, whose click retries
        // page 0.
        if (page > 0) {
            page--;
            adapter.loadMoreFail();
        } else {
            setLoadDataStatus(LoadDataLayout.ERROR);
        }
    }

    @Override
    public void showDelete(BaseResult baseResult) {
        if (baseResult.isSuccess()) {
            ToastUtil.success(this, "删除成功", true).show();
        } else {
            ToastUtil.error(this, "删除失败,请稍后再试", true).show();
        }
    }

    @Override
    protected UserCommentPresenter createPresenter() {
        return new UserCommentPresenter(this);
    }
}
