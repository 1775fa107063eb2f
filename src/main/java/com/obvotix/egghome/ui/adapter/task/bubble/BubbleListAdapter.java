/*
 * Binds each bubble feed entry to one of eight row layouts chosen by its item type: one to six
 * images, a video cover, or text only. Every row first gets the shared views (avatar, nickname,
 * like and comment counts, optional topic, optional rich-text thought, like icon), and then the
 * type-specific media is loaded with Glide. Taps on child views are registered so the hosting
 * screen can handle them through the adapter's child-click callback. The thought is parsed as
 * HTML, and its links are rewritten into custom click handlers, one of which opens
 * BubbleDynamicActivity for a user id taken from the link.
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
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.bean.bubble.BubbleAllResp;
import com.obvotix.egghome.bean.bubble.BubbleListItem;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleDynamicActivity;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.GlideRoundTransformCenterCrop;

import java.util.List;

public class BubbleListAdapter extends BaseMultiItemQuickAdapter<BubbleListItem, BaseViewHolder> {

    /**
     * mContext is the adapter's inherited context field; it is assigned here because every Glide
     * load and the link click handler read it.
     */
    public BubbleListAdapter(Context context, List<BubbleListItem> data) {
        super(data);

        mContext = context;
        // Each item type maps to its own layout, so the type a BubbleListItem reports decides both
        // which layout is inflated and which case of convert binds it.
        addItemType(BubbleListItem.ONE_IMG, R.layout.item_bubble_img_one);
        addItemType(BubbleListItem.TWO_IMG, R.layout.item_bubble_img_two);
        addItemType(BubbleListItem.THREE_IMG, R.layout.item_bubble_img_three);
        addItemType(BubbleListItem.FOUR_IMG, R.layout.item_bubble_img_four);
        addItemType(BubbleListItem.FIVE_IMG, R.layout.item_bubble_img_five);
        addItemType(BubbleListItem.SIX_IMG, R.layout.item_bubble_img_six);
        addItemType(BubbleListItem.VIDEO, R.layout.item_bubble_video);
        addItemType(BubbleListItem.TEXT, R.layout.item_bubble_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, BubbleListItem item) {
        BubbleAllResp.ListBean listBean = item.getListBean();

        // Shared views are bound before the media switch for every type, including TEXT rows that
        // show no media.
        initCommenView(helper, listBean);
        // Taps on these child views go to the adapter's child-click listener rather than the row
        // click listener, so the screen can tell the topic, comment, like, avatar and each image
        // apart.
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

        // The type sets how many images are loaded: case N loads images 0 to N-1 into iv1 to ivN,
        // so the entry's image list must hold at least N items or List.get throws.
        switch (helper.getItemViewType()) {
            case BubbleListItem.ONE_IMG:
                showImg(helper, listBean, 0, R.id.iv1);
                break;

            case BubbleListItem.TWO_IMG:
                showImg(helper, listBean, 0, R.id.iv1);
                showImg(helper, listBean, 1, R.id.iv2);
                break;

            case BubbleListItem.THREE_IMG:
                showImg(helper, listBean, 0, R.id.iv1);
                showImg(helper, listBean, 1, R.id.iv2);
                showImg(helper, listBean, 2, R.id.iv3);
                break;

            case BubbleListItem.FOUR_IMG:
                showImg(helper, listBean, 0, R.id.iv1);
                showImg(helper, listBean, 1, R.id.iv2);
                showImg(helper, listBean, 2, R.id.iv3);
                showImg(helper, listBean, 3, R.id.iv4);
                break;

            case BubbleListItem.FIVE_IMG:
                showImg(helper, listBean, 0, R.id.iv1);
                showImg(helper, listBean, 1, R.id.iv2);
                showImg(helper, listBean, 2, R.id.iv3);
                showImg(helper, listBean, 3, R.id.iv4);
                showImg(helper, listBean, 4, R.id.iv5);
                break;

            // Although default sits before VIDEO and TEXT, it runs only for types matching no
            // case, which includes SIX_IMG, and it loads six images.
            default:
                showImg(helper, listBean, 0, R.id.iv1);
                showImg(helper, listBean, 1, R.id.iv2);
                showImg(helper, listBean, 2, R.id.iv3);
                showImg(helper, listBean, 3, R.id.iv4);
                showImg(helper, listBean, 4, R.id.iv5);
                showImg(helper, listBean, 5, R.id.iv6);
                break;

            // Only the video's cover frame is shown, center-cropped, with a video placeholder
            // while it loads.
            case BubbleListItem.VIDEO:
                GlideApp.with(mContext)
                        .asBitmap()
                        .load(item.getListBean().getVideo().getCover())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .centerCrop()
                        .placeholder(R.drawable.ic_placeholder_video)
                        .into((ImageView) helper.getView(R.id.iv));
                break;

            case BubbleListItem.TEXT:
                break;
        }
    }

    /**
     * Fills the views common to all layouts. Each optional view is set visible or gone in both
     * branches because rows are recycled, and a holder last used for an item with a topic or
     * thought would otherwise keep showing it.
     */
    private void initCommenView(BaseViewHolder helper, BubbleAllResp.ListBean listBean) {
        GlideApp.with(mContext)
                .asBitmap()
                .load(listBean.getUser().getPortrait())
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_placeholder_img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into((ImageView) helper.getView(R.id.iv_photo));

        helper.setText(R.id.tv_nickname, listBean.getUser().getNickname());
        // Prefixing an empty string turns the int count into text, for example 12 becomes "12".
        helper.setText(R.id.tv_zan, "" + listBean.getLiked_count());
        helper.setText(R.id.tv_comment, "" + listBean.getComment_count());
        if (listBean.getTopic() != null) {
            helper.getView(R.id.tv_topic).setVisibility(View.VISIBLE);
            // A topic named Food is shown as "# Food #".
            helper.setText(R.id.tv_topic, "# " + listBean.getTopic().getName() + " #");
        } else {
            helper.getView(R.id.tv_topic).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(listBean.getThought())) {
            TextView textView = (TextView) helper.getView(R.id.tv_desc);
            textView.setVisibility(View.VISIBLE);
            textView.setText(getClickableHtml(listBean.getThought()));
            // setTextIsSelectable installs its own movement method, so LinkMovementMethod must be
            // set after it for the rewritten links to receive taps.
            textView.setTextIsSelectable(true);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            TextView textView = (TextView) helper.getView(R.id.tv_desc);
            textView.setVisibility(View.GONE);
        }

        if (listBean.isLiked()) {
            ((ImageView) helper.getView(R.id.iv_zan)).setBackgroundResource(R.drawable.ic_comment_zan_red);
        } else {
            ((ImageView) helper.getView(R.id.iv_zan)).setBackgroundResource(R.drawable.ic_comment_zan_black);
        }
    }

    /**
     * Loads image number position of the entry into the view with the given id; position is
     * zero-based, so position 5 needs a list of six images.
     */
    private void showImg(BaseViewHolder helper, BubbleAllResp.ListBean listBean, int position, int id) {
        GlideApp.with(mContext)
                .asBitmap()
                .load(listBean.getImages().get(position).getCover())
                .transform(new GlideRoundTransformCenterCrop(0))
                .placeholder(R.drawable.ic_placeholder_img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into((ImageView) helper.getView(id));
    }

    /**
     * 处理html中的a标签使其可点击
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        // Start, end and flags are read before the URLSpan is removed, so the new ClickableSpan
        // covers exactly the same characters with the same span behavior.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The last path segment is used as the id: a link ending in /user/42 splits into
                // [..., "user", "42"] and passes "42". The checks run in order on the whole URL,
                // so a URL containing both "user" and "post" takes the user branch.
                String url = urlSpan.getURL();
                String[] split = url.split("/");
                if (url.contains("user")) {
                    BubbleDynamicActivity.start(mContext, split[split.length - 1], "designation");
                } else if (url.contains("post")) {

                } else if (url.contains("bubble")) {

                } else if (url.contains("comment")) {

                }
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        // Removing the URLSpan leaves the ClickableSpan as the only click target on that text, so
        // LinkMovementMethod does not also run the URLSpan's default action of opening the link.
        clickableHtmlBuilder.removeSpan(urlSpan);
    }

    /**
     * 将html中a标签变得可点击
     */
    private CharSequence getClickableHtml(String html) {
        // Html.fromHtml turns anchor tags into URLSpans. The result is copied into a
        // SpannableStringBuilder because the Spanned interface offers no way to add or remove
        // spans.
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // URLSpans overlapping the range from offset 1 to the end of the text are collected and
        // replaced one at a time.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(1, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }

        return clickableHtmlBuilder;
    }
}
