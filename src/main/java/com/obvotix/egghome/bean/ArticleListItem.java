/*
 * Wraps one feed row for a multi-type list. The BaseRecyclerViewAdapterHelper adapter reads
 * getItemType to pick a layout. Depending on that type, the row carries a Post or TTFeedAd ad
 * objects.
 */
package com.obvotix.egghome.bean;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obvotix.egghome.api.response.model.Post;

public class ArticleListItem implements MultiItemEntity {
    public static final int TEXT = 1;
    public static final int TEXT_IMG = 2;
    public static final int THREE_IMG = 3;
    public static final int IMG = 4;
    public static final int VIDEO = 5;
    public static final int FRAGMENT = 6;
    public static final int AD_TENCENT = 7;
    public static final int AD_TT_GROUP_PIC_AD = 8;
    public static final int AD_TT_SMALL_PIC_AD = 9;
    public static final int AD_TT_LARGE_PIC_AD = 10;
    public static final int AD_TT_VIDEO = 11;
    public static final int EXT_LINKS = 11;

    /**
     * Set only by the constructors, with no setter, so a row never changes its layout type.
     */
    private int itemType;
    private Post post;
    private TTFeedAd adView;
    private TTFeedAd ttAdResponse;

    /**
     * Leaves post and both ad fields null, for rows whose type needs no payload.
     */
    public ArticleListItem(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Note the argument order: ttAdResponse comes before adView, the reverse of the field
     * declaration order.
     */
    public ArticleListItem(int itemType, Post post,TTFeedAd ttAdResponse,TTFeedAd adView) {
        this.itemType = itemType;
        this.post = post;
        this.ttAdResponse = ttAdResponse;
        this.adView = adView;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public TTFeedAd geTTAdResponse() {
        return ttAdResponse;
    }

    public void setTTAdResponse(TTFeedAd ttAdResponse) {
        this.ttAdResponse = ttAdResponse;
    }

    public TTFeedAd getAdView() {
        return adView;
    }

    public void setAdView(TTFeedAd adView) {
        this.adView = adView;
    }
}
