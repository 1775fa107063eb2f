/*
 * Shows each exchange option as two text lines: the coin price with the item it buys, and the
 * coins the bag already holds against the amount that fills it.
 */
package com.obvotix.egghome.ui.adapter.communicate;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.ExchangeResp;

import java.util.List;

public class ExchangeBagListAdapter extends BaseQuickAdapter<ExchangeResp,BaseViewHolder> {

    public ExchangeBagListAdapter(@Nullable List<ExchangeResp> data) {
        super(R.layout.item_bag_exchage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeResp item) {
        TextView tvName=helper.getView(R.id.tv_name);
        // Values are joined as they are: a sale amount of 100 and the name X give "100金币可兑换X".
        tvName.setText(item.getSale_amount()+"金币可兑换"+item.getName());
        TextView tvNum=helper.getView(R.id.tv_num);
        tvNum.setText("福袋中已有"+item.getCurrent_amount()+"金币，"+item.getFull_amount()+"金币可装满");
    }
}
