/*
 * Binds bubble comments to item_bubble_comment_list rows. Each row shows optional image or video
 * media chosen by the item's files value, the author's round avatar, nickname, time and HTML body,
 * then either a preview of the first reply or a reply prompt, plus the like state and counts. HTML
 * bodies go through getClickableHtml, which turns each link into a ClickableSpan built by
 * setLinkClickable, so tapping a user link opens BubbleDynamicActivity. Media, like, reply and
 * count views are registered as child click targets, and the adapter's item-child listener handles
 * those taps.
 */
package com.obvotix.egghome.ui.adapter.task.bubble;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.bean.bubble.ListBean;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleDynamicActivity;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.GlideRoundTransformCenterCrop;

import java.util.List;

public class BubbleCommentListAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {

    /**
     * Supplied by the caller; used for every Glide load and for starting BubbleDynamicActivity
     * from a link.
     */
    private Context mContext;

    public BubbleCommentListAdapter(@Nullable List<ListBean> data, Context context) {
        super(R.layout.item_bubble_comment_list, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ListBean item) {
        // files selects the media block: "image" shows iv_pic, "video" shows the video container,
        // and anything else, null included, hides both. Every branch sets both views because rows
        // are recycled.
        if ("image".equals(item.getFiles())) {
            helper.getView(R.id.iv_pic).setVisibility(View.VISIBLE);
            helper.getView(R.id.video).setVisibility(View.GONE);
            ImageView ivPic = (ImageView) helper.getView(R.id.iv_pic);
            if (!TextUtils.isEmpty(item.getDigest().getCover())) {
                GlideApp.with(mContext)
                        .asBitmap()
                        .load(item.getDigest().getCover())
                        .transform(new GlideRoundTransformCenterCrop(0))
                        .placeholder(R.drawable.ic_placeholder_img)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(ivPic);
            }
        } else if ("video".equals(item.getFiles())) {
            helper.getView(R.id.iv_pic).setVisibility(View.GONE);
            helper.getView(R.id.video).setVisibility(View.VISIBLE);
            // The cover is drawn as a center-cropped still in iv_video. DiskCacheStrategy.RESOURCE
            // caches the decoded, transformed bitmap rather than the source data.
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(item.getDigest().getCover())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .centerCrop()
                    .placeholder(R.drawable.ic_placeholder_big)
                    .into((ImageView) helper.getView(R.id.iv_video));
        } else {
            helper.getView(R.id.iv_pic).setVisibility(View.GONE);
            helper.getView(R.id.video).setVisibility(View.GONE);
        }


        ImageView ivPhoto = (ImageView) helper.getView(R.id.iv_photo);

        // Glide's circleCropTransform crops the author avatar to a circle.
        GlideApp.with(mContext)
                .asBitmap()
                .load(item.getUser().getPortrait())
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_placeholder_img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(ivPhoto);

        if(!TextUtils.isEmpty(item.getUser().getNickname())) {
            helper.setText(R.id.tv_name, item.getUser().getNickname());
        }

        if(!TextUtils.isEmpty(item.getTime())) {
            helper.setText(R.id.tv_time, item.getTime());
        }

        // Non-empty HTML bodies become clickable spans. setTextIsSelectable installs its own
        // movement method, so LinkMovementMethod must be set after it or links would not react to
        // taps.
        if(!TextUtils.isEmpty(item.getContext())){
            TextView tvContent = helper.getView(R.id.tv_content);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(getClickableHtml(item.getContext()));
            tvContent.setTextIsSelectable(true);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            TextView tvContent = helper.getView(R.id.tv_content);
            tvContent.setVisibility(View.GONE);
        }

        // With at least one reply, the preview container replaces the tv_reply prompt and is
        // filled from getReplys(). That object must then be non-null, along with its user, and its
        // digest too for image or video replies.
        if (item.getReply_count() > 0) {
            helper.getView(R.id.container_reply).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_reply).setVisibility(View.GONE);

            ImageView ivPhotoComment = (ImageView) helper.getView(R.id.iv_photo_comment);

            GlideApp.with(mContext)
                    .asBitmap()
                    .load(item.getReplys().getUser().getPortrait())
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.ic_placeholder_img)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(ivPhotoComment);

            if(!TextUtils.isEmpty(item.getReplys().getUser().getNickname())) {
                helper.setText(R.id.tv_name_comment, item.getReplys().getUser().getNickname());
            }

            if(!TextUtils.isEmpty(item.getReplys().getTime())) {
                helper.setText(R.id.tv_time_comment, item.getReplys().getTime());
            }

            if(!TextUtils.isEmpty(item.getReplys().getContext())){
                TextView tvCommentContent = (TextView) helper.getView(R.id.tv_comment_content);
                tvCommentContent.setVisibility(View.VISIBLE);
                tvCommentContent.setText(getClickableHtml(item.getReplys().getContext()));
                tvCommentContent.setTextIsSelectable(true);
                tvCommentContent.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                TextView tvCommentContent = (TextView) helper.getView(R.id.tv_comment_content);
                tvCommentContent.setVisibility(View.GONE);
            }

            // The same media choice as at the top of the row, applied to the reply's own files
            // value and the *_comment views.
            if ("image".equals(item.getReplys().getFiles())) {
                helper.getView(R.id.iv_pic_comment).setVisibility(View.VISIBLE);
                helper.getView(R.id.video_comment).setVisibility(View.GONE);
                ImageView ivPic = (ImageView) helper.getView(R.id.iv_pic_comment);
                if (!TextUtils.isEmpty(item.getReplys().getDigest().getCover())) {
                    GlideApp.with(mContext)
                            .asBitmap()
                            .load(item.getReplys().getDigest().getCover())
                            .transform(new GlideRoundTransformCenterCrop(0))
                            .placeholder(R.drawable.ic_placeholder_img)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(ivPic);
                }
            } else if ("video".equals(item.getReplys().getFiles())) {
                helper.getView(R.id.iv_pic_comment).setVisibility(View.GONE);
                helper.getView(R.id.video_comment).setVisibility(View.VISIBLE);
                GlideApp.with(mContext)
                        .asBitmap()
                        .load(item.getReplys().getDigest().getCover())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .centerCrop()
                        .placeholder(R.drawable.ic_placeholder_big)
                        .into((ImageView) helper.getView(R.id.iv_video_comment));
            } else {
                helper.getView(R.id.iv_pic_comment).setVisibility(View.GONE);
                helper.getView(R.id.video_comment).setVisibility(View.GONE);
            }
        } else {
            // With no replies, the prompt shows and the preview container is hidden, so a recycled
            // row does not display an earlier item's reply.
            helper.getView(R.id.tv_reply).setVisibility(View.VISIBLE);
            helper.getView(R.id.container_reply).setVisibility(View.GONE);
        }


