/*
 * Shows profit records as rows with a signed amount, a creation time string and a digest text.
 */
package com.obvotix.egghome.ui.adapter.user.profitDetail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.model.ProfitDetail;

public class ProfitDetailListAdapter extends BaseQuickAdapter<ProfitDetail,BaseViewHolder> {

    public ProfitDetailListAdapter() {
        super(R.layout.item_profit_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProfitDetail item) {
        // A positive amount gets a leading plus sign. Zero prints as is, and a negative amount
        // keeps the minus sign that comes with the number.
        helper.setText(R.id.profit_text, item.getAdd_money() > 0 ?"+"+item.getAdd_money(): ""+item.getAdd_money());
        helper.setText(R.id.date_text,item.getCreate_time_str());
        helper.setText(R.id.remark_text, item.getDigest());
    }
}
