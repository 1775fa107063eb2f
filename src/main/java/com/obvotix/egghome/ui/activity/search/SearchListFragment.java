/*
 * Shows one tab of search results for a word. Group id 0 queries all types with an empty type
 * string and mPageAll, and group id 1 queries "video" with mPageVideo. setupViews reads the
 * arguments, builds the list and fires the first request while a loading state is shown. The
 * presenter answers in onSearchSuccess, which maps posts to list items, replaces or appends the
 * rows and drives load-more. When AppContext.showAD is set, it also asks for feed ads that are
 * inserted between the new rows. Tapping a row opens a detail screen chosen by the post's type.
 */
package com.obvotix.egghome.ui.activity.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.App;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.search.SearchListPresenter;
import com.obvotix.egghome.api.response.model.Post;
import com.obvotix.egghome.api.response.model.PostList;
import com.obvotix.egghome.api.view.search.ISearchListView;
import com.obvotix.egghome.bean.ArticleListItem;
import com.obvotix.egghome.ui.activity.article.AlbumDetailActivity;
import com.obvotix.egghome.ui.activity.article.ArticleDetailActivity;
import com.obvotix.egghome.ui.activity.article.FragmentDetailActivity;
import com.obvotix.egghome.ui.activity.video.VideoDetailActivity;
import com.obvotix.egghome.ui.adapter.ArticleListAdapter;
import com.obvotix.egghome.ui.base.BaseMvpFragment;
import com.obvotix.egghome.utils.ttad.TTAdManagerHolder;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表内容
 */
public class SearchListFragment extends BaseMvpFragment<SearchListPresenter> implements ISearchListView {
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * 0 selects the all-types query and 1 the video query. Any other value sends no request, in
     * setup, load-more and retry alike.
     */
    public int typeGroupId = 0;
    private String search;

    private ArticleListAdapter mSearchListAdapter;
    private List<ArticleListItem> searchDatas = new ArrayList<>();

    /**
     * Page counters start at 1. Load-more advances both together, although each tab reads only its
     * own.
     */
    private int mPageAll = 1;
    private int mPageVideo=1;

    /**
     * Ad rows land 3 rows into the newest page and then every 3 rows after that, as computed in
     * the ad callbacks.
     */
    public static int FIRST_AD_POSITION = 3;
    public static int ITEMS_PER_AD = 3;

    /**
     * The bundle keys "groupId" and "search" are read back in setupViews.
     */
    public static SearchListFragment newInstance(int position,String str) {
        SearchListFragment fragment = new SearchListFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("groupId", position);
        bundle.putString("search",str);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_detail_list;
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeGroupId = bundle.getInt("groupId");
            search=bundle.getString("search");
        }

