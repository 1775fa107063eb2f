/*
 * Runs two searches from one text field. One is an in-app search whose paged results fill a list,
 * with feed ads mixed in. The other is a web search shown in a WebView. At setup the presenter is
 * asked for hot topics, which fill a two-column grid. Tapping a topic, the header search view or
 * the keyboard's search action runs both searches. The two tab buttons switch which result panel
 * is visible and rerun only that panel's search. The list search shares mPage and
 * mSearchListAdapter with the load-more and ad callbacks, and each new query resets both.
 */
package com.obvotix.egghome.ui.activity.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.search.SearchPresenter;
import com.obvotix.egghome.api.response.model.Post;
import com.obvotix.egghome.api.response.model.PostList;
import com.obvotix.egghome.api.response.model.PostTopicName;
import com.obvotix.egghome.api.view.search.ISearchView;
import com.obvotix.egghome.bean.ArticleListItem;
import com.obvotix.egghome.ui.activity.article.AlbumDetailActivity;
import com.obvotix.egghome.ui.activity.article.ArticleDetailActivity;
import com.obvotix.egghome.ui.activity.article.FragmentDetailActivity;
import com.obvotix.egghome.ui.activity.video.VideoDetailActivity;
import com.obvotix.egghome.ui.adapter.ArticleListAdapter;
import com.obvotix.egghome.ui.adapter.search.SearchHotAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.utils.ttad.TTAdManagerHolder;
import com.obvotix.egghome.widget.BaseWebView;
import com.obvotix.egghome.widget.GridLayoutManagerFixed;
import com.obvotix.egghome.widget.HorizontalDividerItemDecoration;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The presenter reports back through the ISearchView callbacks: onGetHotSuccess for topics,
 * onSearchSuccess for each result page, and onSearchPsot, which does nothing here.
 */
public class ComPositeSearchActivity extends BaseMvpActivity<SearchPresenter> implements ISearchView {

    private static String key = "search";
    /**
     * First ad slot in a page; with ITEMS_PER_AD, ads of one batch aim at positions 3, 9, 15 and
     * so on, shifted by the offset computed in initTTAd.
     */
    public static int FIRST_AD_POSITION = 3;
    public static int ITEMS_PER_AD = 6;

    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;
    @BindView(R.id.loadDataLayoutWeb)
    LoadDataLayout loadDataLayoutWeb;
    @BindView(R.id.tv_search)
    TextView mSearch;
    @BindView(R.id.back_btn)
    ImageView mBackBtn;
    @BindView(R.id.tv_article_search)
    EditText mTvSearch;
    @BindView(R.id.hotRecView)
    RecyclerView mHotRecView;
    @BindView(R.id.searchListRecView)
    RecyclerView mSearchListRecView;
    @BindView(R.id.btn_search)
    TextView mBtnSearch;
    @BindView(R.id.btn_comsearch)
    TextView mBtnComSearch;
    @BindView(R.id.webView)
    BaseWebView mWebView;
    @BindView(R.id.fl_searchList)
    FrameLayout flSearchList;
    @BindView(R.id.fl_hotList)
    FrameLayout flHotList;

    /**
     * Starts empty and is handed to the hot adapter; onGetHotSuccess replaces the adapter's data
     * instead of filling this list.
     */
    private List<PostTopicName> hotList = new ArrayList<>();
    private SearchHotAdapter mHotAdapter;
    /**
     * Zero-based result page; loadRecView resets it to 0, load-more increments it before
     * requesting, and onSearchSuccess reads it to choose replace or append.
     */
    private int mPage = 0;
    private ArticleListAdapter mSearchListAdapter;
    private List<ArticleListItem> searchDatas = new ArrayList<>();
    /**
     * Holds the last web search address built by comsearch.
     */
    String mWebUrl;

