/*
 * Binds a mixed feed of article posts and native feed ads to RecyclerView rows, picking the layout
 * and the binding code by view type. For article types, convert looks up the post's code in the
 * local read-record table, stores the result on the post, then fills the row, mostly through
 * setCommonData, which colours the title by that flag. Ad rows go through bindData, which sets the
 * action button and, for download ads, a progress listener. They then go through registerAdViews,
 * which hands the row to the ad SDK for click handling. Download listeners are kept per view
 * holder, so only the newest one for a recycled row updates its button.
 */
package com.obvotix.egghome.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.App;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.model.Post;
import com.obvotix.egghome.bean.ArticleListItem;
import com.obvotix.egghome.greendao.daoOperate.ReadConfigDaoOpe;
import com.obvotix.egghome.greendao.entity.ReadConfig;
import com.obvotix.egghome.utils.StringUtil;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.GlideRoundTransformCenterCrop;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 列表适配器
 */
public class ArticleListAdapter extends BaseMultiItemQuickAdapter<ArticleListItem, BaseViewHolder> {

    /**
     * Context given to the constructor; image loads, the colour lookups in setCommonData and the
     * Activity check for app downloads all use it.
     */
    private Context mContext;

    /**
     * 穿山甲广告下载回调
     */
    private Map<BaseViewHolder, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();

    /**
     * View types 1–6 and 11 (outside links) are article layouts and 8–10 are ad layouts. Each
     * registered type needs a matching case in convert or its rows stay unbound.
     */
    public ArticleListAdapter(Context context, List<ArticleListItem> data) {
        super(data);
        mContext = context;
        addItemType(ArticleListItem.TEXT, R.layout.item_article_text);
        addItemType(ArticleListItem.TEXT_IMG, R.layout.item_article_text_img);
        addItemType(ArticleListItem.THREE_IMG, R.layout.item_article_three_img);
        addItemType(ArticleListItem.IMG, R.layout.item_article_img);
        addItemType(ArticleListItem.VIDEO, R.layout.item_article_video);
        addItemType(ArticleListItem.FRAGMENT, R.layout.item_article_fragment);
        // Outside links reuse the text-with-image layout and are bound by the same case in
        // convert.
        addItemType(ArticleListItem.EXT_LINKS, R.layout.item_article_text_img);

        // The ad cases in convert look up tv_listitem_ad_title, tv_listitem_ad_desc and
        // btn_listitem_creative in each of these layouts, so all three must define those ids.
        addItemType(ArticleListItem.AD_TT_GROUP_PIC_AD, R.layout.listitem_ad_group_pic);
        addItemType(ArticleListItem.AD_TT_SMALL_PIC_AD, R.layout.listitem_ad_small_pic);
        addItemType(ArticleListItem.AD_TT_LARGE_PIC_AD, R.layout.listitem_ad_large_pic);

    }


