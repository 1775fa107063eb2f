/*
 * Fills the header above a video's detail view. The constructor inflates the layout and binds its
 * views. Once setVideoDetail is called, it shows the title, play count and like state, loads
 * recommended posts into a RecyclerView, and requests two ads: a feed ad shown as the list's first
 * header row and a banner placed in the ad container. The like button goes through likeApi, which
 * picks one of two endpoints by the current liked flag; on success it updates both the button and
 * postData, so the next tap takes the opposite branch. Like and share taps send logged-out users
 * to the login screen first, and network results are observed on the main thread.
 */
package com.obvotix.egghome.ui.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.App;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.model.Post;
import com.obvotix.egghome.api.response.model.PostData;
import com.obvotix.egghome.helper.ShareHelper;
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.adapter.VideoRecommendAdapter;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.utils.ttad.TTAdManagerHolder;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Has only a single-Context constructor, so it is created in code rather than inflated from XML
 * attributes.
 */
public class VideoDetailHeaderView extends FrameLayout{

    @BindView(R.id.recView)
    RecyclerView mRecView;

    @BindView(R.id.tv_videoTitle)
    TextView mVideoTitle;

    @BindView(R.id.tv_playCount)
    TextView mPlayCount;

    @BindView(R.id.btn_like)LinearLayout mBtnLike;

    @BindView(R.id.iv_like)ImageView mIvLike;
    @BindView(R.id.tv_like)TextView mTvLike;
    /**
     * Holds the bottom banner ad and is hidden when that ad fails to load or the user dismisses
     * it.
     */
    @BindView(R.id.ad_container)
    FrameLayout container;

    private Context mContext;
    //传递过来的参数
    Post post;
    /**
     * Stays null until setVideoDetail runs, so a like tap before then does nothing. likeApi treats
     * it as the source of the liked flag and count, and changes both.
     */
    private PostData postData = null;

    /**
     * Starts empty and is handed to the adapter; recommendations replace the adapter's data when
     * they arrive.
     */
    private List<Post> mDatas = new ArrayList<Post>();
    private VideoRecommendAdapter mAdapter;

    public VideoDetailHeaderView(@NonNull Context context) {
        super(context);
        mContext = context;

        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout as children, so binding with this as
        // both target and source finds the ids inside it.
        inflate(mContext, R.layout.header_video_detail, this);
        ButterKnife.bind(this, this);
    }

