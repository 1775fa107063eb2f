/*
 * Renders bubble entries in a multi-type list where each item's type selects one of eight layouts:
 * a grid of one to six images, a video cover, or text only. convert first hides the author and
 * topic views and fills the HTML description through initCommenView, then loads whatever images or
 * video cover that layout holds. Descriptions pass through getClickableHtml, which swaps each link
 * for a ClickableSpan so that tapping a user link opens BubbleDynamicActivity.
 */
package com.obvotix.egghome.ui.adapter.task.bubble;

import android.content.Context;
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
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.bean.bubble.BubbleCommentTopListItem;
import com.obvotix.egghome.bean.bubble.GetDriftResult;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleDynamicActivity;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.GlideRoundTransformCenterCrop;

import java.util.List;

public class BubbleCommentTopListAdapter extends BaseMultiItemQuickAdapter<BubbleCommentTopListItem, BaseViewHolder> {

    public BubbleCommentTopListAdapter(Context context, List<BubbleCommentTopListItem> datas) {
        // The registrations below map each item type to the layout that BaseMultiItemQuickAdapter
        // inflates for rows of that type.
        super(datas);
        // mContext is not declared in this class, so this assigns the field inherited from the
        // adapter base class; the Glide loads and link clicks use it.
        mContext = context;
        // item types: 1-6 images, 7 video, 8 text
        addItemType(BubbleCommentTopListItem.ONE_IMG, R.layout.item_bubble_img_one);
        addItemType(BubbleCommentTopListItem.TWO_IMG, R.layout.item_bubble_img_two);
        addItemType(BubbleCommentTopListItem.THREE_IMG, R.layout.item_bubble_img_three);
        addItemType(BubbleCommentTopListItem.FOUR_IMG, R.layout.item_bubble_img_four);
        addItemType(BubbleCommentTopListItem.FIVE_IMG, R.layout.item_bubble_img_five);
        addItemType(BubbleCommentTopListItem.SIX_IMG, R.layout.item_bubble_img_six);
        addItemType(BubbleCommentTopListItem.VIDEO, R.layout.item_bubble_video);
        addItemType(BubbleCommentTopListItem.TEXT, R.layout.item_bubble_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, BubbleCommentTopListItem item) {

        GetDriftResult listBean = item.getListBean();
        // Shared views are reset before the type-specific media, so every layout starts with the
        // author, nickname, bottom bar and topic hidden.
        initCommenView(helper, listBean);

        // Child click ids are registered for every row type, so taps on the topic, comment, like,
        // avatar and image slots reach the adapter's item-child listener.
        helper.addOnClickListener(R.id.tv_topic);
        helper.addOnClickListener(R.id.iv_comment);
        helper.addOnClickListener(R.id.iv_zan);
        helper.addOnClickListener(R.id.iv_photo);

        helper.addOnClickListener(R.id.iv1);
        helper.addOnClickListener(R.id.iv2);
        helper.addOnClickListener(R.id.iv3);
        helper.addOnClickListener(R.id.iv4);
        helper.addOnClickListener(R.id.iv5);
        helper.addOnClickListener(R.id.iv6);

        // getItemViewType is the item type chosen for this row. Each image case loads exactly that
        // many images, so the item's image list must hold at least that many entries; for example,
        // FOUR_IMG reads indices 0 to 3.
        switch (helper.getItemViewType()) {
            case BubbleCommentTopListItem.ONE_IMG:
                showImg(helper, listBean, 0, R.id.iv1);
                break;
            case BubbleCommentTopListItem.TWO_IMG:
                showImg(helper, listBean, 0, R.id.iv1);
                showImg(helper, listBean, 1, R.id.iv2);
                break;
            case BubbleCommentTopListItem.THREE_IMG:
                showImg(helper, listBean, 0, R.id.iv1);
                showImg(helper, listBean, 1, R.id.iv2);
                showImg(helper, listBean, 2, R.id.iv3);
                break;
            case BubbleCommentTopListItem.FOUR_IMG:
                showImg(helper, listBean, 0, R.id.iv1);
                showImg(helper, listBean, 1, R.id.iv2);
                showImg(helper, listBean, 2, R.id.iv3);
                showImg(helper, listBean, 3, R.id.iv4);
                break;
            case BubbleCommentTopListItem.FIVE_IMG:
                showImg(helper, listBean, 0, R.id.iv1);
                showImg(helper, listBean, 1, R.id.iv2);
                showImg(helper, listBean, 2, R.id.iv3);
                showImg(helper, listBean, 3, R.id.iv4);
                showImg(helper, listBean, 4, R.id.iv5);
                break;
            case BubbleCommentTopListItem.VIDEO:
                GlideApp.with(mContext)
                        .asBitmap()
                        .load(item.getListBean().getVideo().getCover())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .centerCrop()
                        .placeholder(R.drawable.ic_placeholder_video)
                        .into((ImageView) helper.getView(R.id.iv));
                break;
            case BubbleCommentTopListItem.TEXT:
                break;
            // SIX_IMG shares the default branch, so any unmatched type also loads six images.
            case BubbleCommentTopListItem.SIX_IMG:
            default:
                showImg(helper, listBean, 0, R.id.iv1);
                showImg(helper, listBean, 1, R.id.iv2);
                showImg(helper, listBean, 2, R.id.iv3);
                showImg(helper, listBean, 3, R.id.iv4);
                showImg(helper, listBean, 4, R.id.iv5);
                showImg(helper, listBean, 5, R.id.iv6);
                break;
        }
    }

    /**
     * Hides the author and topic views on every bind. The thought is shown as clickable HTML only
     * when non-empty, with LinkMovementMethod set after setTextIsSelectable, because
     * setTextIsSelectable installs its own movement method.
     */
    private void initCommenView(BaseViewHolder helper, GetDriftResult listBean) {

        helper.getView(R.id.iv_photo).setVisibility(View.GONE);
        helper.getView(R.id.tv_nickname).setVisibility(View.GONE);
        helper.getView(R.id.ll_bottom_container).setVisibility(View.GONE);
        helper.getView(R.id.tv_topic).setVisibility(View.GONE);

        if(!TextUtils.isEmpty(listBean.getThought())){
            TextView tvDesc = helper.getView(R.id.tv_desc);
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(getClickableHtml(listBean.getThought()));
            tvDesc.setTextIsSelectable(true);
            tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            TextView tvDesc = helper.getView(R.id.tv_desc);
            tvDesc.setVisibility(View.GONE);
        }
    }


    /**
     * Loads the cover of the image at the given position into the view resId, with the rounded
     * center-crop transform and resource disk caching. A position past the end of getImages()
     * throws IndexOutOfBoundsException.
     */
    private void showImg(BaseViewHolder helper, GetDriftResult listBean, int position, int resId) {
        GlideApp.with(mContext)
                .asBitmap()
                .load(listBean.getImages().get(position).getCover())
                .transform(new GlideRoundTransformCenterCrop(0))
                .placeholder(R.drawable.ic_placeholder_img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into((ImageView) helper.getView(resId));
    }


    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and flags. Removal comes only
     * after start, end and flags are read, since a removed span no longer has positions in the
     * builder.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        clickableHtmlBuilder.removeSpan(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = urlSpan.getURL();
                // split discards trailing empty strings, so a link ending in "/user/7/" still
                // gives 7 as the last element.
                String[] urls = url.split("/");
                // Matching is by substring: "user" anywhere in the URL makes it a user link, and
                // that test is checked before the others.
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
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Parses the HTML, copies it into a mutable builder so spans can be swapped, and converts each
     * URLSpan found. The span array is fetched before the loop, so the swaps do not alter what is
     * iterated.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(1, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }
}
