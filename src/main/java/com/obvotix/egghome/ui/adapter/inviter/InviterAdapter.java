/*
 * Binds each inviter record to an item_list_inviter row. Glide loads the portrait URL into the
 * avatar, and the time, location and nickname are copied into text views.
 */
package com.obvotix.egghome.ui.adapter.inviter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.InviterListResp;
import com.obvotix.egghome.widget.GlideApp;

import java.util.List;

public class InviterAdapter extends BaseQuickAdapter<InviterListResp.ListBean, BaseViewHolder> {

    private Context mContext;

    public InviterAdapter(Context context, @Nullable List<InviterListResp.ListBean> data) {
        super(R.layout.item_list_inviter, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InviterListResp.ListBean user) {
        GlideApp.with(mContext).load(user.getPortrait()).into((ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_allot_time, user.getTime());
        helper.setText(R.id.tv_addresss, user.getLocation());
        helper.setText(R.id.tv_nickname, user.getNickname());

        // Rows are recycled, so the accept label's visibility is set in both branches. Setting it
        // only on success would leave it showing on a reused row whose record has not succeeded.
        if (user.isSucceed()) {
            ((TextView) helper.getView(R.id.tv_accept)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) helper.getView(R.id.tv_accept)).setVisibility(View.GONE);
        }
    }
}
