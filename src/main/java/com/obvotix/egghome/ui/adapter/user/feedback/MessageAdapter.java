/*
 * Shows a feedback chat as a list of QuesitionMessage rows, each drawn with one of four layouts
 * picked by its item type: text or image, sent by the user or by the other side. convert fills the
 * content by type, then the time, the round avatar and the sending-state indicators, which every
 * layout shares. getPosition lets callers find a message object's row, for example to refresh it
 * after its send status changes.
 */
package com.obvotix.egghome.ui.adapter.user.feedback;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.QuesitionMessageResp;
import com.obvotix.egghome.bean.QuesitionMessage;
import com.obvotix.egghome.widget.GlideApp;

import java.util.List;

public class MessageAdapter extends BaseMultiItemQuickAdapter<QuesitionMessage,BaseViewHolder> {

    private Context mContext;
    /**
     * Avatar URLs fixed at construction: the user's one is shown beside messages where isMe() is
     * true, the service's one beside all others.
     */
    private String mUserAvatar;
    private String mServiceAvatar;

    public MessageAdapter(Context context,List<QuesitionMessage> data,String userAvatar,String serviceAvatar) {
        super(data);
        mContext = context;
        mUserAvatar =userAvatar;
        mServiceAvatar =serviceAvatar;
        addItemType(QuesitionMessage.TYPE_TEXT_ME, R.layout.item_contact_text_me);//自己的纯文字消息
        addItemType(QuesitionMessage.TYPE_TEXT_OTHER, R.layout.item_contact_text_other);//对方的纯文字消息
        addItemType(QuesitionMessage.TYPE_IMAGE_ME, R.layout.item_contact_image_me);//自己的图片消息
        addItemType(QuesitionMessage.TYPE_IMAGE_OTHER, R.layout.item_contact_image_other);//对方的图片消息
    }

    @Override
    protected void convert(BaseViewHolder helper, QuesitionMessage item) {
        QuesitionMessageResp.Message msg =item.getMessage();
        // The view type comes from the item type registered with addItemType above, so each case
        // can rely on the views of its own layout.
        switch (helper.getItemViewType()) {
            case QuesitionMessage.TYPE_TEXT_ME:
                helper.setText(R.id.tv_content, msg.getContext());
                // Only the user's own messages register child clicks on their content; messages
                // from the other side are display only.
                helper.addOnClickListener(R.id.tv_content);
                break;
            case QuesitionMessage.TYPE_TEXT_OTHER:
                helper.setText(R.id.tv_content, msg.getContext());
                break;
            case QuesitionMessage.TYPE_IMAGE_ME:
                // For image messages the message context holds the image source, which Glide loads
                // in place of text.
                Glide.with(mContext)
                        .load(msg.getContext())
                        .into((ImageView) helper.getView(R.id.iv_pic));
                helper.addOnClickListener(R.id.iv_pic);
                break;
            case QuesitionMessage.TYPE_IMAGE_OTHER:
                Glide.with(mContext)
                        .load(msg.getContext())
                        .into((ImageView) helper.getView(R.id.iv_pic));
                break;
            default:
                break;
        }
        // Every layout must contain tv_time, iv_avatar, pb_send_loading and iv_send_error, because
        // the code from here on runs for all four types.
        helper.setText(R.id.tv_time, msg.getTime());
        Log.i("消息测试>>>>",""+msg.isMe()+msg.isStatusNormal()+msg.getUsers()+msg.getContext()+msg.getType()+msg.getReplied_users()+msg.getStatus());
        //Glide显示头像
        GlideApp.with(mContext)
                .asBitmap()
                .circleCrop()
                .load(msg.isMe()?mUserAvatar:mServiceAvatar)
                .into((ImageView) helper.getView(R.id.iv_avatar));
        //显示发送状态
        helper.setGone(R.id.pb_send_loading, msg.isStatusLoading())
                .setGone(R.id.iv_send_error, msg.isStatusError());
    }

    /**
     * Scans from the last row back to the first and compares by reference, so an equal but
     * different object is not found. With five rows and the target at index 3 it checks 4, then
     * returns 3; an empty list or no match gives -1.
     */
    public int getPosition(QuesitionMessage messageInfo) {
        List<QuesitionMessage> infos = getData();
        if (!infos.isEmpty()) {
            int size = infos.size();
            for (int i = size - 1; i >= 0; i--) {
                if (messageInfo == infos.get(i)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
