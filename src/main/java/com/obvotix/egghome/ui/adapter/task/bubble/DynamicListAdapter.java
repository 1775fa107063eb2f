/*
 * Renders a user's activity feed, in which each entry is a published bubble (one to six images, a
 * video, or text) or a comment or reply on a bubble or an article. convert picks a case by item
 * type and calls initView with exactly one flag set, which fills the avatar, name, time and main
 * content. It then adds the type-specific parts: media covers for published bubbles, and for
 * comments and replies a red-labelled "original" line, plus the answered comment on replies.
 * Bubble and article variants share the comment and reply layouts and differ only in where the
 * original line's text comes from.
 */
package com.obvotix.egghome.ui.adapter.task.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.bean.bubble.DynamicAllResp;
import com.obvotix.egghome.bean.bubble.DynamicListItem;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.GlideRoundTransformCenterCrop;

import java.util.List;

public class DynamicListAdapter extends BaseMultiItemQuickAdapter<DynamicListItem, BaseViewHolder> {

    public DynamicListAdapter(Context context, List<DynamicListItem> data) {
        super(data);
        // mContext is the inherited adapter context, read by every Glide load and by
        // setDrawableRight.
        mContext = context;
        addItemType(DynamicListItem.BUBBLE_PUBLISH_ONE_IMG, R.layout.item_dynamic_bubble_img_one);
        addItemType(DynamicListItem.BUBBLE_PUBLISH_TWO_IMG, R.layout.item_dynamic_bubble_img_two);
        addItemType(DynamicListItem.BUBBLE_PUBLISH_THREE_IMG, R.layout.item_dynamic_bubble_img_three);
        addItemType(DynamicListItem.BUBBLE_PUBLISH_FOUR_IMG, R.layout.item_dynamic_bubble_img_four);
        addItemType(DynamicListItem.BUBBLE_PUBLISH_FIVE_IMG, R.layout.item_dynamic_bubble_img_five);
        addItemType(DynamicListItem.BUBBLE_PUBLISH_SIX_IMG, R.layout.item_dynamic_bubble_img_six);
        addItemType(DynamicListItem.BUBBLE_PUBLISH_VIDEO, R.layout.item_dynamic_bubble_video);
        addItemType(DynamicListItem.BUBBLE_PUBLISH_TEXT, R.layout.item_dynamic_bubble_text);
        // The bubble and article comment types share one layout, and the two reply types share
        // another; the convert case, not the layout, decides which data fills it.
        addItemType(DynamicListItem.BUBBLE_COMMENT, R.layout.item_dynamic_comment);
        addItemType(DynamicListItem.ARTICLE_COMMENT, R.layout.item_dynamic_comment);
        addItemType(DynamicListItem.BUBBLE_REPLY, R.layout.item_dynamic_reply);
        addItemType(DynamicListItem.ARTICLE_REPLY, R.layout.item_dynamic_reply);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListItem item) {
        DynamicAllResp.ListBean listBean = item.getListBean();

        // Each case passes exactly one true flag to initView: publish types fill tv_content from
        // the bubble's thought, comment types from the comment text, and reply types from the
        // reply text.
        switch (helper.getItemViewType()) {
            case DynamicListItem.BUBBLE_PUBLISH_ONE_IMG:
                initView(helper, listBean, true, false, false);
                // Image cases load images 0 to N-1 of the bubble into iv1 to ivN, so the bubble's
                // image list must hold at least N entries or List.get throws.
                showImg(helper, listBean.getBubble().getImages().get(0).getCover(), R.id.iv1);
                break;

            case DynamicListItem.BUBBLE_PUBLISH_TWO_IMG:
                initView(helper, listBean, true, false, false);
                showImg(helper, listBean.getBubble().getImages().get(0).getCover(), R.id.iv1);
                showImg(helper, listBean.getBubble().getImages().get(1).getCover(), R.id.iv2);
                break;

            case DynamicListItem.BUBBLE_PUBLISH_THREE_IMG:
                initView(helper, listBean, true, false, false);
                showImg(helper, listBean.getBubble().getImages().get(0).getCover(), R.id.iv1);
                showImg(helper, listBean.getBubble().getImages().get(1).getCover(), R.id.iv2);
                showImg(helper, listBean.getBubble().getImages().get(2).getCover(), R.id.iv3);
                break;

            case DynamicListItem.BUBBLE_PUBLISH_FOUR_IMG:
                initView(helper, listBean, true, false, false);
                showImg(helper, listBean.getBubble().getImages().get(0).getCover(), R.id.iv1);
                showImg(helper, listBean.getBubble().getImages().get(1).getCover(), R.id.iv2);
                showImg(helper, listBean.getBubble().getImages().get(2).getCover(), R.id.iv3);
                showImg(helper, listBean.getBubble().getImages().get(3).getCover(), R.id.iv4);
                break;

            case DynamicListItem.BUBBLE_PUBLISH_FIVE_IMG:
                initView(helper, listBean, true, false, false);
                showImg(helper, listBean.getBubble().getImages().get(0).getCover(), R.id.iv1);
                showImg(helper, listBean.getBubble().getImages().get(1).getCover(), R.id.iv2);
                showImg(helper, listBean.getBubble().getImages().get(2).getCover(), R.id.iv3);
                showImg(helper, listBean.getBubble().getImages().get(3).getCover(), R.id.iv4);
                showImg(helper, listBean.getBubble().getImages().get(4).getCover(), R.id.iv5);
                break;

            case DynamicListItem.BUBBLE_PUBLISH_SIX_IMG:
                initView(helper, listBean, true, false, false);
                showImg(helper, listBean.getBubble().getImages().get(0).getCover(), R.id.iv1);
                showImg(helper, listBean.getBubble().getImages().get(1).getCover(), R.id.iv2);
                showImg(helper, listBean.getBubble().getImages().get(2).getCover(), R.id.iv3);
                showImg(helper, listBean.getBubble().getImages().get(3).getCover(), R.id.iv4);
                showImg(helper, listBean.getBubble().getImages().get(4).getCover(), R.id.iv5);
                showImg(helper, listBean.getBubble().getImages().get(5).getCover(), R.id.iv6);
                break;

            case DynamicListItem.BUBBLE_PUBLISH_VIDEO:
                initView(helper, listBean, true, false, false);
                // Only the cover frame of the video is shown, center-cropped, with a video
                // placeholder; item.getListBean() is the same entry as listBean.
                GlideApp.with(mContext)
                        .asBitmap()
                        .load(item.getListBean().getBubble().getVideo().getCover())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .centerCrop()
                        .placeholder(R.drawable.ic_placeholder_video)
                        .into((ImageView) helper.getView(R.id.iv_video));
                break;

            case DynamicListItem.BUBBLE_PUBLISH_TEXT:
                initView(helper, listBean, true, false, false);
                break;

            // For a bubble comment, the original line names the bubble's author and thought;
            // passing isReply false skips the answered-comment line.
            case DynamicListItem.BUBBLE_COMMENT:
                initView(helper, listBean, false, true, false);
                showCommentOrReplyBubbleData(false, helper, listBean);
                break;

            case DynamicListItem.ARTICLE_COMMENT:
                initView(helper, listBean, false, true, false);
                listBean.getPost().getCode();
                showCommentOrReplyArticleData(false, helper, listBean);
                break;

            // In reply rows tv_content holds the reply (set by initView), tv_comment holds the
            // comment it answers, and tv_original holds the bubble or article.
            case DynamicListItem.BUBBLE_REPLY:
                initView(helper, listBean, false, false, true);
                showCommentOrReplyBubbleData(true, helper, listBean);
                break;

            case DynamicListItem.ARTICLE_REPLY:
                initView(helper, listBean, false, false, true);
                showCommentOrReplyArticleData(true, helper, listBean);
                break;
        }

        // These registrations run after binding for every type, so taps on images and the video
        // cover reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.iv1);
        helper.addOnClickListener(R.id.iv2);
        helper.addOnClickListener(R.id.iv3);
        helper.addOnClickListener(R.id.iv4);
        helper.addOnClickListener(R.id.iv5);
        helper.addOnClickListener(R.id.iv6);
        helper.addOnClickListener(R.id.iv_video);
    }

