/*
 * Fills item_cash rows from CashRequest records with a payment icon picked from pay_type, an
 * optional message, the amount with a 元 suffix, the state name and the creation time. Every view
 * in the row is set on each bind.
 */
package com.obvotix.egghome.ui.adapter.user.wallet;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.CashRequest;
import com.obvotix.egghome.widget.GlideApp;

import java.util.List;

public class CashRequestAdapter extends BaseQuickAdapter<CashRequest, BaseViewHolder> {

    private Context mContext;

    public CashRequestAdapter(Context context, List<CashRequest> data) {
        super(R.layout.item_cash,data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CashRequest item) {
        // A switch on a String throws NullPointerException when getPay_type returns null. Any
        // value other than "wechat" or "alipay", including an empty string, gets the mobile-pay
        // icon.
        switch (item.getPay_type()){
            case "wechat":
                GlideApp.with(mContext).load(R.drawable.ic_wxpay).into((ImageView) helper.getView(R.id.type_img));
                break;
            case "alipay":
                GlideApp.with(mContext).load(R.drawable.ic_alipay).into((ImageView) helper.getView(R.id.type_img));
                break;
            default:
                GlideApp.with(mContext).load(R.drawable.ic_mobilepay).into((ImageView) helper.getView(R.id.type_img));
                break;
        }
        // In this library, setGone shows the view when the flag is true and hides it as GONE
        // otherwise, so the message row appears only for a non-empty message.
        helper.setGone(R.id.msg_text,!TextUtils.isEmpty(item.getMsg()));
        // String concatenation turns the amount into text before the 元 suffix is added, so the
        // shown form follows getMoney's own string conversion.
        helper.setText(R.id.msg_text,item.getMsg())
                .setText(R.id.money_text,item.getMoney()+"元")
                .setText(R.id.state_name_text,item.getStateName())
                .setText(R.id.create_time_text,item.getCreate_time());
    }
}
