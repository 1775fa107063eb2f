/*
 * Builds the top part of an article detail screen. It contains a web view that loads the article,
 * like and dislike buttons showing counts and the reader's earlier vote, a list of recommended
 * posts, a banner ad above the list and a feed ad shown as the list's footer. The constructor
 * inflates and binds the layout first, then starts the page load, then fills the buttons, creates
 * the adapter and starts the recommendation request and both ad loads. Those requests run at the
 * same time and answer on the main thread. The host gets row clicks and the first page finish
 * through two listener interfaces, which are called without a null check. The host also forwards
 * pause, resume and destroy.
 */
package com.obvotix.egghome.ui.activity.article;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.adapter.ArticleRecommendAdapter;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.utils.ttad.TTAdManagerHolder;
import com.obvotix.egghome.widget.BaseWebView;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.IconButton;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The only constructor needs a PostData, so the view can't be inflated from XML; this annotation
 * silences the lint warning about the missing standard constructors.
 */
@SuppressLint("ViewConstructor")
public class ArticleDetailHeaderView extends FrameLayout {

    /**
     * Parent layout of the web view; onDestroy detaches the web view from it before destroying it.
     */
    @BindView(R.id.ll_base)
    LinearLayout mLLBase;
    @BindView(R.id.webView)
    BaseWebView mWebView;
    @BindView(R.id.ib_like)
    IconButton mLikeBtn;
    @BindView(R.id.ib_unlike)
    IconButton mUnlikeBtn;
    @BindView(R.id.recView)
    RecyclerView mRecView;
    /**
     * Created in initData; recommendation results replace its rows, and the feed ad row is added
     * as its footer.
     */
    private ArticleRecommendAdapter mAdapter;
    private Context mContext;
    /**
     * Supplies the vote flags and counts for the buttons, plus the code sent with the
     * recommendation and vote requests.
     */
    private PostData mPostData;
    /**
     * Starts empty and is handed to the adapter, so the list shows nothing until the
     * recommendation response calls setNewData.
     */
    private List<Post> mDatas = new ArrayList<>();
    /**
     * One row inflated from the recommendation item layout and reused as the feed ad's view and
     * click area.
     */
    private LinearLayout bottomView;

    private TTAdNative mTTAdNative;

    //头条的横幅广告
    private TTAdNative mTTBigAdNative;
    /**
     * Holds the banner ad view; it is hidden when the banner fails to load or the reader dislikes
     * it.
     */
    @BindView(R.id.ad_container)
    FrameLayout container;

    public OnItemClickListener onItemClickListener;
    public OnPageFinishListener onPageFinishListener;

    /**
     * Makes sure the host's finish callback fires only once, even if the web view reports finish
     * several times; onDestroy resets it.
     */
    private boolean isLoadDone = false;

    /**
     * Turned on at the first download progress report from the banner ad and never turned back
     * off.
     */
    private boolean mHasShowDownloadActive = false;


    /**
     * The order matters: initView must bind the fields before initWebView and initData use them.
     */
    public ArticleDetailHeaderView(@NonNull Context context, @NonNull PostData postData) {
        super(context);
        this.mContext = context;
        this.mPostData = postData;
        initView();
        initWebView();
        initData();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout as its children; ButterKnife.bind
        // then fills the annotated fields and click handlers through the generated binding class.
        inflate(mContext, R.layout.header_article_detail, this);
        ButterKnife.bind(this);
    }

