/*
 * Binds the user's post comments to rows showing the commenter's round avatar, a centre-cropped
 * post thumbnail, the title, nickname, comment text and time, plus a delete control. Clicks on the
 * delete control reach whatever child click listener the caller set on the adapter.
 */
package com.obvotix.egghome.ui.adapter.user.setting;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.model.UserPostComment;
import com.obvotix.egghome.widget.GlideApp;

public class UserCommentAdapter extends BaseQuickAdapter<UserPostComment, BaseViewHolder> {

    private Context mContext;

    public UserCommentAdapter(Context context) {
        super(R.layout.item_user_comment);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserPostComment item) {
        // Held as Object so the same Glide load call takes either the thumb URL string or this
        // drawable id.
        Object defLink = R.drawable.ic_link_128;
        // A null or empty thumb falls back to the link icon, so the thumbnail slot is never left
        // blank.
        Object thumb = TextUtils.isEmpty(item.getThumb()) ? defLink : item.getThumb();
        GlideApp.with(mContext)
                .asBitmap()
                .circleCrop()
                .load(item.getPic())
                .into((ImageView) helper.getView(R.id.iv_avatar));
        GlideApp.with(mContext)
                .asBitmap()
                .load(thumb)
                .centerCrop()
                .into((ImageView) helper.getView(R.id.iv_thumb));
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_nickname, item.getNickname())
                .setText(R.id.tv_comment, item.getContext())
                .setText(R.id.tv_time, item.getCreate_time());

        // The delete view reports through the adapter's child click callback rather than handling
        // the removal here.
        helper.addOnClickListener(R.id.tv_del);

    }
}
