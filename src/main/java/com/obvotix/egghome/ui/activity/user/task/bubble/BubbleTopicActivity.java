/*
 * Shows the posts of one topic in a pull-to-refresh list with paged load-more. The topic id and
 * toolbar title come from the intent built by start. setupRecView wires the list, then loadData
 * asks BubbleListPresenter for a page, and the answer comes back through showAllBubbleData, which
 * turns posts into typed rows with processPost. mPage is shared by both paths: a refresh (type 1)
 * resets it to 1, and a load-more (type 2) raises it first and rolls it back on failure. Starting
 * a refresh turns off load-more, and starting a load-more turns off the refresh gesture; a
 * non-empty refresh turns load-more back on, and every load-more answer re-enables refresh.
 */
package com.obvotix.egghome.ui.activity.user.task.bubble;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.bubble.BubbleListPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.bubble.BubbleListView;
import com.obvotix.egghome.bean.bubble.BubbleAllResp;
import com.obvotix.egghome.bean.bubble.BubbleListItem;
import com.obvotix.egghome.ui.adapter.task.bubble.BubbleListAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.util.ArrayList;
import java.util.List;

public class BubbleTopicActivity extends BaseMvpActivity<BubbleListPresenter> implements BubbleListView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recView)
    RecyclerView mRecView;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    // 不是Toolbar的一部分哦，
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;
    /**
     * Default toolbar title; setupViews overwrites it with the "title" extra, which is null if
     * that extra is absent.
     */
    private String title = "话题";
    /**
     * 1-based page number sent with each request.
     */
    private int mPage = 1;
    /**
     * Set to -1 when the intent has no "topicId" extra, and passed to the presenter as is.
     */
    private int topicId;
    /**
     * Empty list handed to the adapter at creation; rows later arrive through setNewData and
     * addData.
     */
    private List<BubbleListItem> datas = new ArrayList<>();
    private BubbleListAdapter mAdapter;

    @Override
    protected BubbleListPresenter createPresenter() {
        return new BubbleListPresenter(this);
    }

    /**
     * The keys "title" and "topicId" match those read in setupViews.
     */
    public static void start(Context context, String title, int topicId) {
        Intent starter = new Intent(context, BubbleTopicActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("topicId", topicId);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bubble_topic;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        topicId = getIntent().getIntExtra("topicId", -1);
        initToolbar(mToolbar, title);
        // Statuses used here: LOADING is set before the first load, SUCCESS after data or on
        // failure, EMPTY when a refresh returns nothing.
        setLoadDataStatus(LoadDataLayout.LOADING);
        setupRecView();
    }

    private void setupRecView() {
        mRecView.setLayoutManager(new LinearLayoutManagerFixed(this));
        mRecView.addOnScrollListener(mOnScrollListener);
        // mAdapter is assigned here, and it must be set before any answer reaches
        // showAllBubbleData, which writes to it.
        mRecView.setAdapter(mAdapter = new BubbleListAdapter(this, datas));
        mSrl.setColorSchemeResources(R.color.colorBase, R.color.colorAccent);
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.setEnableLoadMore(false);
            }
        });
        // Load-more is switched off before page 1 is reloaded, so the two kinds of load don't run
        // together.
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.setEnableLoadMore(false);
                loadData(1);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Disabling mSrl keeps a refresh from starting while this page is in flight.
                mSrl.setEnabled(false);
                // The page is raised before the request; a failed load-more rolls it back.
                mPage++;
                loadData(2);
            }
        }, mRecView);
        // The first load is a refresh, so it starts at page 1.
        loadData(1);
        animationStart();
    }

    /**
     * @param type 1:刷新 2:加载更多
     */
    private void loadData(int type) {
        // Only a refresh resets the page; a load-more uses the value onLoadMoreRequested already
        // raised. Example: after pages 1 and 2, a load-more requests page 3, and a refresh then
        // requests page 1 again.
        if (type == 1) {
            mPage = 1;
        }
        // The type is passed through so the answer is routed back to the matching branch of
        // showAllBubbleData.
        presenter.getTopicBubbleData(topicId, mPage, type);
    }

    /**
     * 请求返回
     *
     * @param resp
     * @param type 1:刷新 2:加载更多
     */
    @Override
    public void showAllBubbleData(BubbleAllResp resp, int type) {
        if (resp.isSuccess()) {
            List<BubbleAllResp.ListBean> respList = resp.getList();
            List<BubbleListItem> list = processPost(respList);
            if (type == 1) {//刷新
                // An empty refresh stops the spinner and shows the empty state; the adapter keeps
                // its old rows beneath it.
                if (list.size() == 0) {
                    mSrl.setRefreshing(false);
                    setLoadDataStatus(LoadDataLayout.EMPTY);
                } else {
                    mSrl.setRefreshing(false);
                    // setNewData replaces every row, and load-more is switched back on only here,
                    // after a refresh that returned rows.
                    mAdapter.setNewData(list);
                    mAdapter.setEnableLoadMore(true);
                    setLoadDataStatus(LoadDataLayout.SUCCESS);
                }
            } else if (type == 2) {//加载更多
                if (list.size() > 0) {
                    //返回的数据不为空
                    mAdapter.loadMoreEnd(false);//恢复可以上拉刷新
                } else {
                    mAdapter.loadMoreEnd(true);//gone
                }
                mAdapter.addData(list);
                mAdapter.loadMoreComplete();
                // Re-enables the refresh gesture that onLoadMoreRequested switched off.
                mSrl.setEnabled(true);
                setLoadDataStatus(LoadDataLayout.SUCCESS);
            }
        } else {
            // On a failed refresh the list is cleared and SUCCESS is shown, not the empty state.
            mSrl.setRefreshing(false);
            if (type == 2) {
                // Undoes the increment made before the request: a failed request for page 4 leaves
                // mPage at 3, so the next load-more asks for page 4 again. The early return keeps
                // the rows already shown.
                mPage--;
                mAdapter.loadMoreFail();
                mSrl.setEnabled(true);
                return;
            }
            setLoadDataStatus(LoadDataLayout.SUCCESS);
            mAdapter.setNewData(new ArrayList<>());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点赞
     *
     * @param resp
     */
    @Override
    public void showBubbleZan(BaseResult resp) {

    }

    /**
     * 取消点赞
     *
     * @param resp
     */
    @Override
    public void showBubbleCancleZan(BaseResult resp) {

    }

    /**
     * Maps each post's type to a row type: "text" to TEXT, "video" to VIDEO, and "image" by its
     * image count, where 1 to 6 give ONE_IMG to SIX_IMG and any other count, such as 0 or 7, falls
     * back to ONE_IMG. A null or empty input gives an empty list.
     */
    private List<BubbleListItem> processPost(List<BubbleAllResp.ListBean> respList) {
        List<BubbleListItem> listItems = new ArrayList<>();
        if (respList != null && respList.size() > 0) {
            for (BubbleAllResp.ListBean listBean : respList) {
                BubbleListItem item = null;
                if ("text".equals(listBean.getTypeX())) {
                    item = new BubbleListItem(BubbleListItem.TEXT, listBean);
                } else if ("video".equals(listBean.getTypeX())) {
                    item = new BubbleListItem(BubbleListItem.VIDEO, listBean);
                } else if ("image".equals(listBean.getTypeX())) {
                    // getImages must not be null for an image post, because its size is read
                    // directly.
                    switch (listBean.getImages().size()) {
                        case 1:
                            item = new BubbleListItem(BubbleListItem.ONE_IMG, listBean);
                            break;
                        case 2:
                            item = new BubbleListItem(BubbleListItem.TWO_IMG, listBean);
                            break;
                        case 3:
                            item = new BubbleListItem(BubbleListItem.THREE_IMG, listBean);
                            break;
                        case 4:
                            item = new BubbleListItem(BubbleListItem.FOUR_IMG, listBean);
                            break;
                        case 5:
                            item = new BubbleListItem(BubbleListItem.FIVE_IMG, listBean);
                            break;
                        case 6:
                            item = new BubbleListItem(BubbleListItem.SIX_IMG, listBean);
                            break;
                        default:
                            item = new BubbleListItem(BubbleListItem.ONE_IMG, listBean);
                            break;
                    }
                }
                // A post of any other type is skipped.
                if (item != null) {
                    listItems.add(item);
                }
            }
        }
        return listItems;
    }


    /**
     * 荧幕左移动画
     */
    private void animationStart() {
        // TranslateAnimation deltas are in pixels: x goes from 0 to -35 and y stays at 0.
        TranslateAnimation translate = new TranslateAnimation(0, -35, 0, 0);
        translate.setInterpolator(new OvershootInterpolator());//结果超出目标值然后缓慢改变到目标值
        translate.setDuration(300);
        // A repeat count of 5 means six passes in all, with the direction flipping on each pass
        // under REVERSE.
        translate.setRepeatCount(5);
        translate.setRepeatMode(Animation.REVERSE/* REVERSE重复往复，1到2之后在从2倒回到1*/);
    }

    /**
     * The click listener does nothing, but setting it makes the layout clickable, so the layout
     * takes taps on it itself.
     */
    private void setLoadDataStatus(int status) {
        loadDataLayout.setStatus(status);
        loadDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onPause() {
        // Detaching the scroll listener before pausing stops scroll states from pausing or
        // resuming this activity's Glide requests.
        mRecView.removeOnScrollListener(mOnScrollListener);
        super.onPause();
    }

    /**
     * 滚动状态
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Dragging and settling pause Glide requests and idle resumes them, so images start
            // loading only once the list stops moving.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    Glide.with(BubbleTopicActivity.this).resumeRequests();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    Glide.with(BubbleTopicActivity.this).pauseRequests();
                    break;

                case RecyclerView.SCROLL_STATE_SETTLING:
                    Glide.with(BubbleTopicActivity.this).pauseRequests();
                    break;
            }
        }
    };
}
