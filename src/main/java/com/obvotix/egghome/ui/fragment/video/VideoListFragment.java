/*
 * Shows a paged, pull-to-refresh list of video posts for one category and reacts to taps on list
 * items. The presenter loads pages and calls back showVideoList with type 1 for a refresh or type
 * 2 for load-more. Each page is filtered to video posts, and when ads are enabled, feed ads are
 * requested and inserted between items. Child clicks open details, like or unlike a post (the
 * presenter's callbacks then update that row), open a share dialog, or start a 10-second timer
 * that reports a preference. Scrolling a playing video off screen cancels that timer. The fragment
 * registers with EventBus in setupViews and unregisters in onDestroy.
 */
package com.obvotix.egghome.ui.fragment.video;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.App;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.video.VideoListPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.model.Post;
import com.obvotix.egghome.api.response.model.PostList;
import com.obvotix.egghome.api.response.task.ProfitResult;
import com.obvotix.egghome.api.view.video.IVideoListView;
import com.obvotix.egghome.bean.ArticleListItem;
import com.obvotix.egghome.helper.ShareHelper;
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.activity.video.VideoDetailActivity;
import com.obvotix.egghome.ui.adapter.VideoListAdapter;
import com.obvotix.egghome.ui.base.BaseMvpFragment;
import com.obvotix.egghome.ui.event.DoubleClickEvent;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.utils.ttad.TTAdManagerHolder;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.widget.LoadDataLayout;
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

/**
 * 视频列表fragment
 */
public class VideoListFragment extends BaseMvpFragment<VideoListPresenter> implements IVideoListView {

    private static final String TAG = "VideoListFragment";
    /**
     * Base row index for the first inserted ad; onFeedAdLoad adds ITEMS_PER_AD rows of spacing for
     * each later ad.
     */
    public static int FIRST_AD_POSITION = 3;

    public static int ITEMS_PER_AD = 3;
    private TTAdNative mTTAdNative;
    @BindView(R.id.recView)
    RecyclerView mRecView;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;

    private int mCategoryId;
    private VideoListAdapter mAdapter;
    /**
     * One-based page number; load-more increments it before requesting, and a failed load-more
     * decrements it again.
     */
    private int mPage = 1;
    private List<ArticleListItem> datas = new ArrayList<>();
    private ShareHelper mShareHelper;
    /**
     * Code of the post last tapped; onResume uses it to request the share profit.
     */
    private String code;
    /**
     * Pending 10-second report timer started by initReportInfo, or null.
     */
    private Subscription subscribe;
    /**
     * Counts preference reports; the timer reports only while this is at most 1, and the detach
     * handler decrements it when it cancels a pending timer.
     */
    private int commitTimes = 0;

