/*
 * Binds bounty records into rows with the user's round avatar, nickname and coin reward, plus an
 * info line and timestamp that depend on a display mode set through setType.
 */
package com.obvotix.egghome.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.PackagerResp;
import com.obvotix.egghome.widget.GlideApp;

import java.util.List;

public class BountyAdapter extends BaseQuickAdapter<PackagerResp.ListBean, BaseViewHolder> {

    /**
     * Mode 1 shows the deposited message with open_time, and mode 2 the pending message with
     * create_time; any other value sets neither line.
     */
    private int type = 1;

    public BountyAdapter(@Nullable List<PackagerResp.ListBean> data) {
        super(R.layout.item_bounty_pt, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PackagerResp.ListBean item) {


        GlideApp.with(mContext)
                .load(item.getUsers().getPortrait())
                .circleCrop()
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.iv_photo));
        helper.setText(R.id.tv_name, item.getUsers().getNickname()).setText(R.id.tv_reward, item.getReward() + "金币");
        if (type == 1) {
            helper.setText(R.id.tv_info, "赏金已存入余额").setText(R.id.tv_time, item.getOpen_time().getYyMMddHHmm());
        } else if (type == 2) {
            helper.setText(R.id.tv_info, "赏金正在路上").setText(R.id.tv_time, item.getCreate_time().getYyMMddHHmm());
        }
    }

    /**
     * Only changes the field; rows already bound keep their text until they are bound again.
     */
    public void setType(int type) {
        this.type = type;
    }
}