        // The like icon is set as the background resource: red when liked, gray otherwise.
        if (item.isLiked()) {
            ((ImageView) helper.getView(R.id.iv_zan)).setBackgroundResource(R.drawable.ic_comment_zan_red_small);
        } else {
            ((ImageView) helper.getView(R.id.iv_zan)).setBackgroundResource(R.drawable.ic_comment_zan_gray);
        }
        // Concatenating with an empty string turns the int into text; BaseViewHolder.setText with
        // an int argument would treat it as a string resource id.
        helper.setText(R.id.tv_zan, "" + item.getLiked_count());
        // The reply count label; for example, a count of 3 renders as 共3条回复.
        helper.setText(R.id.tv_comment_num, "共" + item.getReply_count() + "条回复");


        // Registering child ids makes taps on these views reach the adapter's
        // OnItemChildClickListener with the view and position, instead of being handled as a row
        // click.
        helper.addOnClickListener(R.id.tv_comment_num);
        helper.addOnClickListener(R.id.tv_reply);
        helper.addOnClickListener(R.id.iv_pic);
        helper.addOnClickListener(R.id.iv_zan);
        helper.addOnClickListener(R.id.video);
        helper.addOnClickListener(R.id.video_comment);
        helper.addOnClickListener(R.id.iv_pic_comment);
    }

    /**
     * Swaps one URLSpan for a ClickableSpan over the same range with the same flags. Start, end
     * and flags are read first because after removeSpan the builder no longer reports positions
     * for that span.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // split drops trailing empty strings, so both "x/user/42" and "x/user/42/" give 42
                // as the last element.
                String url = urlSpan.getURL();
                String[] urls = url.split("/");
                // Routing is by substring, so a URL containing "user" anywhere, in the host or the
                // path, is treated as a user link and is checked before the other kinds.
                if (url.contains("user")) {
                    // the last path segment of a user link is the user id
                    String userId = urls[urls.length - 1];
                    // Opens the user page with the extracted id and the fixed "designation"
                    // argument.
                    BubbleDynamicActivity.start(mContext, userId, "designation");
                } else {
                    if (url.contains("post")) {

                    } else if (url.contains("bubble")) {

                    } else {
                        if (url.contains("comment")) {

                        }
                    }
                }
            }
        };
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Parses the HTML into spans and copies them into a SpannableStringBuilder, which lets spans
     * be removed and added. Each URLSpan found is then converted by setLinkClickable; text without
     * links comes back with only its formatting.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(1, spannedHtml.length(), URLSpan.class);
        // The span array is collected before the loop, so replacing spans inside it does not
        // change what is iterated.
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }
}