    /**
     * The category travels in the arguments bundle and is read back in setupViews; without
     * arguments, mCategoryId stays 0.
     */
    public static VideoListFragment newInstance(int categoryId) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle(1);
        args.putInt("category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCategoryId = bundle.getInt("category_id");
        }
        // setupRecView already issues the first refresh request, and the LOADING status is set
        // right after it.
        setupRecView();
        setLoadDataStatus(LoadDataLayout.LOADING);
        initListenr();
        // The guard keeps a repeated setupViews from registering the same subscriber twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initListenr() {
        mRecView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Any failure while inspecting a detached row is only printed, so scrolling goes
                // on.
                try {
                    VideoPlayer jzvd = (VideoPlayer) view.findViewById(R.id.vieoView);
                    // Releases players only when the detached row's player is playing and its URL
                    // is the one JZMediaManager is playing, so rows scrolling off while another
                    // video plays leave it alone.
                    if (jzvd != null && jzvd.currentState == Jzvd.CURRENT_STATE_PLAYING && jzvd.getCurrentUrl() != null
                            && JZMediaManager.getCurrentUrl() != null
                            && JZMediaManager.getCurrentUrl().equals(jzvd.getCurrentUrl())) {
                        Jzvd.releaseAllVideos();
                        // Also cancels the pending report timer, so a video scrolled away before
                        // 10 seconds is not reported.
                        if (subscribe != null && !subscribe.isUnsubscribed()) {
                            subscribe.unsubscribe();
                            subscribe = null;
                            commitTimes--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupRecView() {
        mRecView.setLayoutManager(new LinearLayoutManagerFixed(getActivity()));
        mRecView.setAdapter(mAdapter = new VideoListAdapter(getActivity(), datas));
        mSrl.setColorSchemeResources(R.color.colorBase, R.color.colorAccent);
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off during a refresh so the two requests don't overlap; a
                // successful non-empty refresh switches it back on.
                mAdapter.setEnableLoadMore(false);
                loadVideoList(1);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Swipe-to-refresh is disabled during load-more; both the success and failure
                // paths for type 2 enable it again.
                mSrl.setEnabled(false);
                mPage++;
                loadVideoList(2);
            }
        }, mRecView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onItemClick(view, position);
            }
        });
        loadVideoList(1);
    }

    // type 1: refresh, type 2: load more
    private void loadVideoList(int type) {
        // Only a refresh resets the page; load-more relies on the increment already made by its
        // listener.
        if (type == 1) {
            mPage = 1;
        }
        presenter.getVideoList(mPage, mCategoryId, type);
    }

    @Override
    public void showVideoList(PostList postList, int type) {
        if (postList.isSuccess()) {
            List<ArticleListItem> list = processData(postList.getList());
            if (type == 1) {
                // An empty filtered first page shows the EMPTY state with load-more off, and the
                // adapter keeps its old rows.
                if (list.size() == 0) {
                    mAdapter.setEnableLoadMore(false);
                    mSrl.setRefreshing(false);
                    setLoadDataStatus(LoadDataLayout.EMPTY);
                } else {
                    mSrl.setRefreshing(false);
                    mAdapter.setEnableLoadMore(true);
                    mAdapter.setNewData(list);
                    setLoadDataStatus(LoadDataLayout.SUCCESS);
                }
                mPage = 1;
            } else if (type == 2) {
                // The end check uses the unfiltered post count, so a page that has posts but no
                // videos still counts as non-empty here.
                if (postList.getList().size() > 0) {
                    mAdapter.loadMoreEnd(false);
                } else {
                    mAdapter.loadMoreEnd(true);
                }
                mSrl.setEnabled(true);
                mAdapter.addData(list);
                mAdapter.loadMoreComplete();
                setLoadDataStatus(LoadDataLayout.SUCCESS);
            }
            // Ads are requested only when AppContext.showAD is set and the filtered page has at
            // least one item.
            if (AppContext.showAD) {
                if (list.size() > 0) {
                    initTTAd(list.size());
                }
            }
        } else {
            mSrl.setRefreshing(false);
            // On a load-more failure, rolling back mPage makes the retry ask for the same page,
            // and the early return keeps the current list on screen instead of the ERROR view.
            if (type == 2) {
                mPage--;
                mSrl.setEnabled(true);
                mAdapter.loadMoreFail();
                return;
            }
            // Refresh failure; the ERROR layout's click listener from setLoadDataStatus retries
            // with a refresh.
            setLoadDataStatus(LoadDataLayout.ERROR);
        }
    }

    /**
     * Returns an empty list for a null or empty input; only posts whose type equals "video" become
     * VIDEO rows.
     */
    private List<ArticleListItem> processData(List<Post> postList) {
        List<ArticleListItem> list = new ArrayList<>();
        if (postList != null && !postList.isEmpty()) {
            for (Post post : postList) {
                ArticleListItem item = null;
                // A post that isn't a video leaves item null, and the null is not added.
                if ("video".equals(post.getType())) {
                    item = new ArticleListItem(ArticleListItem.VIDEO, post, null, null);
                }
                if (item != null) list.add(item);
            }
        }
        return list;
    }

    private void onItemClick(View view, int position) {
        ArticleListItem item = mAdapter.getItem(position);
        // Null rows and Tencent ad rows have no post, so clicks on them are ignored.
        if (item == null || ArticleListItem.AD_TENCENT == item.getItemType()) {
            return;
        }
        Post post = item.getPost();
        // Stored before the switch so onResume can ask for profit on this post after a share.
        code = post.getCode();
        switch (view.getId()) {
            case R.id.ll_comment:
                //点击评论
                VideoDetailActivity.start(getActivity(), code);
                break;
            case R.id.item_video:
                //点击视频
                initReportInfo(post.getCode());
                break;
            case R.id.ll_zan:
                //点赞
                if (!AppContext.isUserLogedin()) {
                    LoginActivity.start(getActivity());
                } else {
                    // Chooses like or unlike from the post's current state; position is passed so
                    // showZan or showCancleZan can update the same row.
                    if (post.isUp()) {
                        presenter.articleCancleZan(post.getId() + "", position);
                    } else {
                        presenter.articleZan(post.getId() + "", position);
                    }
                }
                break;
            case R.id.ivMore:
                //分享
                if (!AppContext.isUserLogedin()) {
                    LoginActivity.start(getActivity());
                } else {
                    // Any dialog still open is dismissed first, so only one share dialog is shown
                    // at a time.
                    if (mShareHelper != null) {
                        mShareHelper.dismiss();
                    }
                    mShareHelper = ShareHelper.newInstance(getActivity(), post.getCode(), post.getTitle(), post.getThumb(), "video", post.getUrl(), post.isCollection());
                    mShareHelper.show();
                }
                break;
            default:
                break;
        }
    }

    private void initReportInfo(final String mCode) {
        // Observable.timer emits once after 10000 ms; the report runs then only if the user is
        // logged in and commitTimes is still 0 or 1.
        subscribe = Observable.timer(10000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (commitTimes <= 1 && AppContext.isUserLogedin()) {
                            presenter.getPreference(mCode);
                            commitTimes++;
                        }
                    }
                });
    }

    @Override
    public void showZan(BaseResult result, int position) {
        if (result.isSuccess()) {
            // Updates the row in place: for example, up_count 5 becomes 6, the row is marked
            // liked, and only that row is redrawn.
            mAdapter.getData().get(position).getPost().setUp(true);
            mAdapter.getData().get(position).getPost().setUp_count(mAdapter.getItem(position).getPost().getUp_count() + 1);
            mAdapter.notifyItemChanged(position);
        } else {
            ToastUtil.normal(getActivity(), result.getMsg()).show();
        }
    }

    @Override
    public void showCancleZan(BaseResult resp, int position) {
        if (resp.isSuccess()) {
            // Mirror of showZan: the row is marked unliked and up_count drops by one, for example
            // from 6 to 5.
            mAdapter.getData().get(position).getPost().setUp(false);
            mAdapter.getData().get(position).getPost().setUp_count(mAdapter.getItem(position).getPost().getUp_count() - 1);
            mAdapter.notifyItemChanged(position);
        } else {
            ToastUtil.normal(getActivity(), resp.getMsg()).show();
        }
    }

    @Override
    public void showProfit(ProfitResult result) {
        if (result.isSuccess()) {
            ToastUtil.profit(getActivity(), result.getProfit(), "").show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every player when the fragment pauses, so playback does not continue in the
        // background.
        Jzvd.releaseAllVideos();
    }

    //加载穿山甲广告
    private void initTTAd(final int size) {
        TTAdManager ttAdManager = TTAdManagerHolder.getInstance(App.getContext());
        mTTAdNative = ttAdManager.createAdNative(App.getContext());
        // Asks for up to 3 feed ads with deep-link support and 640x320 images.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3).build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                for (int i = 0; i < ads.size(); i++) {
                    // FIRST_AD_POSITION + i * ITEMS_PER_AD + (当前items数量-1-size(请求数据，而非广告数量))
                    int position = FIRST_AD_POSITION + i * ITEMS_PER_AD + (mAdapter.getItemCount() - 1 - size);
                    // 3: large image ad
                    if (ads.get(i).getImageMode() == 3 && position <= mAdapter.getData().size()) {
                        mAdapter.addData(position, new ArticleListItem(ArticleListItem.AD_TT_LARGE_PIC_AD, null, ads.get(i), null));
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a report timer still pending when the fragment is destroyed.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
            subscribe = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When ShareHelper.clickShare is set on return, the profit for the last tapped post is
        // requested and the flag is cleared, so it fires once per share.
        if (ShareHelper.clickShare) {
            presenter.getProfit(code);
            ShareHelper.clickShare = false;
        }
    }

    private void setLoadDataStatus(int status) {
        // Each call also replaces the layout's click listener, so a tap on any status view
        // triggers a refresh.
        loadDataLayout.setStatus(status);
        loadDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideoList(1);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleClickVideoEvent(DoubleClickEvent event) {
        // Only events with position 1 refresh this list; the spinner is turned on by hand because
        // no swipe started it.
        if (event.getPosition() == 1) {
            mSrl.setRefreshing(true);
            loadVideoList(1);
        }
    }

    @Override
    protected VideoListPresenter createPresenter() {
        return new VideoListPresenter(this);
    }
}
