/*
 * Lists lucky bags, each showing its current coin amount, under one bag icon for the whole list
 * chosen by the type string given at construction.
 */
package com.obvotix.egghome.ui.adapter.communicate;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.LuckBagInfo;

import java.util.List;

public class LuckyBagListAdapter extends BaseQuickAdapter<LuckBagInfo.ListBean,BaseViewHolder> {
    /**
     * Fixed for the adapter's lifetime. Only "notFull" and "full" pick an icon, and any other
     * value leaves the layout's own image in place.
     */
    private String type = "";

    public LuckyBagListAdapter(@Nullable List<LuckBagInfo.ListBean> data,String type) {
        super(R.layout.item_lucky_bag, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, LuckBagInfo.ListBean item) {
        if ("notFull".equals(type)){
            ImageView iv=helper.getView(R.id.iv);
            iv.setImageResource(R.drawable.ic_bag_full_not);
        }else if("full".equals(type)){
            ImageView iv=helper.getView(R.id.iv);
            iv.setImageResource(R.drawable.ic_full_bag);
        }
        TextView tv_num = helper.getView(R.id.tv_num);
        // A current amount of 50 shows as "50金币".
        tv_num.setText(item.getCurrent_amount()+"金币");
    }
}