    /**
     * Called for each row bind, possibly on a recycled holder; the item's view type selects both
     * the layout registered in the constructor and the case below.
     */
    @Override
    protected void convert(BaseViewHolder helper, ArticleListItem item) {
        Post post = item.getPost();
        // The read check runs before the switch because setCommonData colours the title from
        // post.isRead(). A post whose code has a row in the read-record table counts as read, and
        // no row means unread. Ad types skip this, since their rows are filled from geTTAdResponse
        // instead of the post.
        if (helper.getItemViewType() == ArticleListItem.TEXT || helper.getItemViewType() == ArticleListItem.TEXT_IMG || helper.getItemViewType() == ArticleListItem.THREE_IMG || helper.getItemViewType() == ArticleListItem.IMG || helper.getItemViewType() == ArticleListItem.VIDEO || helper.getItemViewType() == ArticleListItem.FRAGMENT || helper.getItemViewType() == ArticleListItem.EXT_LINKS) {
            String code = post.getCode();
            ReadConfig data = ReadConfigDaoOpe.queryWhere(App.getContext(), code);
            if (data == null) {
                post.setRead(false);
            } else {
                post.setRead(true);
            }
        }


        switch (helper.getItemViewType()) {
            case ArticleListItem.TEXT:
                // A text-only post with non-empty body text shows that text as its title and sets
                // the four fields directly, so neither the read colour nor the top and hot badges
                // are applied. With empty body text it falls back to setCommonData, which uses the
                // post title.
                if (!TextUtils.isEmpty(post.getContext())) {
                    helper.setText(R.id.tv_title, post.getContext());
                    helper.setText(R.id.tvSource, post.getSource_name());
                    helper.setText(R.id.tvCommentCount, post.getComment_count() + "评论");
                    helper.setText(R.id.tvTime, post.getTime());
                } else {
                    setCommonData(helper, post);
                }

                break;
            case ArticleListItem.TEXT_IMG:
            case ArticleListItem.EXT_LINKS:
                setCommonData(helper, post);
                // Here the thumb string is loaded as a single image URL, unlike THREE_IMG, which
                // parses it into several. RESOURCE disk caching stores the transformed bitmap, so
                // a revisited row skips decoding and transforming again.
                GlideApp.with(mContext)
                        .asBitmap()
                        .load(post.getThumb())
                        .transform(new GlideRoundTransformCenterCrop(0))
                        .placeholder(R.drawable.ic_placeholder_img)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into((ImageView) helper.getView(R.id.ivRightImg));
                break;
            case ArticleListItem.THREE_IMG:
                setCommonData(helper, post);
                // For this type the thumb string holds several images; StringUtil.toImage returns
                // them keyed img_1 to img_3, and a null result loads none of the three views.
                Map<String, String> thumbs = StringUtil.toImage(post.getThumb());
                if (thumbs != null) {
                    GlideApp.with(mContext)
                            .asBitmap()
                            .load(thumbs.get("img_1"))
                            .transform(new GlideRoundTransformCenterCrop(0))
                            .placeholder(R.drawable.ic_placeholder_small)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into((ImageView) helper.getView(R.id.ivCenterImg1));

                    GlideApp.with(mContext)
                            .asBitmap()
                            .load(thumbs.get("img_2"))
                            .transform(new GlideRoundTransformCenterCrop(0))
                            .placeholder(R.drawable.ic_placeholder_small)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into((ImageView) helper.getView(R.id.ivCenterImg2));

                    GlideApp.with(mContext)
                            .asBitmap()
                            .load(thumbs.get("img_3"))
                            .transform(new GlideRoundTransformCenterCrop(0))
                            .placeholder(R.drawable.ic_placeholder_small)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into((ImageView) helper.getView(R.id.ivCenterImg3));
                }

                break;
            case ArticleListItem.IMG:
                setCommonData(helper, post);
                GlideApp.with(mContext)
                        .asBitmap()
                        .load(post.getThumb())
                        .transform(new GlideRoundTransformCenterCrop(0))
                        .placeholder(R.drawable.ic_placeholder_big)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into((ImageView) helper.getView(R.id.ivBigImg));
                // setGone here takes a visible flag: true shows the count badge and false hides
                // it. A post with num 4 shows 4 in the badge, while num 1 or 0 hides it, since a
                // single picture needs no count.
                if (post.getNum() > 1) {
                    helper.setGone(R.id.llImgCount, true);

                    helper.setText(R.id.tvImgCount, post.getNum() + "");
                } else {
                    helper.setGone(R.id.llImgCount, false);
                }
                break;
            case ArticleListItem.VIDEO:
                setCommonData(helper, post);
                // Loaded without asBitmap, unlike the other article images; the duration string
                // from the post is shown as given.
                GlideApp.with(mContext)
                        .load(post.getThumb())
                        .placeholder(R.drawable.ic_placeholder_video)
                        .transform(new GlideRoundTransformCenterCrop(0))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into((ImageView) helper.getView(R.id.ivBigImg));
                helper.setText(R.id.tvDuration, post.getDuration());
                break;
            // Fragment posts bind their own fields instead of calling setCommonData, so they get
            // no title, time, read colour or badges.
            case ArticleListItem.FRAGMENT:
                helper.setText(R.id.tv_fragment, post.getContext());
                helper.setText(R.id.tvSource, post.getSource_name() + "");
                helper.setText(R.id.tvCommentCount, post.getComment_count() + "评论");
                // The image block is shown with the thumbnail when the post has one and hidden
                // otherwise.
                if (!TextUtils.isEmpty(post.getThumb())) {
                    helper.setGone(R.id.rlBigImg, true);

                    GlideApp.with(mContext)
                            .load(post.getThumb())
                            .placeholder(R.drawable.image_loading)
                            .transform(new GlideRoundTransformCenterCrop(0))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into((ImageView) helper.getView(R.id.ivBigImg));


                } else {
                    helper.setGone(R.id.rlBigImg, false);
                }
                // Registers these five areas as child click targets, so taps on them are delivered
                // to the adapter's item-child click listener instead of the row click.
                helper.addOnClickListener(R.id.ll_up)
                        .addOnClickListener(R.id.ll_down)
                        .addOnClickListener(R.id.ll_comment)
                        .addOnClickListener(R.id.ll_favor)
                        .addOnClickListener(R.id.ll_share);
                break;
            case ArticleListItem.AD_TT_GROUP_PIC_AD:
                TTFeedAd ttFeedAd1 = item.geTTAdResponse();
                // The group layout needs three pictures; with fewer, or no list, none of its
                // images is loaded, while title, description and button are still bound. Each
                // picture is loaded only when the SDK reports it valid.
                if (ttFeedAd1.getImageList() != null && ttFeedAd1.getImageList().size() >= 3) {

                    TTImage image1 = ttFeedAd1.getImageList().get(0);
                    TTImage image2 = ttFeedAd1.getImageList().get(1);
                    TTImage image3 = ttFeedAd1.getImageList().get(2);
                    //Glide加载图片

                    if (image1 != null && image1.isValid()) {

                        GlideApp.with(mContext)
                                .load(image1.getImageUrl())
                                .placeholder(R.drawable.ic_placeholder_small)
                                .into((ImageView) helper.getView(R.id.iv_listitem_image1));
                    }

                    if (image2 != null && image2.isValid()) {

                        GlideApp.with(mContext)
                                .load(image2.getImageUrl())
                                .placeholder(R.drawable.ic_placeholder_small)
                                .into((ImageView) helper.getView(R.id.iv_listitem_image2));
                    }
                    if (image3 != null && image3.isValid()) {

                        GlideApp.with(mContext)
                                .load(image3.getImageUrl())
                                .placeholder(R.drawable.ic_placeholder_small)
                                .into((ImageView) helper.getView(R.id.iv_listitem_image3));
                    }

                }
                // The title view receives the ad's description and the description view its title;
                // the small-picture and large-picture cases follow the same mapping.
                helper.setText(R.id.tv_listitem_ad_title, ttFeedAd1.getDescription());
                helper.setText(R.id.tv_listitem_ad_desc, ttFeedAd1.getTitle());
                TextView button1 = helper.getView(R.id.btn_listitem_creative);
                // bindData sets up the action button first; registerAdViews then attaches the row
                // to the SDK and sets the button again for non-download types.
                bindData(button1, helper, ttFeedAd1);
                registerAdViews(ttFeedAd1, helper);
                break;
            case ArticleListItem.AD_TT_SMALL_PIC_AD:
                TTFeedAd ttFeedAd = item.geTTAdResponse();
                // Only the first picture is used; an empty or missing list leaves the image view
                // unloaded.
                if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {

                    TTImage image = ttFeedAd.getImageList().get(0);
                    if (image != null && image.isValid()) {

                        GlideApp.with(mContext)
                                .load(image.getImageUrl())
                                .placeholder(R.drawable.ic_placeholder_small)
                                .into((ImageView) helper.getView(R.id.iv_listitem_image));
                    }
                }
                helper.setText(R.id.tv_listitem_ad_title, ttFeedAd.getDescription());
                helper.setText(R.id.tv_listitem_ad_desc, ttFeedAd.getTitle());
                TextView button = helper.getView(R.id.btn_listitem_creative);
                bindData(button, helper, ttFeedAd);
                registerAdViews(ttFeedAd, helper);
                break;

            // Binds the same way as the small-picture case, only into the large-picture layout.
            case ArticleListItem.AD_TT_LARGE_PIC_AD: {
                TTFeedAd ttFeedAd2 = item.geTTAdResponse();
                if (ttFeedAd2.getImageList() != null && !ttFeedAd2.getImageList().isEmpty()) {

                    TTImage image = ttFeedAd2.getImageList().get(0);
                    if (image != null && image.isValid()) {

                        GlideApp.with(mContext)
                                .load(image.getImageUrl())
                                .placeholder(R.drawable.ic_placeholder_small)
                                .into((ImageView) helper.getView(R.id.iv_listitem_image));
                    }
                }
                helper.setText(R.id.tv_listitem_ad_title, ttFeedAd2.getDescription());
                helper.setText(R.id.tv_listitem_ad_desc, ttFeedAd2.getTitle());
                TextView button2 = helper.getView(R.id.btn_listitem_creative);
                bindData(button2, helper, ttFeedAd2);
                registerAdViews(ttFeedAd2, helper);
                break;
            }
        }
    }


