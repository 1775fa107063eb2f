/*
 * Renders message rows with a round sender picture, a nickname, the content and a creation time
 * string, falling back to the launcher icon and a fixed anonymous name when sender data is absent.
 */
package com.obvotix.egghome.ui.adapter.user.message;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.model.Message;
import com.obvotix.egghome.widget.GlideApp;

public class MessageAdapter extends BaseQuickAdapter<Message,BaseViewHolder>{

    private Context mContext;
    public MessageAdapter(Context context) {
        super(R.layout.item_message);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        // Typed as Object so Glide can load either the sender's picture or a drawable resource id.
        Object pic = item.getSenderPic();
        // System messages, and messages whose sender is null or 0, show the app launcher icon
        // instead of a sender picture.
        if("sys".equals(item.getType()) || item.getSender() == null || item.getSender()==0)
            pic = R.mipmap.ic_launcher;
        GlideApp.with(mContext)
                .asBitmap()
                .load(pic)
                .circleCrop()
                .into((ImageView) helper.getView(R.id.pic_img));
        String nickName = item.getSenderNickName();
        // A null or empty nickname shows the anonymous placeholder rather than a blank field.
        if(TextUtils.isEmpty(nickName))
            nickName = "匿名";
        helper.setText(R.id.nickname_text, nickName);
        helper.setText(R.id.context_text, item.getContext());
        helper.setText(R.id.time_text, item.getCreate_time_str());
    }
}