    private void initWebView() {
        // The page address is the content server base string followed by the post's own url,
        // joined with no separator.
        mWebView.loadUrl(AppContext.CONTENT_API_SERVER + mPostData.getUrl());
        mWebView.setOnPageFinshListener(new BaseWebView.OnPageFinshListener() {
            @Override
            public void finish() {
                // Only the first finish is passed on, so a page that fires finish for each frame
                // or redirect still triggers one callback.
                if (!isLoadDone) {
                    isLoadDone = true;
                    onPageFinishListener.onFinish();
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // Concatenating with an empty string turns the numeric counts into text for the buttons.
        mLikeBtn.setText(mPostData.getPost().getUp_count() + "");
        mUnlikeBtn.setText(mPostData.getPost().getDown_count() + "");

        // Only an exclusive vote is highlighted; if both flags are true, or both are false, both
        // buttons keep their default icons.
        if (mPostData.isUp() && !mPostData.isDown()) {
            mLikeBtn.setmIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_like_gray_selected));
            mLikeBtn.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        }
        if (!mPostData.isUp() && mPostData.isDown()) {
            mUnlikeBtn.setmIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_unlike_gray_selected));
            mUnlikeBtn.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        }

        mRecView.setLayoutManager(new LinearLayoutManagerFixed(mContext));
        mRecView.setAdapter(mAdapter = new ArticleRecommendAdapter(mDatas));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // getItem can return null for a position outside the data, so the callback is
                // skipped in that case.
                Post post = mAdapter.getItem(position);
                if (post != null) {
                    onItemClickListener.click(post.getType(), post.getCode());
                }

            }
        });

        // The recommendation request and the two ad loads below start without waiting for each
        // other, and their results arrive in any order.
        getRecommend(mPostData.getCode());

        initListBottomTTAd();

        initListTopAd();
    }

    private void getRecommend(String code) {
        ApiFactory.getRecommendAPI()
                .recList(code)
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
                        // The whole data set is replaced; when the request fails, onError does
                        // nothing and the list stays empty.
                        mAdapter.setNewData(posts);
                    }
                });
    }


    @OnClick({R.id.ib_like, R.id.ib_unlike})
    public void onClick(View view) {
        // The like button maps to vote type 1 and the dislike button to vote type 2.
        switch (view.getId()) {
            case R.id.ib_like:
                upAndDown(1);
                break;
            case R.id.ib_unlike:
                upAndDown(2);
                break;
            default:
                break;
        }
    }

    /**
     * 点赞和踩
     */
    private void upAndDown(int type) {
        // A reader who is not logged in is sent to the login screen, and no request is made.
        if (!AppContext.isUserLogedin()) {
            LoginActivity.start(mContext);
        } else {
            if (mPostData != null) {

                // Uses the same exclusive-flag test as initData; a request is sent only when
                // neither flag is set or both are.
                if (mPostData.isUp() && !mPostData.isDown()) {
                    ToastUtil.normal(mContext, "您已经赞过", true).show();
                } else if (!mPostData.isUp() && mPostData.isDown()) {
                    ToastUtil.normal(mContext, "您已经踩过", true).show();

                } else {
                    addLike(type);
                }

            }
        }
    }

    /**
     * 点赞和踩
     */
    private void addLike(int type) {
        String value;
        // Type 1 sends "up"; any other value sends "down".
        if (type == 1) {
            value = "up";
        } else {
            value = "down";
        }
        // The arguments are the post code, the device or user id, the vote value, and the
        // logged-in user's nickname and picture; the login check in upAndDown ensures a user is
        // present.
        ApiFactory.getPostLikeAPI()
                .postLike(mPostData.getCode(), AppContext.getUuid(), value, AppContext.user.getNickname(), AppContext.user.getPic())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(BaseResult result) {
                        // On success the chosen button is highlighted and shows the stored count
                        // plus one, for example up_count 7 shows 8; the stored counts and flags in
                        // mPostData are left unchanged.
                        if (result.isSuccess()) {
                            if (type == 1) {
                                mLikeBtn.setmIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_like_gray_selected));
                                mLikeBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                                mLikeBtn.setText("" + (mPostData.getPost().getUp_count() + 1));
                            } else {
                                mUnlikeBtn.setmIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_unlike_gray_selected));
                                mUnlikeBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                                mUnlikeBtn.setText("" + (mPostData.getPost().getDown_count() + 1));
                            }

                            // A result of type "profit" also shows a reward toast with the amount
                            // from getNum.
                            if ("profit".equals(result.getType())) {
                                ToastUtil.profit(mContext, result.getNum(), "点赞奖励").show();
                            }
                        } else {
                            // A failed vote only shows the server's message; neither button
                            // changes.
                            ToastUtil.normal(mContext, result.getMsg(), true).show();
                        }
                    }
                });
    }


    private void initListTopAd() {

        // Asks for a banner that supports deep links, with an accepted image size of 600 by 257.
        AdSlot adSlot = new AdSlot.Builder().setCodeId("908457335").setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .build();

        mTTBigAdNative = TTAdManagerHolder.getInstance(mContext).createAdNative(mContext);
        mTTBigAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int i, String s) {
                // A load error hides the whole container, so no empty ad space stays on screen.
                container.setVisibility(GONE);
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                // A null ad or a null banner view leaves the container as it was.
                if (ad == null) {
                    return;
                }

                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }

                // Clearing the container first means it holds at most one banner, even if this
                // callback runs more than once.
                container.removeAllViews();

                container.addView(bannerView);

                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }
                });

                bindDownloadListener(ad);

                // Choosing a dislike reason hides the banner container; cancelling the dialog
                // leaves it showing.
                ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        container.setVisibility(GONE);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }


        });
    }

    private void bindDownloadListener(TTBannerAd ad) {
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
            public void onInstalled(String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }
        });
    }

    /**
     * Builds the feed ad row and adds it as a footer at once, before the ad arrives. The load
     * callback fills the row's text and image later, or removes the footer on error or an empty
     * result.
     */
    public void initListBottomTTAd() {

        // The row is inflated with the application context and no parent, because it is added to
        // the adapter as a footer rather than to a view hierarchy here.
        bottomView = (LinearLayout) LayoutInflater.from(App.getContext()).inflate(R.layout.item_article_recommend, null);


        TTAdManager ttAdManager = TTAdManagerHolder.getInstance(App.getContext());
        mTTAdNative = ttAdManager.createAdNative(App.getContext());
        // Requests a single feed ad with an accepted image size of 600 by 500.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("908457233")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 500)
                .setAdCount(1)
                .build();

        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                mAdapter.removeAllFooterView();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                //拿到广告对象
                if (ads == null || ads.isEmpty()) {
                    mAdapter.removeAllFooterView();
                    return;
                }
                // Only the first ad is used, which matches the ad count of 1 in the request.
                final TTFeedAd ttFeedAd = ads.get(0);
                //用广告描述填充标题
                ((TextView) bottomView.findViewById(R.id.tvRecTitle)).setText(ttFeedAd.getDescription());


                //填充广告图片
                if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
                    // Only the first image is loaded into the row, with a placeholder; Glide
                    // caches the resulting resource on disk.
                    GlideApp.with(mContext).asBitmap()
                            .load(ttFeedAd.getImageList().get(0).getImageUrl())
                            .placeholder(R.drawable.ic_placeholder_small)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(((ImageView) bottomView.findViewById(R.id.iv_img)));
                }

                registerAdViews(ttFeedAd);

            }
        });

        // Shows the ad label on the row so it reads as an ad rather than a normal recommendation.
        bottomView.findViewById(R.id.tv_ad).setVisibility(VISIBLE);

        mAdapter.addFooterView(bottomView);

    }


    private void registerAdViews(TTFeedAd ttFeedAd) {
        // The whole row serves as both the click area and the creative area passed to the SDK.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(bottomView);

        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(bottomView);

        ttFeedAd.registerViewForInteraction(bottomView, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {

            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {

            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {

            }
        });
    }


    //设置Item监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Receives the type and code of the recommended post the reader tapped.
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Called once, the first time the article page finishes loading.
     */
    public void setOnPageFinishListener(OnPageFinishListener onPageFinishListener) {
        this.onPageFinishListener = onPageFinishListener;
    }

    /**
     * The host forwards its own pause and resume so the web view pauses and resumes with the
     * screen.
     */
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();

        }
    }

    /**
     * Detaches the web view from its parent and clears its children before destroying it, then
     * resets the finish flag.
     */
    public void onDestroy() {
        if (mWebView != null) {
            mLLBase.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }

        isLoadDone = false;
    }


    /**
     * Gives the host the type and code of the tapped recommendation, so the host chooses how to
     * open it.
     */
    public interface OnItemClickListener {
        void click(String type, String code);

    }

    /**
     * Signals that the article page has finished loading for the first time.
     */
    public interface OnPageFinishListener {
        void onFinish();

    }


}
