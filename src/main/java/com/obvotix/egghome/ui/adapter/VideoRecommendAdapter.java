/*
 * Binds recommended posts to item_video_recommend rows: title, source and comment count, plus an
 * optional right-hand image and a duration label. Both optional views are hidden at the start of
 * every bind and shown again only when the post has a thumb. The duration also needs the post type
 * to be "video". This reset comes first because holders are reused, so a row without a thumb never
 * keeps another post's image or duration.
 */
package com.obvotix.egghome.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.model.Post;
import com.obvotix.egghome.utils.StringUtil;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.GlideRoundTransformCenterCrop;

import java.util.List;
import java.util.Map;

public class VideoRecommendAdapter extends BaseQuickAdapter<Post, BaseViewHolder> {

    private Context mContext;

    public VideoRecommendAdapter(Context context, @Nullable List<Post> data) {
        super(R.layout.item_video_recommend, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Post post) {
        baseViewHolder.setText(R.id.tvRecTitle, post.getTitle());
        baseViewHolder.setText(R.id.tvSource, post.getSource_name());
        // A fixed suffix label is appended after the comment count.
        baseViewHolder.setText(R.id.tvCommentCount, post.getComment_count()+"评论");
        baseViewHolder.getView(R.id.rlRightImg).setVisibility(View.GONE);
        baseViewHolder.getView(R.id.tvDuration).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(post.getThumb()) &&  !post.getThumb().equals("") ){
            String thumb = "";
            // A comma-separated thumb is passed to StringUtil.toImage and only its "img_1" value
            // is loaded; if toImage returns null, thumb stays empty. A thumb without a comma is
            // loaded as it is.
            if (post.getThumb().contains(",")){
                Map<String, String> thumbs = StringUtil.toImage(post.getThumb());
                if (thumbs != null){
                    thumb = thumbs.get("img_1");
                }
            }else if (!post.getThumb().contains(",")) {
                thumb = post.getThumb();
            }
            // The image panel is made visible only for rows with a thumb.
            baseViewHolder.getView(R.id.rlRightImg).setVisibility(View.VISIBLE);
            GlideApp
                    .with(mContext)
                    .asBitmap()
                    .load(thumb)
                    .placeholder(R.drawable.ic_video_image_loading)
                    .transform(new GlideRoundTransformCenterCrop(0))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into((ImageView) baseViewHolder.getView(R.id.ivRightImg));
            // Duration shows only for video posts with a thumbnail; it is hidden for other rows.
            if ("video".equals(post.getType())){
                baseViewHolder.getView(R.id.tvDuration).setVisibility(View.VISIBLE);
                baseViewHolder.setText(R.id.tvDuration, post.getDuration());
            }
        }
    }
}