    /**
     * Download ads leave the button text to the download listener's callbacks; only the phone and
     * detail cases set a fixed label, and any other type hides the button. The Activity is passed
     * for downloads only when the context is one, otherwise that call is skipped.
     */
    private void bindData(TextView button, BaseViewHolder adViewHolder, TTFeedAd ttFeedAd) {
        // 按广告交互类型设置按钮：4 下载，5 拨打电话，2/3 打开详情
        switch (ttFeedAd.getInteractionType()) {
            case 4:
                if (mContext instanceof Activity) {
                    ttFeedAd.setActivityForDownloadApp((Activity) mContext);
                }
                button.setVisibility(View.VISIBLE);
                bindDownloadListener(button, adViewHolder, ttFeedAd);
                break;
            case 5:
                button.setVisibility(View.VISIBLE);
                button.setText("立即拨打");
                break;
            case 3:
            case 2:
                button.setVisibility(View.VISIBLE);
                button.setText("查看详情");
                break;
            default:
                button.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new listener on every bind and stores it as the holder's current one. The SDK
     * reports download progress through it, and each callback rewrites the button text only while
     * this listener is still the holder's entry in mTTAppDownloadListenerMap.
     */
    private void bindDownloadListener(TextView adCreativeButton, BaseViewHolder adViewHolder, TTFeedAd ttFeedAd) {

        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (isValid()) {
                    adCreativeButton.setText("开始下载");
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (isValid()) {
                    if (totalBytes <= 0L) {
                        adCreativeButton.setText("下载中 : 0%");
                    } else {
                        // Progress is a whole percentage: with 2,500,000 of 10,000,000 bytes,
                        // 2,500,000 × 100 / 10,000,000 gives 25%. The product is computed in long,
                        // and the guard above avoids dividing by zero when the total is unknown.
                        adCreativeButton.setText("下载中 : " + currBytes * 100 / totalBytes + "%");
                    }
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (isValid()) {
                    if (totalBytes <= 0L) {
                        adCreativeButton.setText("下载中 : 0%");
                    } else {
                        adCreativeButton.setText("下载暂停 : " + currBytes * 100 / totalBytes + "%");
                    }
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (isValid()) {
                    adCreativeButton.setText("重新下载");
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (isValid()) {
                    adCreativeButton.setText("点击打开");
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (isValid()) {
                    adCreativeButton.setText("点击安装");
                }
            }

            // Identity check against the map: once the holder is rebound to another ad, the map
            // holds a different listener and this one stops writing.
            private boolean isValid() {
                return mTTAppDownloadListenerMap.get(adViewHolder) == this;
            }
        };

        ttFeedAd.setDownloadListener(downloadListener); // 注册下载监听器

        // Until this put runs, isValid returns false, so callbacks fired before it are ignored;
        // after it, any earlier listener for the same holder is replaced and silenced.
        mTTAppDownloadListenerMap.put(adViewHolder, downloadListener);
    }


    /**
     * Passes the whole row as the ordinary click area and the action button as the creative click
     * area. The interaction callbacks are empty, so this adapter does nothing of its own on click
     * or show.
     */
    private void registerAdViews(TTFeedAd ttFeedAd, BaseViewHolder helper) {
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(helper.getConvertView());
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(helper.getView(R.id.btn_listitem_creative));
        ttFeedAd.registerViewForInteraction((ViewGroup) helper.getConvertView(), clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {


            }

            @Override
            public void onAdShow(TTNativeAd ad) {

            }
        });


        // Repeats the button state bindData already set for the same type. For download ads it
        // only passes the Activity again, leaving visibility and text as bindData and the listener
        // left them.
        switch (ttFeedAd.getInteractionType()) {
            case 4:
                if (mContext instanceof Activity) {
                    ttFeedAd.setActivityForDownloadApp((Activity) mContext);
                }
                break;
            case 5:
                helper.getView(R.id.btn_listitem_creative).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.btn_listitem_creative)).setText("立即拨打");
                break;
            case 3:
            case 2:
                helper.getView(R.id.btn_listitem_creative).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.btn_listitem_creative)).setText("查看详情");
                break;
            default:
                helper.getView(R.id.btn_listitem_creative).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the fields shared by most article layouts. Each flag sets both states explicitly
     * because rows are recycled: read posts get the source-text colour and unread ones black, and
     * the top and hot badges are shown or hidden instead of being left as the previous item set
     * them.
     */
    private void setCommonData(BaseViewHolder helper, Post post) {
        helper.setText(R.id.tv_title, post.getTitle());
        helper.setText(R.id.tvSource, post.getSource_name());
        helper.setText(R.id.tvCommentCount, post.getComment_count() + "评论");
        helper.setText(R.id.tvTime, post.getTime());
        if (post.isRead()) {
            helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.article_list_source));
        } else {
            helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.black));
        }

        if (post.isFix_top()) {
            helper.getView(R.id.tv_top).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_top).setVisibility(View.GONE);
        }
        if (post.isHot()) {
            helper.getView(R.id.tv_hot).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_hot).setVisibility(View.GONE);
        }


    }
}