    public static void start(Context context) {
        Intent intent = new Intent(context, ComPositeSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comsearch;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        init();
        //热门话题列表
        mHotRecView.setLayoutManager(new GridLayoutManagerFixed(this, 2));
        // Set up before presenter.getHotList() at the end of this method, so onGetHotSuccess
        // always has an adapter to fill.
        mHotAdapter = new SearchHotAdapter(hotList);
        mHotRecView.setAdapter(mHotAdapter);
        mHotRecView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(ContextCompat.getColor(this, R.color.article_item_pressed_bg_color)).build());

        mHotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PostTopicName postTopicName = (PostTopicName) adapter.getItem(position);
                if (postTopicName != null) {
                    // The topic name becomes the query, since both searches read the text field
                    // rather than taking a parameter.
                    mTvSearch.setText(postTopicName.getName());
                    flSearchList.setVisibility(View.VISIBLE);
                    loadDataLayoutWeb.setVisibility(View.VISIBLE);
                    loadDataLayout.setVisibility(View.GONE);
                    mBtnComSearch.setSelected(true);
                    mBtnSearch.setSelected(false);
                    search();
                    comsearch();
                }
            }
        });

        presenter.getHotList();
    }

    private void init() {
        mTvSearch.setFocusable(true);
        mTvSearch.setFocusableInTouchMode(true);
        // The field gets focus as soon as the screen opens.
        mTvSearch.requestFocus();
        mTvSearch.setCursorVisible(true);
        mTvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    // Typing hides the cursor; tapping the field shows it again in onClick.
                    mTvSearch.setCursorVisible(false);
                }
            }
        });
        mTvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // 点击搜索按钮
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This path trims the text, but search and comsearch then read the untrimmed
                    // field again, so surrounding spaces still reach both queries.
                    String searchStr = mTvSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(searchStr)) {
                        ToastUtil.info(ComPositeSearchActivity.this, "请输入您想搜索的内容", true).show();
                    } else {
                        closeKeyboard();
                        search();
                        comsearch();
                    }
                    // Returning true for the search action consumes it even when the field is
                    // empty and only the toast is shown.
                    ret = true;
                }
                return ret;
            }
        });
    }

    /**
     * 返回热门标签
     *
     * @param postTopicNames
     */
    @Override
    public void onGetHotSuccess(List<PostTopicName> postTopicNames) {
        if (postTopicNames != null && !postTopicNames.isEmpty()) {
            // Each pass puts a random topic name into the field, so after the loop it holds the
            // last random pick, and that becomes the default query.
            for (int i = 0; i < postTopicNames.size(); i++) {
                Random random = new Random();
                int index = random.nextInt(postTopicNames.size());
                mTvSearch.setText(postTopicNames.get(index).getName());
            }
            mHotAdapter.setNewData(postTopicNames);
        }
    }

    @OnClick({R.id.back_btn, R.id.tv_search, R.id.btn_search, R.id.btn_comsearch, R.id.tv_article_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                closeKeyboard();
                finish();
                break;
            // Tapping the field only brings back the cursor and the keyboard; no search runs.
            case R.id.tv_article_search:
                mTvSearch.setCursorVisible(true);
                showKeyboard(mTvSearch);
                break;
            // Runs both searches and then opens the web result panel with its tab selected, like a
            // hot topic tap.
            case R.id.tv_search:
                search();
                comsearch();
                flSearchList.setVisibility(View.VISIBLE);
                loadDataLayoutWeb.setVisibility(View.VISIBLE);
                loadDataLayout.setVisibility(View.GONE);
                mBtnComSearch.setSelected(true);
                mBtnSearch.setSelected(false);
                break;
            // Hides the web panel and reruns only the in-app search, which rebuilds the list from
            // page 0.
            case R.id.btn_search:
                mBtnComSearch.setSelected(false);
                mBtnSearch.setSelected(true);
                loadDataLayoutWeb.setVisibility(View.GONE);
                loadDataLayout.setVisibility(View.VISIBLE);
                search();
                break;
            case R.id.btn_comsearch:
                mBtnComSearch.setSelected(true);
                mBtnSearch.setSelected(false);
                loadDataLayoutWeb.setVisibility(View.VISIBLE);
                loadDataLayout.setVisibility(View.GONE);
                comsearch();
                break;
        }
    }

    /**
     * 综合搜索
     */
    private void comsearch() {
        closeKeyboard();
        // Unlike the editor action, empty is the only rejected input; text of only spaces is sent
        // as a query.
        String searchStr = mTvSearch.getText().toString();
        if (TextUtils.isEmpty(searchStr)) {
            ToastUtil.warning(ComPositeSearchActivity.this, "请输入搜索内容", true).show();
        } else {
            setLoadDataWebStatus(LoadDataLayout.LOADING);
            String strurl = "https://yz.m.sm.cn/s?from=YOUR_PARTNER_ID&q={key}";
            // Everything from the first brace to the end of the template is swapped for the
            // encoded query, so the placeholder must stay last. Text "a b" becomes "a%20b".
            mWebUrl = strurl.replace(strurl.substring(strurl.indexOf("{")), Uri.encode(searchStr));
            loadUrl(mWebUrl);
        }
    }

    /**
     * 站内搜索
     */
    private void search() {
        closeKeyboard();
        String searchStr = mTvSearch.getText().toString();
        if (TextUtils.isEmpty(searchStr)) {
            ToastUtil.warning(ComPositeSearchActivity.this, "请输入搜索内容", true).show();
        } else {
            // Type 1 makes later load-more pages repeat this text query; hotId is unused for that
            // type.
            loadRecView(1, searchStr, 0);
            // mPage was just reset to 0 by loadRecView, so this always requests the first page.
            presenter.search(searchStr, mPage);
        }
    }

    /**
     * 加载网页
     *
     * @param url 地址
     */
    private void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The app suffix is added to whatever agent string the view has at that moment.
            mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString()
                    + AppContext.getAppendUserUserAgent());
            // Cookies are synced for the address before the page request starts.
            AppContext.syncCookie(this, url);
            mWebView.loadUrl(url);
            // On finish the web panel shows success and the presenter's smsearch is called, once
            // per finished page load.
            mWebView.setOnPageFinshListener(new BaseWebView.OnPageFinshListener() {
                @Override
                public void finish() {
                    setLoadDataWebStatus(LoadDataLayout.SUCCESS);
                    presenter.smsearch();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own pause and resumed before its own resume.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The view is detached from its parent before being destroyed.
            loadDataLayoutWeb.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    //内容列表
    private void loadRecView(final int type, final String searchStr, final int hotId) {
        // Each new query starts from page 0 with a fresh adapter over the shared searchDatas list,
        // replacing the old adapter and its listeners.
        mPage = 0;
        flHotList.setVisibility(View.GONE);
        setLoadDataStatus(LoadDataLayout.LOADING);
        mSearchListRecView.setLayoutManager(new LinearLayoutManagerFixed(this));
        mSearchListAdapter = new ArticleListAdapter(this, searchDatas);
        mSearchListRecView.setAdapter(mSearchListAdapter);
        mSearchListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is incremented before the request, so onSearchSuccess sees a non-zero
                // mPage and appends.
                mPage++;
                if (type == 1) {
                    presenter.search(searchStr, mPage);
                } else {
                    presenter.searchHot(hotId, mPage);
                }
            }
        }, mSearchListRecView);
        //Item点击事件监听
        mSearchListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArticleListItem item = (ArticleListItem) adapter.getItem(position);
                // Ad rows carry no post, so tapping them does nothing here.
                if (item.getPost() == null) {
                    return;
                }
                String code = item.getPost().getCode();
                String types = item.getPost().getType();
                // Only four post types open a detail screen. Rows of other types, such as
                // ext_links, ignore the tap.
                switch (types) {
                    case "text_image":
                        ArticleDetailActivity.start(ComPositeSearchActivity.this, code);
                        break;
                    case "fragment":
                        FragmentDetailActivity.start(ComPositeSearchActivity.this, code);
                        break;
                    case "albums":
                        AlbumDetailActivity.start(ComPositeSearchActivity.this, code);
                        break;
                    case "video":
                        VideoDetailActivity.start(ComPositeSearchActivity.this, code);
                        break;
                }
            }
        });
    }

    /**
     * 返回搜索内容
     *
     * @param postList
     */
    @Override
    public void onSearchSuccess(PostList postList) {
        // An empty result sets the empty state whatever the page number, and no ads are requested
        // for it.
        if (postList.getList() == null || postList.getList().isEmpty()) {
            setLoadDataStatus(LoadDataLayout.EMPTY);
        } else {
            setLoadDataStatus(LoadDataLayout.SUCCESS);
            List<ArticleListItem> list = processPost(postList);
            if (mPage == 0) {
                // The first page replaces all rows; later pages are appended and close the current
                // load-more cycle.
                mSearchListAdapter.setNewData(list);
            } else {
                mSearchListAdapter.addData(list);
                mSearchListAdapter.loadMoreComplete();
            }
            // The server's more flag decides whether scrolling to the end asks for mPage + 1.
            if (postList.isMore()) {
                mSearchListAdapter.setEnableLoadMore(true);
            } else {
                mSearchListAdapter.setEnableLoadMore(false);
                mSearchListAdapter.loadMoreEnd();
            }
            // Ads are requested after every non-empty page, sized by the rows this page added.
            initTTAd(list.size());
        }

    }

    /**
     * 数据处理
     *
     * @param postList 文章返回的数据
     * @return list
     */
    private List<ArticleListItem> processPost(PostList postList) {
        List<ArticleListItem> list = new ArrayList<>();
        // Each post is turned into a row whose view type comes from its post type. A post type
        // that is not listed leaves item null, and that post is skipped.
        if (postList.getList().size() > 0) {
            for (Post post : postList.getList()) {
                ArticleListItem item = null;
                switch (post.getType()) {
                    case "text_image": {
                        // A comma in the thumb string marks several images. "a.jpg,b.jpg" gives
                        // THREE_IMG, "a.jpg" gives TEXT_IMG, and an empty thumb gives TEXT.
                        if (!TextUtils.isEmpty(post.getThumb()) && (post.getThumb().contains(","))) {
                            item = new ArticleListItem(ArticleListItem.THREE_IMG, post, null, null);
                        } else if (!TextUtils.isEmpty(post.getThumb()) && !(post.getThumb().contains(","))) {
                            item = new ArticleListItem(ArticleListItem.TEXT_IMG, post, null, null);
                        } else {
                            item = new ArticleListItem(ArticleListItem.TEXT, post, null, null);
                        }
                        break;
                    }
                    case "albums": {
                        item = new ArticleListItem(ArticleListItem.IMG, post, null, null);
                        break;
                    }
                    case "video": {
                        item = new ArticleListItem(ArticleListItem.VIDEO, post, null, null);
                        break;
                    }
                    case "fragment": {
                        item = new ArticleListItem(ArticleListItem.FRAGMENT, post, null, null);
                        break;
                    }
                    case "ext_links": {
                        item = new ArticleListItem(ArticleListItem.EXT_LINKS, post, null, null);
                        break;
                    }
                }
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * 展示穿山甲广告
     *
     * @param size
     */
    private void initTTAd(int size) {
        //初始化sdk
        TTAdManager ttAdManager = TTAdManagerHolder.getInstance(this);
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = ttAdManager.createAdNative(this);

        // Asks for up to three feed ads at 640 by 320 image size; each arriving ad becomes its own
        // row.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build();
        //请求广告，调用feed广告异步请求接口，加载到广告后，拿到广告素材自定义渲染
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ttFeedAds) {
                for (int i = 0; i < ttFeedAds.size(); i++) {
                    // The offset is the adapter count minus one minus this page's size, and it is
                    // read again on each pass. Suppose the count is 11 with 10 rows: the first ad
                    // goes to 3, the next to 3+6+1=10 because the count has grown by one, and the
                    // third to 3+12+2=17, capped to the 12 rows present.
                    int position = FIRST_AD_POSITION + ITEMS_PER_AD * i + (mSearchListAdapter.getItemCount() - 1 - size);
                    // The cap keeps the insert index within the data, so an ad past the end is
                    // appended last.
                    position = Math.min(position, mSearchListAdapter.getData().size());
                    // Only these three image modes are mapped to ad row types; an ad with any
                    // other mode is dropped.
                    if (ttFeedAds.get(i).getImageMode() == 4) {
                        mSearchListAdapter.addData(position, new ArticleListItem(ArticleListItem.AD_TT_GROUP_PIC_AD, null, ttFeedAds.get(i), null));
                    } else if (ttFeedAds.get(i).getImageMode() == 2) {
                        //单图
                        mSearchListAdapter.addData(position, new ArticleListItem(ArticleListItem.AD_TT_SMALL_PIC_AD, null, ttFeedAds.get(i), null));
                    } else if (ttFeedAds.get(i).getImageMode() == 3) {
                        mSearchListAdapter.addData(position, new ArticleListItem(ArticleListItem.AD_TT_LARGE_PIC_AD, null, ttFeedAds.get(i), null));
                    }

                }
            }
        });
    }

    @Override
    public void onSearchPsot(String string) {
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    /**
     * The click listener only logs, so tapping the status layout does not retry the search.
     */
    private void setLoadDataStatus(int status) {
        loadDataLayout.setStatus(status);
        loadDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("", "点击重试");
            }
        });
    }

    /**
     * Created again on each initTTAd call from the holder's manager.
     */
    private TTAdNative mTTAdNative;
    /**
     * Controls the web panel's state: loading while comsearch starts a page, success when the
     * page-finish callback fires.
     */
    private void setLoadDataWebStatus(int status) {
        loadDataLayoutWeb.setStatus(status);
        loadDataLayoutWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("", "点击重试");
            }
        });
    }


}
