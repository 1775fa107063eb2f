/*
 * Binds recommended posts to one fixed row layout showing the title, a single thumbnail, and the
 * view and comment counts.
 */
package com.obvotix.egghome.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.model.Post;
import com.obvotix.egghome.utils.StringUtil;
import com.obvotix.egghome.widget.GlideApp;

import java.util.List;
import java.util.Map;

public class ArticleRecommendAdapter extends BaseQuickAdapter<Post, BaseViewHolder> {
    public ArticleRecommendAdapter(@Nullable List<Post> data) {
        super(R.layout.item_article_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Post item) {
        helper.setText(R.id.tvRecTitle, item.getTitle());
        // The thumb string is parsed into a keyed map and only img_1 is shown; a null map loads
        // nothing.
        Map<String, String> thumbs = StringUtil.toImage(item.getThumb());
        if (thumbs != null) {
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(thumbs.get("img_1"))
                    .placeholder(R.drawable.ic_placeholder_big)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into((ImageView) helper.getView(R.id.iv_img));
        }
        // Counts are appended to their labels, so 120 views and 8 comments read 120浏览 and 8评论.
        helper.setText(R.id.tv_look, item.getShow_count() + "浏览");
        helper.setText(R.id.tv_comment, item.getComment_count() + "评论");
    }
}
