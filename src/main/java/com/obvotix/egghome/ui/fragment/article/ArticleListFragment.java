/*
 * Shows a paged, pull-to-refresh list of posts for one category and opens the right detail screen
 * when a post is tapped. setupViews reads the category id, registers for EventBus events and then
 * builds the list, which starts the first load. loadArticleList asks the presenter for page mPage
 * and passes a type code, and the presenter hands that code back to showArticleList: type 1
 * replaces the rows and type 2 appends them, after processPost turns the posts into row items.
 * mPage is shared state: it is reset on reload, raised before a load-more and lowered again when
 * that load fails. Category 37 uses a separate local-city request, gets a change-city header row,
 * and on an empty or failed reload shows an empty list instead of the empty or error screen.
 */
package com.obvotix.egghome.ui.fragment.article;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.App;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.article.ArticleListPresenter;
import com.obvotix.egghome.api.response.model.Post;
import com.obvotix.egghome.api.response.model.PostList;
import com.obvotix.egghome.api.view.article.IArticleListView;
import com.obvotix.egghome.bean.ArticleListItem;
import com.obvotix.egghome.greendao.daoOperate.CityConfigDaoOpe;
import com.obvotix.egghome.greendao.daoOperate.ReadConfigDaoOpe;
import com.obvotix.egghome.greendao.entity.CityConfig;
import com.obvotix.egghome.greendao.entity.ReadConfig;
import com.obvotix.egghome.ui.activity.article.AlbumDetailActivity;
import com.obvotix.egghome.ui.activity.article.ArticleDetailActivity;
import com.obvotix.egghome.ui.activity.article.FragmentDetailActivity;
import com.obvotix.egghome.ui.activity.article.TripartiteChannelWebViewActivity;
import com.obvotix.egghome.ui.activity.location.CityPickerActivity;
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.activity.user.task.TaskMainActivity;
import com.obvotix.egghome.ui.activity.video.VideoDetailActivity;
import com.obvotix.egghome.ui.adapter.ArticleListAdapter;
import com.obvotix.egghome.ui.base.BaseMvpFragment;
import com.obvotix.egghome.ui.event.CityChangeEvent;
import com.obvotix.egghome.ui.event.DoubleClickEvent;
import com.obvotix.egghome.utils.ttad.TTAdManagerHolder;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleListFragment extends BaseMvpFragment<ArticleListPresenter> implements IArticleListView {

    private TTAdNative mTTAdNative;
    public static int FIRST_AD_POSITION = 3; // list position of the first feed ad
    public static int ITEMS_PER_AD = 3; // spacing between feed ads
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.recView)
    RecyclerView mRecView;
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;
    /**
     * One-based page number sent to the presenter, so the first load and every refresh request
     * page 1.
     */
    private int mPage = 1;
    private int mCategoryId;    // category 37 is the local city channel
    private ArticleListAdapter mAdapter;
    /**
     * Starting list handed to the adapter; later results are pushed through setNewData and addData
     * rather than through this field.
     */
    private List<ArticleListItem> datas = new ArrayList<>();

    /**
     * Stores the category id under "category_id" for setupViews to read back; a fragment created
     * without these arguments keeps mCategoryId at 0.
     */
    public static ArticleListFragment newInstance(int categoryId) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt("category_id", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_list;
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCategoryId = bundle.getInt("category_id");
        }
        // EventBus throws if the same subscriber is registered twice, so the check guards against
        // setupViews running again for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setLoadDataStatus(LoadDataLayout.LOADING); // loading
        // Must run after mCategoryId is set, because the header choice and the first request both
        // depend on it.
        setupRecView();
    }


    private void setupRecView() {
        mRecView.setLayoutManager(new LinearLayoutManagerFixed(getActivity()));
        mRecView.addOnScrollListener(mOnScrollListener);
        mAdapter = new ArticleListAdapter(getActivity(), datas);
        mRecView.setAdapter(mAdapter);
        if (mCategoryId == 37) {  // local channel gets a change-city header
            addChangeCityView();
        }

        mSrl.setColorSchemeResources(R.color.colorBase, R.color.colorAccent);
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off during a refresh so a page-2 request cannot run
                // alongside it; showArticleList turns it back on once a reload returns rows.
                mAdapter.setEnableLoadMore(false);
                loadArticleList(1);
            }
        });
        // load more
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Refresh is disabled while loading more so the page counter is not reset
                // mid-request; it is re-enabled when the page-2 result arrives.
                mSrl.setEnabled(false);
                ++mPage;
                loadArticleList(2);
            }
        }, mRecView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is an index into the data list, which does not count the header
                // row; setIsRead adds the header offset when it redraws the row.
                ArticleListItem articleListItem = (ArticleListItem) adapter.getItem(position);
                if (articleListItem != null) {
                    String mCode = articleListItem.getPost().getCode();
                    // The five cases match the post types that processPost turns into rows; any
                    // other type string does nothing on click.
                    switch (articleListItem.getPost().getType()) {
                        case "text_image":
                            ArticleDetailActivity.start(getActivity(), mCode);
                            setIsRead(articleListItem.getPost(), mCode, position);
                            break;
                        case "fragment":
                            FragmentDetailActivity.start(getActivity(), mCode);
                            setIsRead(articleListItem.getPost(), mCode, position);
                            break;
                        case "video":
                            VideoDetailActivity.start(getActivity(), mCode);
                            setIsRead(articleListItem.getPost(), mCode, position);
                            break;
                        case "albums":
                            AlbumDetailActivity.start(getActivity(), mCode);
                            setIsRead(articleListItem.getPost(), mCode, position);
                            break;
                        case "ext_links":
                            TripartiteChannelWebViewActivity.start(getActivity(), mCode);
                            setIsRead(articleListItem.getPost(), mCode, position);
                            break;
                    }
                }
            }
        });

        loadArticleList(1);
        animationStart();
    }

    /**
     * Marks the post as read in memory, redraws its row, and saves a ReadConfig with the code and
     * the current time in milliseconds only when none exists for that code, so tapping the same
     * post again adds no second record.
     */
    private void setIsRead(Post post, String mCode, int position) {
        post.setRead(true);
        if (mCategoryId == 37) {
            // For example, a click on data index 2 in category 37 redraws adapter row 3, because
            // row 0 holds the change-city header.
            mAdapter.notifyItemChanged(position + 1); // skip the change-city header
        } else {
            mAdapter.notifyItemChanged(position);
        }
        ReadConfig readConfig = ReadConfigDaoOpe.queryWhere(App.getContext(), mCode);

        if (readConfig == null) {  // remember the article as read
            ReadConfig config = new ReadConfig();
            config.setCode(mCode);
            config.setTime(Calendar.getInstance().getTimeInMillis());
            ReadConfigDaoOpe.saveData(App.getContext(), config);
        }
    }

    private void animationStart() {
        TranslateAnimation translate = new TranslateAnimation(0.0f, -35.0f, 0.0f, 0.0f);
        translate.setInterpolator(new OvershootInterpolator());
        translate.setDuration(300);
        translate.setRepeatCount(5);
        translate.setRepeatMode(Animation.REVERSE);
    }


    /**
     * Builds the change-city header; tapping it opens the city picker. It is inserted at header
     * index 0, which shifts every adapter row down by one.
     */
    private void addChangeCityView() {
        View changeCityView = View.inflate(getActivity(), R.layout.cp_view_change_city, null);
        LinearLayout ll = changeCityView.findViewById(R.id.tvChangeCity);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CityPickerActivity.start(getActivity());
            }
        });
        mAdapter.addHeaderView(changeCityView, 0);
    }

    // type 1 reloads from the first page, type 2 loads the next page
    private void loadArticleList(int type) {
        if (type == 1) {
            mPage = 1;
        }
        if (mCategoryId == 37) {
            presenter.getLocalArticleList(mPage, getCity(), type);
        } else {
            presenter.getArticleList(mPage, mCategoryId, type, getCity());
        }
    }

    @Override
    public void showArticleList(PostList postList, int type) {
        // A success with items on type 1 replaces the list. On type 2 the new items are appended,
        // even when there are none.
        if (postList.isSuccess()) {
            List<ArticleListItem> items = processPost(postList);

            if (type == 1) {
                if (items.size() == 0) {
                    mAdapter.setEnableLoadMore(false);
                    mSrl.setRefreshing(false);
                    // Other categories show the empty-state screen. The local channel instead
                    // shows SUCCESS with an empty adapter, so the change-city header stays as the
                    // only row.
                    if (mCategoryId != 37) {
                        setLoadDataStatus(LoadDataLayout.EMPTY); // no data
                    } else {
                        setLoadDataStatus(LoadDataLayout.SUCCESS); // success
                        mAdapter.setNewData(new ArrayList<>());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    mSrl.setRefreshing(false);
                    mAdapter.setNewData(items);
                    mAdapter.setEnableLoadMore(true);
                    setLoadDataStatus(LoadDataLayout.SUCCESS);
                }
                mPage = 1;
            } else if (type == 2) {
                // The test uses the raw post count rather than the converted items, so a page
                // whose posts all have unknown types still counts as non-empty.
                if (postList.getList().size() > 0) {
                    mAdapter.loadMoreEnd(false);
                } else {
                    mAdapter.loadMoreEnd(true);
                }
                mAdapter.addData(items);
                mAdapter.loadMoreComplete();
                mSrl.setEnabled(true);
                setLoadDataStatus(LoadDataLayout.SUCCESS);
            }
            if (AppContext.showAD) {
            }
        } else {
            // A failed load-more undoes the earlier ++mPage so the next try asks for the same page
            // again, and it returns early so the rows already shown stay in place.
            if (type == 2) {
                --mPage;
                mAdapter.loadMoreFail();
                mSrl.setEnabled(true);
                return;
            }
            // A failed reload follows the same split as an empty one: error screen for normal
            // categories, an empty list under the header for category 37.
            mSrl.setRefreshing(false);
            if (mCategoryId != 37) {
                setLoadDataStatus(LoadDataLayout.ERROR); // failed
            } else {
                setLoadDataStatus(LoadDataLayout.SUCCESS);
                mAdapter.setNewData(new ArrayList<>());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initTTAd(int AdapterSize) {
        TTAdManager ttAdManager = TTAdManagerHolder.getInstance(App.getContext());
        mTTAdNative = ttAdManager.createAdNative(App.getContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                for (int i = 0; i < list.size(); i++) {
                    int position = FIRST_AD_POSITION + ITEMS_PER_AD * i + (mAdapter.getItemCount() - 1 - AdapterSize);
                    // item type depends on the ad's image mode
                    if (list.get(i).getImageMode() == 4) {
                        mAdapter.addData(position, new ArticleListItem(ArticleListItem.AD_TT_GROUP_PIC_AD, null, list.get(i), null));
                    } else if (list.get(i).getImageMode() == 2) {
                        mAdapter.addData(position, new ArticleListItem(ArticleListItem.AD_TT_SMALL_PIC_AD, null, list.get(i), null));
                    } else if (list.get(i).getImageMode() == 3) {
                        mAdapter.addData(position, new ArticleListItem(ArticleListItem.AD_TT_LARGE_PIC_AD, null, list.get(i), null));
                    }
                }
            }
        });
    }

    // maps posts to list items by post type and thumbnail count
    private List<ArticleListItem> processPost(PostList postList) {
        List<ArticleListItem> items = new ArrayList<>();
        if (postList.getList() != null && !postList.getList().isEmpty()) {
            for (Post post : postList.getList()) {

                ArticleListItem item = null;
                if ("text_image".equals(post.getType())) {
                    if (!TextUtils.isEmpty(post.getThumb()) && post.getThumb().contains(",")) {
                        item = new ArticleListItem(ArticleListItem.THREE_IMG, post, null, null);
                    } else if (!TextUtils.isEmpty(post.getThumb()) && !post.getThumb().contains(",")) {
                        item = new ArticleListItem(ArticleListItem.TEXT_IMG, post, null, null);
                    } else {
                        item = new ArticleListItem(ArticleListItem.TEXT, post, null, null);
                    }
                } else if ("albums".equals(post.getType())) {
                    item = new ArticleListItem(ArticleListItem.IMG, post, null, null);
                } else if ("video".equals(post.getType())) {
                    item = new ArticleListItem(ArticleListItem.VIDEO, post, null, null);
                } else if ("fragment".equals(post.getType())) {
                    item = new ArticleListItem(ArticleListItem.FRAGMENT, post, null, null);
                } else if ("ext_links".equals(post.getType())) {
                    item = new ArticleListItem(ArticleListItem.EXT_LINKS, post, null, null);
                }
                // Types other than the five listed leave item null, and the null is not added.
                if (item != null) items.add(item);
            }
        }
        return items;
    }

    @Override
    protected ArticleListPresenter createPresenter() {
        return new ArticleListPresenter(this);
    }

    /**
     * Glide requests are paused while the list is dragged or flung and resumed once it stops, so
     * images load only when scrolling is idle.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // resume image loading when scrolling stops
                    Glide.with(ArticleListFragment.this).resumeRequests();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    // pause image loading while scrolling
                    Glide.with(ArticleListFragment.this).pauseRequests();
                    break;
            }
        }
    };

    /**
     * Uses the first stored CityConfig row. If the table has no rows, or the query returns null,
     * the built-in default is used.
     */
    private String getCity() {
        String city = "\u4e0a\u6d77";  // default city
        List<CityConfig> cityConfigList = CityConfigDaoOpe.queryAll(App.getContext());
        if (null != cityConfigList && cityConfigList.size() > 0) {
            city = cityConfigList.get(0).getCity();
        }
        return city;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChangeEvent(CityChangeEvent event) {
        loadArticleList(1);
    }


    private void task() {
        if (!AppContext.isUserLogedin()) {
            LoginActivity.start(getActivity());
        } else {
            TaskMainActivity.start(getActivity());
        }
    }


    @Override
    public void onPause() {
        mRecView.removeOnScrollListener(mOnScrollListener);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setupViews, so events stop reaching this fragment once it
        // is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sets the click listener again on every status change, so tapping the loading layout in any
     * state reloads page 1; this serves as the retry for the error and empty screens.
     */
    private void setLoadDataStatus(int status) {
        loadDataLayout.setStatus(status);
        loadDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadArticleList(1);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleClickHomeEvent(DoubleClickEvent event) {
        // Only position 0 triggers a reload. Calling setRefreshing(true) in code shows the spinner
        // but does not call onRefresh, so the load is started directly.
        if (event.getPosition() == 0) {
            mSrl.setRefreshing(true);
            loadArticleList(1);
        }
    }


}