    private ShareHelper mShareHelper;
    public void setVideoDetail(PostData postResp, ShareHelper shareHelper, final OnItemClickListener onItemClickListener){

        // init reads postResp directly; postData is set on the next line, so the like handlers can
        // use it from then on.
        init(postResp);
        postData = postResp;

        mShareHelper = shareHelper;

        // The adapter must exist before the click listener, getRecommend and initListTopTTAd run,
        // because all three use mAdapter.
        mRecView.setLayoutManager(new LinearLayoutManagerFixed(mContext));
        mAdapter = new VideoRecommendAdapter(mContext, mDatas);
        mRecView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Post post = mAdapter.getItem(position);
                // The null check skips positions that have no data item.
                if (post != null){
                    // Forwards the tapped post's type and code to the listener passed to this
                    // method.
                    onItemClickListener.click(post.getType(), post.getCode());
                }
            }
        });

        getRecommend(postResp.getCode());
        // Each call to setVideoDetail requests both ads again.
        initListTopTTAd();
        initListBottomAd();
    }
    private TTAdNative mTTAdNative;
    private LinearLayout topView;
    //列表上方广告
    private void initListTopTTAd() {
        //这里先不用loading效果
        topView = (LinearLayout) LayoutInflater.from(App.getContext()).inflate(R.layout.item_video_recommend, null);
        TTAdManager ttAdManager = TTAdManagerHolder.getInstance(App.getContext());
        mTTAdNative = ttAdManager.createAdNative(App.getContext());
        // Asks for one feed ad with a 640x320 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("908457386")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        // An error is ignored, which leaves the header row unfilled.
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            // Fills in the row that was already added as a header, so no adapter call is needed.
            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                //仅获取到一条广告
                if (ads.isEmpty()) {
                    // With no ads the header row stays in its unfilled layout state.
                    return;
                }
                TTFeedAd ttFeedAd = ads.get(0);
                ((TextView) topView.findViewById(R.id.tvRecTitle)).setText(ttFeedAd.getDescription());
                ((TextView) topView.findViewById(R.id.tvRecTitle)).setVisibility(View.VISIBLE);

                // Only the first image is loaded, and only if the ad has any images.
                if (!ttFeedAd.getImageList().isEmpty()) {
                    GlideApp.with(mContext).asBitmap()
                            .load(ttFeedAd.getImageList().get(0).getImageUrl())
                            .placeholder(R.drawable.ic_placeholder_small)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into((ImageView) topView.findViewById(R.id.ivRightImg));
                }
                ((RelativeLayout) topView.findViewById(R.id.rlRightImg)).setVisibility(View.VISIBLE);

                ((TextView) topView.findViewById(R.id.tvDuration)).setVisibility(View.VISIBLE);
                ((TextView) topView.findViewById(R.id.tvSource)).setText(ttFeedAd.getTitle());
                ((TextView) topView.findViewById(R.id.tvCommentCount)).setText("广告");
                ((TextView) topView.findViewById(R.id.tvCommentCount)).setBackgroundResource(R.drawable.bg_tt_ad);

                registerAdViews(ttFeedAd);
            }
        });

        // Added at once, before the ad arrives; the load callback fills it in later.
        mAdapter.addHeaderView(topView);
    }

    //注册广告点击与展示视图
    private void registerAdViews(TTFeedAd ad){
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(topView);
        // The whole row is both the click target and the creative area, so a tap anywhere on it
        // counts for the ad.
        List<View> creativeViewList = new ArrayList<>();
        //如果需要点击图文区域也能进行下载或者跳转，图文视图可以传入
        creativeViewList.add(topView);
        //调用TTFeedAd的registerViewForInteraction方法进行监听
        ad.registerViewForInteraction(topView, clickViewList, creativeViewList,
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {//广告被点击
                    }
                    @Override
                    public void onAdCreativeClick(View view,
                                                  TTNativeAd ad) {//广告创意被点击
                    }
                    @Override
                    public void onAdShow(TTNativeAd ad) {//广告创意被展示
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void init(PostData postResp) {
        post = postResp.getPost();
        mVideoTitle.setText(post.getTitle());

        // The play count is joined to a suffix; for example, 1200 gives "1200次播放".
        mPlayCount.setText(postResp.getVideo().getPlay_count() + "次播放");

        // Concatenation with an empty string turns the int count into text.
        mTvLike.setText(""+post.getUp_count());
        // Only the liked state is styled here; an unliked post keeps the layout's default look.
        if (postResp.isUp()){
            mIvLike.setImageResource(R.drawable.ic_like_gray_selected);
            mTvLike.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            mBtnLike.setBackgroundResource(R.drawable.shape_video_detail_btn_pressed);
        }
    }

    @OnClick({R.id.btn_like, R.id.btn_share_timeline, R.id.btn_share_friend})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_like:
                upOrDown();
                break;
            case R.id.btn_share_timeline:
                if (!AppContext.isUserLogedin()){
                    LoginActivity.start(mContext);
                    return;
                }
                // Stays null until setVideoDetail runs, or if it was passed null; in that case a
                // share tap does nothing.
                if (mShareHelper != null){
                    mShareHelper.show();
                }
                break;
            case R.id.btn_share_friend:
                if (!AppContext.isUserLogedin()){
                    LoginActivity.start(mContext);
                    return;
                }
                if (mShareHelper != null){
                    mShareHelper.show();
                }
                break;
            default:
                break;
        }
    }


    private void upOrDown() {
        // The login check comes first, so a logged-out tap opens login even before data is set.
        if (!AppContext.isUserLogedin()){
            LoginActivity.start(mContext);
            return;
        }
        if (postData != null){
            // Passes the current flag: true cancels the like, false adds one.
            likeApi(postData.isUp());
        }
    }
    //点赞
    private void likeApi(boolean isUp) {
        //是否点赞
        if (isUp){
            // The post id is sent as a string.
            ApiFactory.getTaskAPI().articleCancleZan(""+postData.getPost().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResult>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                        @Override
                        @SuppressLint("SetTextI18n")
                        public void onNext(BaseResult result) {
                            // The new count comes from the stored count. For example, a stored 11
                            // is shown as 10, and 10 is then written back.
                            if (result.isSuccess()){

                                mIvLike.setImageResource(R.drawable.ic_like_gray);
                                mTvLike.setText(""+(postData.getPost().getUp_count() - 1));
                                mTvLike.setTextColor(ContextCompat.getColor(mContext, R.color.color_bubble_gray));
                                mBtnLike.setBackgroundResource(R.drawable.shape_video_detail_btn_normal);

                                postData.setUp(false);
                                postData.getPost().setUp_count(postData.getPost().getUp_count() - 1);
                            }else {
                                // A failed result shows the server message, and onError stays
                                // silent. In both cases the button and postData are left as they
                                // were.
                                ToastUtil.normal(mContext, result.getMsg()).show();
                            }
                        }
                    });
        }else {
            ApiFactory.getTaskAPI().articleZan(""+postData.getPost().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResult>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                        @Override
                        @SuppressLint("SetTextI18n")
                        public void onNext(BaseResult result) {
                            if (result.isSuccess()){

                                mIvLike.setImageResource(R.drawable.ic_like_gray_selected);
                                // For example, a stored 10 is shown as 11, and 11 is then written
                                // back.
                                mTvLike.setText(""+(postData.getPost().getUp_count() + 1));
                                mTvLike.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                                mBtnLike.setBackgroundResource(R.drawable.shape_video_detail_btn_pressed);

                                // Flipping the flag makes the next tap take the cancel branch.
                                postData.setUp(true);
                                postData.getPost().setUp_count(postData.getPost().getUp_count() + 1);
                            }else {
                                ToastUtil.normal(mContext, result.getMsg()).show();
                            }
                        }
                    });
        }
    }

    private void getRecommend(String code){
        // Errors are ignored, which leaves the list empty.
        ApiFactory.getRecommendAPI().recList(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Post>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Post> posts) {
                        // Replaces the adapter's items; the feed-ad header view is kept.
                        mAdapter.setNewData(posts);
                    }
                });
    }


    /**
     * Turns true on the first active-download callback and is never reset.
     */
    private boolean mHasShowDownloadActive = false;
    private TTAdNative mTTBigAdNative;
    //列表底部广告
    private void initListBottomAd() {

        // Asks for a banner with a 600x257 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("908457921")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .build();


        // Uses the view's context, while the top ad uses the application context.
        TTAdManager ttAdManager = TTAdManagerHolder.getInstance(mContext);
        mTTBigAdNative = ttAdManager.createAdNative(mContext);
        mTTBigAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {

            @Override
            public void onError(int code, String message) {
                // A failed banner hides the whole container.
                container.setVisibility(View.GONE);
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                // A null ad or banner view returns early and leaves the container as it was.
                if (ad == null) {
                    return;
                }
                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }

                // Clearing first keeps only one banner when setVideoDetail is called again.
                container.removeAllViews();
                container.addView(bannerView);
                //设置广告互动监听回调
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }
                });
                // Attaches the download callbacks for banners that lead to an app download.
                bindDownloadListener(ad);

                //用户选择不感兴趣时隐藏广告
                ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // Choosing a dislike reason hides the container; cancelling leaves it
                        // shown.
                        container.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                    }
                });



            }
        });
    }


    private void bindDownloadListener(TTBannerAd ad) {
        // Only onDownloadActive does anything, and it just sets mHasShowDownloadActive.
        ad.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }





    public void onDestroy() {
    }

    /**
     * Receives the type and code of a tapped recommended post.
     */
    public interface OnItemClickListener{
        void click(String type, String code);
    }

    public OnItemClickListener onItemClickListener;

    /**
     * Stores the listener in the public field.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
