/*
 * Fills each row of the user menu list from a MenuItem: name and tips text, an icon loaded with
 * Glide, a spacer and divider controlled by the item's add_gap flag, and a numeric badge.
 * BaseQuickAdapter calls convert for every bound row and reuses holders, so each view's visibility
 * is set in both branches and nothing is left over from the previously bound item.
 */
package com.obvotix.egghome.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.MenuItem;

import java.util.List;

public class UserMenuAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {

    private Context mContext;
    public UserMenuAdapter(Context context, List<MenuItem> items) {
        super(R.layout.item_user_menu, items);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuItem item) {

        helper.setText(R.id.iv_name, item.getName())
                .setText(R.id.iv_tips, item.getTips());

        Glide.with(mContext).load(item.getIcon()).into((ImageView) helper.getView(R.id.iv_icon));

        if (item.isAdd_gap()) {
            helper.setGone(R.id.gap_view, true)
                    .setGone(R.id.line, true);
        } else {
            helper.setGone(R.id.gap_view, false)
                    .setGone(R.id.line, true);
        }

        // Only a positive count shows the badge, so a count of 3 shows "3", while 0 or a negative
        // count hides tv_num completely with GONE.
        if (item.getNum() > 0) {
            helper.setText(R.id.tv_num, item.getNum()+"");
            helper.getView(R.id.tv_num).setVisibility(View.VISIBLE);
        }
        else {
            helper.getView(R.id.tv_num).setVisibility(View.GONE);
        }
    }
}
