/*
 * Lists packet cards, each showing its coin amount and its expiry day, which is formatted as
 * year-month-day from a millisecond timestamp string.
 */
package com.obvotix.egghome.ui.adapter.communicate;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.PacketCardResp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PacketCardListAdapter extends BaseQuickAdapter<PacketCardResp.ResultBean,BaseViewHolder> {

    public PacketCardListAdapter(@Nullable List<PacketCardResp.ResultBean> data) {
        super(R.layout.item_card_packet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PacketCardResp.ResultBean item) {
        TextView tvNum =helper.getView(R.id.tv_num);
        tvNum.setText(item.getAmount()+"金币");
        // Uses the device's default time zone, so the day shown depends on the zone the device is
        // set to.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date date = new Date();

        // The expire time must be a decimal count of milliseconds since the epoch, so "0" shows as
        // 1970-01-01 in UTC. A null or non-numeric value makes parseLong throw.
        date.setTime(Long.parseLong(item.getExpire_time()));
        String format = sdf.format(date);
        TextView tvTime =helper.getView(R.id.tv_time);
        tvTime.setText(format+"到期");
    }
}
