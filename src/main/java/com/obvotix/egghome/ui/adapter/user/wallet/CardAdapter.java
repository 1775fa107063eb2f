/*
 * Binds CashCard items to item_cash_card rows, loading each card's icon with Glide and outlining
 * the card whose isSelected flag is set. The outline is drawn only when a row is bound, so callers
 * must change the flags and then refresh the adapter to move the highlight.
 */
package com.obvotix.egghome.ui.adapter.user.wallet;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.model.CashCard;
import com.obvotix.egghome.widget.GlideApp;

import java.util.List;

public class CardAdapter extends BaseQuickAdapter<CashCard, BaseViewHolder> {

    private Context mContext;

    public CardAdapter(Context context,List<CashCard> data) {
        super(R.layout.item_cash_card,data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CashCard item) {
        ImageView img = helper.getView(R.id.cardImg);
        View layoutBorder = helper.itemView.findViewById(R.id.layout_border);
        // Resource id 0 clears the background, so a recycled row that once showed a selected card
        // loses its outline.
        layoutBorder.setBackgroundResource(item.isSelected() ? R.drawable.ic_cash_item_selected : 0);
        GlideApp.with(mContext).load(item.getIcon()).into(img);
    }
}
