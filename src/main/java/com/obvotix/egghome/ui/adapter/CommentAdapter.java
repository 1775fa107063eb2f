/*
 * Binds comments into rows with a round avatar, author, content, time, like count and reply label,
 * and routes taps on the like area to the adapter's child click listener.
 */
package com.obvotix.egghome.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.model.PostComment;
import com.obvotix.egghome.widget.GlideApp;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<PostComment, BaseViewHolder> {
    private Context mContext;

    public CommentAdapter(Context context, @Nullable List<PostComment> data) {
        super(R.layout.item_comment, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PostComment item) {
        GlideApp.with(mContext)
                .load(item.getPic())
                .placeholder(R.drawable.image_loading)
                .circleCrop()
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.iv_avatar));
        // The reply label includes the count only when it is positive: 3 gives 3回复, and 0 gives
        // just 回复.
        helper.setText(R.id.tv_user, item.getNickname()).setText(R.id.tv_likeCount, item.getUp_count() + "")
                .setText(R.id.tv_content, item.getContext()).setText(R.id.tv_comment_time, item.getCreate_time_str())
                .setText(R.id.tv_replyCount, ((item.getReply_count() > 0) ? item.getReply_count() + "回复" : "回复"));
        // A positive reply count also gets the shaped background; otherwise the background is
        // cleared, so a recycled row does not keep it.
        if (item.getReply_count() > 0) {
            helper.getView(R.id.tv_replyCount).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_replay));
        } else {
            helper.getView(R.id.tv_replyCount).setBackground(null);
        }
        // Comments the user has liked show the selected icon and a red like count.
        if (item.getUp()) {
            ((ImageView) helper.getView(R.id.iv_btnLike)).setImageResource(R.drawable.ic_like_gray_selected);
            ((TextView) helper.getView(R.id.tv_likeCount)).setTextColor(ContextCompat.getColor(mContext, R.color.red));
        } else {
            ((ImageView) helper.getView(R.id.iv_btnLike)).setImageResource(R.drawable.ic_like_gray);
        }
        // Taps on ll_up arrive as child clicks, so whatever listens to the adapter handles the
        // like action.
        helper.addOnClickListener(R.id.ll_up);
    }
}