    /**
     * Builds "【原文】" followed by content and colors the first four characters, which are exactly
     * the bracketed label, with #F53838. SPAN_INCLUSIVE_INCLUSIVE lets text inserted at either
     * edge of the label take the color too.
     */
    public void showArticle(TextView textView, String content) {
        String[] strings = new String[]{"【原文】", content};
        SpannableStringBuilder ssb = new SpannableStringBuilder(strings[0] + strings[1]);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#F53838")), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
    }

    /**
     * Fills tv_original with the bubble's author and thought and, when isReply is true, tv_comment
     * with the answered comment.
     */
    public void showCommentOrReplyBubbleData(boolean isReply, BaseViewHolder helper, DynamicAllResp.ListBean listBean) {
        TextView tvOriginal = helper.getView(R.id.tv_original);

        String bubbleName = listBean.getBubble().getUser().getNickname();
        // A null or empty thought becomes an empty string, so the line never ends in the text
        // "null".
        String bubbleDesc = "";
        if (!TextUtils.isEmpty(listBean.getBubble().getThought())) {
            bubbleDesc = listBean.getBubble().getThought();
        }

        // The label's red comes from a font tag because the whole line goes through Html.fromHtml.
        // The nickname and thought are appended as they are, so any markup in them is parsed too.
        // For example, nickname Ann and thought hi give the red label followed by "Ann: hi".
        StringBuilder builder = new StringBuilder("<font color=\"#F53838\">【原文】</font>");
        builder.append(bubbleName + ": ");
        builder.append(bubbleDesc);

        // The two-argument fromHtml exists only from API 24 (N), so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvOriginal.setText(Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvOriginal.setText(Html.fromHtml(builder.toString()));
        }

