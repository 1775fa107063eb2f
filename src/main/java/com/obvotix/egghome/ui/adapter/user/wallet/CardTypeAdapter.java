/*
 * Binds CashType items to item_cash_type rows, showing each type's Glide-loaded icon and its text
 * label, and outlining the entry whose isSelected flag is set. It follows the card adapter's
 * pattern but uses its own selected drawable and adds the label.
 */
package com.obvotix.egghome.ui.adapter.user.wallet;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.bean.CashType;
import com.obvotix.egghome.widget.GlideApp;

import java.util.List;

public class CardTypeAdapter extends BaseQuickAdapter<CashType, BaseViewHolder> {

    private Context mContext;

    public CardTypeAdapter(Context context,List<CashType> data) {
        super(R.layout.item_cash_type,data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CashType item) {
        ImageView img = helper.getView(R.id.cardImg);
        View layoutBorder = helper.itemView.findViewById(R.id.layout_border);
        // Resource id 0 removes the outline, so reused rows keep no highlight from an earlier
        // selection.
        layoutBorder.setBackgroundResource(item.isSelected() ? R.drawable.ic_cash_type_selected : 0);
        GlideApp.with(mContext).load(item.getIcon()).into(img);
        helper.setText(R.id.cash_type_txt,item.getText());
    }
}
