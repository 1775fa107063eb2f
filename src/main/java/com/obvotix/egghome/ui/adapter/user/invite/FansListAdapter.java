/*
 * Fills fan list rows with a circular avatar, nickname, phone number and activity remark, and
 * colours the remark by the fan's active flag.
 */
package com.obvotix.egghome.ui.adapter.user.invite;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.model.UserFans;
import com.obvotix.egghome.widget.GlideApp;

import java.util.List;

public class FansListAdapter extends BaseQuickAdapter<UserFans,BaseViewHolder>{

    private Context mContext;
    public FansListAdapter(Context context,List<UserFans> list) {
        super(R.layout.item_fans_list, list);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserFans item) {
        GlideApp.with(mContext)
                .load(item.getPic())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.pic_img));
        // The three setText calls chain because each returns the same holder.
        helper.setText(R.id.nickname_text, item.getNickname())
                .setText(R.id.mobile_text, item.getPhone_number())
                .setText(R.id.fans_active_text, item.getActiveRemark());
        TextView text = helper.getView(R.id.fans_active_text);
        // Active fans get the edit_color remark colour, the rest red. Both branches set a colour
        // because recycled rows keep the colour of whatever item they last showed.
        if(item.isActive()){
            text.setTextColor(mContext.getResources().getColor(R.color.edit_color));
        }else {
            text.setTextColor(ContextCompat.getColor(mContext,R.color.red));
        }

    }
}
