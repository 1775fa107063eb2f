/*
 * Lists CashCard items in item_wallet rows and shows only each card's name in the cash_money view.
 * It keeps no Context and loads no images, and a null list is accepted as the library's empty
 * data.
 */
package com.obvotix.egghome.ui.adapter.user.wallet;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.model.CashCard;

import java.util.List;

public class WalletAdapter extends BaseQuickAdapter<CashCard, BaseViewHolder> {

    public WalletAdapter(@Nullable List<CashCard> data) {
        super(R.layout.item_wallet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CashCard item) {
        helper.setText(R.id.cash_money,item.getName());
    }
}