        // getTypeX picks the trailing icon: "image" or "video" sets one, and any other value makes
        // no icon call.
        if ("image".equals(listBean.getBubble().getTypeX())) {
            setDrawableRight(tvOriginal, R.drawable.ic_dynamic_image);
        } else if ("video".equals(listBean.getBubble().getTypeX())) {
            setDrawableRight(tvOriginal, R.drawable.ic_dynamic_video);
        }

        if (isReply) {
            TextView comment = helper.getView(R.id.tv_comment);
            // For replies, getComment is the comment being answered, and its author and text go
            // into tv_comment, with empty text turned into "" as above.
            String commentName = listBean.getComment().getUser().getNickname();
            String commentDesc = "";
            if (!TextUtils.isEmpty(listBean.getComment().getContext())) {
                commentDesc = listBean.getComment().getContext();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                comment.setText(Html.fromHtml(commentName + ": " + commentDesc, Html.FROM_HTML_MODE_LEGACY));
            } else {
                comment.setText(Html.fromHtml(commentName + ": " + commentDesc));
            }

            // The answered comment's getFiles value picks the media icon, following the same rule
            // as the bubble type.
            if ("image".equals(listBean.getComment().getFiles())) {
                setDrawableRight(comment, R.drawable.ic_dynamic_image);
            } else if ("video".equals(listBean.getComment().getFiles())) {
                setDrawableRight(comment, R.drawable.ic_dynamic_video);
            }
        }
    }

    /**
     * Mirrors the bubble variant, but the original line shows a fixed label and the article title
     * instead of an author and thought.
     */
    public void showCommentOrReplyArticleData(boolean isReply, BaseViewHolder helper, DynamicAllResp.ListBean listBean) {
        // Only the article variant registers tv_original as a clickable child, so taps on this
        // line reach the child-click listener.
        helper.addOnClickListener(R.id.tv_original);

        TextView tvOriginal = helper.getView(R.id.tv_original);
        String articleName = "文章";
        String articleTitle = listBean.getPost().getTitle();

        StringBuilder builder = new StringBuilder("<font color=\"#F53838\">【原文】</font>");
        builder.append(articleName + ": ");
        builder.append(articleTitle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvOriginal.setText(Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvOriginal.setText(Html.fromHtml(builder.toString()));
        }

        // Posts of type text_image or albums both count as image content; video posts get the
        // video icon.
        if ("text_image".equals(listBean.getPost().getType()) || "albums".equals(listBean.getPost().getType())) {
            setDrawableRight(tvOriginal, R.drawable.ic_dynamic_image);
        } else if ("video".equals(listBean.getPost().getType())) {
            setDrawableRight(tvOriginal, R.drawable.ic_dynamic_video);
        }

        if (isReply) {
            TextView comment = helper.getView(R.id.tv_comment);
            String commentName = listBean.getComment().getUser().getNickname();
            String commentDesc = "";
            if (!TextUtils.isEmpty(listBean.getComment().getContext())) {
                commentDesc = listBean.getComment().getContext();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                comment.setText(Html.fromHtml(commentName + ": " + commentDesc, Html.FROM_HTML_MODE_LEGACY));
            } else {
                comment.setText(Html.fromHtml(commentName + ": " + commentDesc));
            }

            if ("image".equals(listBean.getComment().getFiles())) {
                setDrawableRight(comment, R.drawable.ic_dynamic_image);
            } else if ("video".equals(listBean.getComment().getFiles())) {
                setDrawableRight(comment, R.drawable.ic_dynamic_video);
            }
        }
    }

    private void showImg(BaseViewHolder helper, String path, int id) {
        GlideApp.with(mContext)
                .asBitmap()
                .load(path)
                .transform(new GlideRoundTransformCenterCrop(0))
                .placeholder(R.drawable.ic_placeholder_img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into((ImageView) helper.getView(id));
    }

    /**
     * Binds the header and the main content line. The three flags choose which object supplies
     * tv_content: the bubble's thought, the comment's text or the reply's text. The object picked
     * by the set flag must be non-null, because its getter is called without a check.
     */
    private void initView(BaseViewHolder helper, DynamicAllResp.ListBean listBean, boolean isBubble, boolean isComment, boolean isReply) {
        GlideApp.with(mContext)
                .asBitmap()
                .load(listBean.getUser().getPortrait())
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_placeholder_img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into((ImageView) helper.getView(R.id.iv_photo));

        helper.setText(R.id.tv_name, listBean.getUser().getNickname());
        // A null or empty time is replaced by an empty string, so a recycled row is cleared
        // instead of keeping the previous item's time.
        if (TextUtils.isEmpty(listBean.getTime())) {
            helper.setText(R.id.tv_time, "");
        } else {
            helper.setText(R.id.tv_time, listBean.getTime());
        }

        // tv_content is set visible or gone in every branch because holders are reused across
        // items with and without text.
        if (isBubble) {
            if (!TextUtils.isEmpty(listBean.getBubble().getThought())) {
                TextView textView = helper.getView(R.id.tv_content);
                textView.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textView.setText(Html.fromHtml(listBean.getBubble().getThought(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textView.setText(Html.fromHtml(listBean.getBubble().getThought()));
                }
                textView.setText(Html.fromHtml(listBean.getBubble().getThought()));
            } else {
                TextView textView = helper.getView(R.id.tv_content);
                textView.setVisibility(View.GONE);
            }
        }
        if (isComment) {
            if (!TextUtils.isEmpty(listBean.getComment().getContext())) {
                TextView textView = helper.getView(R.id.tv_content);
                textView.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textView.setText(Html.fromHtml(listBean.getComment().getContext(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textView.setText(Html.fromHtml(listBean.getComment().getContext()));
                }
            } else {
                TextView textView = helper.getView(R.id.tv_content);
                textView.setVisibility(View.GONE);
            }
            // The media icon follows the text: a getFiles value of "video" or "image" puts the
            // matching icon to the right of tv_content.
            if ("video".equals(listBean.getComment().getFiles())) {
                TextView tvContent = helper.getView(R.id.tv_content);
                setDrawableRight(tvContent, R.drawable.ic_dynamic_video);
            } else if ("image".equals(listBean.getComment().getFiles())) {
                TextView tvContent = helper.getView(R.id.tv_content);
                setDrawableRight(tvContent, R.drawable.ic_dynamic_image);
            }
        }
        if (isReply) {
            if (!TextUtils.isEmpty(listBean.getReply().getContext())) {
                TextView textView = helper.getView(R.id.tv_content);
                textView.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textView.setText(Html.fromHtml(listBean.getReply().getContext(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textView.setText(Html.fromHtml(listBean.getReply().getContext()));
                }
            } else {
                TextView textView = helper.getView(R.id.tv_content);
                textView.setVisibility(View.GONE);
            }

            // Reply media uses the same rule, reading getFiles from the reply instead of the
            // comment.
            if ("video".equals(listBean.getReply().getFiles())) {
                TextView tvContent = helper.getView(R.id.tv_content);
                setDrawableRight(tvContent, R.drawable.ic_dynamic_video);
            } else if ("image".equals(listBean.getReply().getFiles())) {
                TextView tvContent = helper.getView(R.id.tv_content);
                setDrawableRight(tvContent, R.drawable.ic_dynamic_image);
            }
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's current bounds, so they are first set to its
     * minimum size; otherwise the drawable has empty bounds. Passing null for the other three
     * sides clears any left, top or bottom drawable on the view.
     */
    private void setDrawableRight(TextView textView, int img) {
        Drawable drawable = ContextCompat.getDrawable(mContext, img);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }
}
