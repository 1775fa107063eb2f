/*
 * Binds each PostReply to one item_comment row; BaseQuickAdapter calls convert for every row it
 * binds, passing a reused view holder. The avatar is loaded through GlideApp with a circular crop
 * and a loading placeholder, and the text fields are filled from the reply. The like icon and
 * count colour reflect whether the reply is already liked. Taps on the like area are only
 * registered here, and the owner's child-click listener on the adapter decides what they do.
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
import com.obvotix.egghome.api.response.model.PostReply;
import com.obvotix.egghome.widget.GlideApp;

import java.util.List;

public class ReplyAdapter extends BaseQuickAdapter<PostReply, BaseViewHolder> {

    private Context mContext;

    public ReplyAdapter(Context context, @Nullable List<PostReply> data) {
        super(R.layout.item_comment, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PostReply item) {
        GlideApp.with(mContext).load(item.getPic()).placeholder(R.drawable.image_loading).circleCrop().dontAnimate().into((ImageView) helper.getView(R.id.iv_avatar));
        // The like count is concatenated into a String so that the CharSequence overload of
        // setText is called; the int overload would read the number as a string resource id.
        helper.setText(R.id.tv_user, item.getNickname())
                .setText(R.id.tv_likeCount, item.getUp_count()+"")
                .setText(R.id.tv_content, item.getContext())
                .setText(R.id.tv_comment_time, item.getCreate_time());
        if(item.getUp()){
            ((ImageView)helper.getView(R.id.iv_btnLike)).setImageResource(R.drawable.ic_like_gray_selected);
            ((TextView)helper.getView(R.id.tv_likeCount)).setTextColor(ContextCompat.getColor(mContext, R.color.red));
        }else {
            ((ImageView)helper.getView(R.id.iv_btnLike)).setImageResource(R.drawable.ic_like_gray);
        }
        helper.addOnClickListener(R.id.ll_up);
    }


}