        // Sends the first request for page 1; the loading view then stays until onSearchSuccess
        // sets SUCCESS or EMPTY.
        setupData();
        setLoadDataStatus(LoadDataLayout.LOADING);


    }

    /**
     * Updates both the fields and the arguments Bundle so the new values survive fragment
     * recreation; a new word starts again at page 1.
     */
    public void updateArguments(int position,String search) {
        this.search=search;
        this.typeGroupId = position;
        mPageAll = mPageVideo = 1;
        // A fragment made without arguments has a null bundle, so only the fields change.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putInt("groupId", position);
            bundle.putString("search",search);
        }
    }

    @Override
    protected SearchListPresenter createPresenter() {
        return new SearchListPresenter(this);
    }


    protected void setupData() {
        recycler_view.setLayoutManager(new LinearLayoutManagerFixed(getActivity(), LinearLayoutManager.VERTICAL, false));
        mSearchListAdapter = new ArticleListAdapter(getActivity(), searchDatas);
        recycler_view.setAdapter(mSearchListAdapter);
        // Both counters move forward on every load-more, and the request sends only the one
        // matching this tab.
        mSearchListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPageAll++;
                mPageVideo++;
                if(typeGroupId==0){
                    presenter.search("",search, mPageAll);
                }else if(typeGroupId==1){
                    presenter.search("video",search, mPageVideo);
                }


            }
        }, recycler_view);
        mSearchListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArticleListItem articleListItem = (ArticleListItem) adapter.getItem(position);
                // Ad rows carry a null Post and are ignored here. Unknown types
                // simply do nothing.
                if (articleListItem.getPost() == null) return;
                // The code is what each detail screen is opened with. ext_links posts open
                // ArticleDetailActivity, the same screen as text_image.
                String code = articleListItem.getPost().getCode();
                String types=articleListItem.getPost().getType();
                // A switch on a String throws NullPointerException when the value is null, so
                // every non-ad row needs a type.
                switch (types){
                    case "text_image":
                        ArticleDetailActivity.start(getActivity(), code); break;
                    case "fragment":
                        FragmentDetailActivity.start(getActivity(), code); break;
                    case "albums":
                        AlbumDetailActivity.start(getActivity(), code); break;
                    case "video":
                        VideoDetailActivity.start(getActivity(), code); break;
                    case "ext_links":
                        ArticleDetailActivity.start(getActivity(), code); break;
                }
            }
        });
        recycler_view.setAdapter(mSearchListAdapter);

        if (typeGroupId == 0) {
            presenter.search("",search, mPageAll);
        } else if (typeGroupId == 1) {
            presenter.search("video",search, mPageVideo);
        }
    }

    @Override
    public void onSearchSuccess(PostList postList) {
        // An empty or null first page shows the empty state (12); an empty later page ends
        // load-more.
        if (postList.getList()!=null && !postList.getList().isEmpty()){
            setLoadDataStatus(LoadDataLayout.SUCCESS);
            List<ArticleListItem> list=processPost(postList);
            // The page can be non-empty and still map to nothing when every post has an unhandled
            // type. Load-more is then switched off without loadMoreComplete.
            if (list.size()==0){
                mSearchListAdapter.setEnableLoadMore(false);
            } else {
                // Both counters start at 1 and advance together, so this is true only for the
                // first page. The first page replaces the rows and later pages are appended.
                if (mPageAll == 1 || mPageVideo==1) {
                    mSearchListAdapter.setNewData(list);
                    mSearchListAdapter.setEnableLoadMore(true);
                } else {
                    mSearchListAdapter.addData(list);
                    mSearchListAdapter.setEnableLoadMore(true);
                }
                mSearchListAdapter.loadMoreComplete();
            }
            // Ads are requested after each non-empty page, and the page's item count is passed so
            // they can be placed inside that page.
            if(AppContext.showAD) {
                if (typeGroupId == 0) {
                    initAllTTAd(list.size());
                } else if (typeGroupId == 1) {
                    initVideoTTAd(list.size());
                }
            }
        }else if (mPageAll == 1 || mPageVideo == 1){
            setLoadDataStatus(LoadDataLayout.EMPTY);
        }else{
            mSearchListAdapter.loadMoreEnd();
        }
    }

    private List<ArticleListItem> processPost(PostList postList) {
        List<ArticleListItem> list=new ArrayList<>();
        if (postList.getList().size()>0) {
            for (Post p : postList.getList()) {
                ArticleListItem articleListItem=null;
                switch (p.getType()){
                    case "text_image":
                        if (!TextUtils.isEmpty(p.getThumb()) && p.getThumb().contains(","))  //多图
                            articleListItem=new ArticleListItem(ArticleListItem.THREE_IMG,p,null,null);
                        else if(!TextUtils.isEmpty(p.getThumb()) && !p.getThumb().contains(","))  //单图
                            articleListItem=new ArticleListItem(ArticleListItem.TEXT_IMG,p,null,null);
                        else
                            articleListItem=new ArticleListItem(ArticleListItem.TEXT,p,null,null);
                        break;
                    case "albums":
                        articleListItem=new ArticleListItem(ArticleListItem.IMG,p,null,null);
                        break;
                    case "video":
                        articleListItem=new ArticleListItem(ArticleListItem.VIDEO,p,null,null);
                        break;
                    case "fragment":
                        articleListItem=new ArticleListItem(ArticleListItem.FRAGMENT,p,null,null);
                        break;
                    case "ext_links":
                        articleListItem=new ArticleListItem(ArticleListItem.EXT_LINKS,p,null,null);
                        break;
                }
                // Types without a case are skipped.
                if (articleListItem != null) list.add(articleListItem);
            }
        }
        return list;
    }



    /**
     * Each status change installs a new click listener. Tapping the layout re-sends the request
     * for this tab's current page.
     */
    private void setLoadDataStatus(int status) {
        loadDataLayout.setStatus(status);
        loadDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeGroupId == 0) {
                    presenter.search("",search, mPageAll);
                } else if (typeGroupId == 1) {
                    presenter.search("video",search, mPageVideo);
                }
            }
        });
    }


    private TTAdNative mAllTTAdNative;
    private TTAdNative mVideoTTAdNative;
    /**
     * Asks for up to 3 feed ads at 640x320 for the all-types tab through a fresh ad-native
     * instance. onError is empty, so a failure leaves the list without ads.
     */
    private void initAllTTAd(final int size) {
        TTAdManager ttAdManager = TTAdManagerHolder.getInstance(App.getContext());

        mAllTTAdNative = ttAdManager.createAdNative(App.getContext());
        String adCode="YOUR_ALL_FEED_AD_CODE_ID";
        AdSlot adSlot=new AdSlot.Builder()
                .setCodeId(adCode)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640,320)
                .setAdCount(3)
                .build();

        mAllTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                for (int i=0;i<ads.size();i++){
                    // getItemCount()-1-size gives the base index for the newest page and is
                    // re-read after each insert. Example: 21 items and a 10-item page place ads at
                    // 13, then 17 (the base is now 11), then 21. Math.min keeps each index within
                    // the data so addData stays in range.
                    int position=FIRST_AD_POSITION+ITEMS_PER_AD*i+(mSearchListAdapter.getItemCount()-1-size);
                    position=Math.min(position, mSearchListAdapter.getData().size());
                    // Image modes 4, 2 and 3 map to the group, small and large ad row types. Any
                    // other mode adds no row.
                    if(ads.get(i).getImageMode()==4){
                                mSearchListAdapter.addData(position,new ArticleListItem(ArticleListItem.AD_TT_GROUP_PIC_AD,null,ads.get(i),null));
                    }else if(ads.get(i).getImageMode()==2){
                                mSearchListAdapter.addData(position,new ArticleListItem(ArticleListItem.AD_TT_SMALL_PIC_AD,null,ads.get(i),null));

                    }else if(ads.get(i).getImageMode()==3){
                        mSearchListAdapter.addData(position,new ArticleListItem(ArticleListItem.AD_TT_LARGE_PIC_AD,null,ads.get(i),null));

                    }
                }
            }
        });
    }

    /**
     * Same flow as initAllTTAd, but for the video tab, with its own ad-native field and code id.
     */
    private void initVideoTTAd(final int size){
        TTAdManager ttAdManager = TTAdManagerHolder.getInstance(App.getContext());

        mVideoTTAdNative = ttAdManager.createAdNative(App.getContext());
        String adCode="YOUR_VIDEO_FEED_AD_CODE_ID";
        AdSlot adSlot=new AdSlot.Builder()
                .setCodeId(adCode)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640,320)
                .setAdCount(3)
                .build();

        mVideoTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                for (int i=0;i<ads.size();i++){
                    // Placement matches the all-types tab: the base index is re-read after each
                    // insert and is capped at the data size.
                    int position=FIRST_AD_POSITION+ITEMS_PER_AD*i+(mSearchListAdapter.getItemCount()-1-size);
                    position=Math.min(position, mSearchListAdapter.getData().size());
                    if(ads.get(i).getImageMode()==4){
                        mSearchListAdapter.addData(position,new ArticleListItem(ArticleListItem.AD_TT_GROUP_PIC_AD,null,ads.get(i),null));
                    }else if(ads.get(i).getImageMode()==2){
                        mSearchListAdapter.addData(position,new ArticleListItem(ArticleListItem.AD_TT_SMALL_PIC_AD,null,ads.get(i),null));

                    }else if(ads.get(i).getImageMode()==3){
                        mSearchListAdapter.addData(position,new ArticleListItem(ArticleListItem.AD_TT_LARGE_PIC_AD,null,ads.get(i),null));

                    }
                }
            }
        });
    }

}
