/*
 * Binds one conversation row per entry: the receiver's nickname, the latest message and its time
 * as text, the receiver's portrait loaded through Glide with rounded corners, and an unread marker
 * that shows only when the entry's notice count is positive.
 */
package com.obvotix.egghome.ui.adapter.communicate;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.App;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.CommunicateListResp;
import com.obvotix.egghome.widget.GlideApp;

import java.util.List;

public class CommunicateAdapter extends BaseQuickAdapter<CommunicateListResp.ListBean,BaseViewHolder> {


    public CommunicateAdapter(@Nullable List<CommunicateListResp.ListBean> data) {
        super(R.layout.item_list_communicate, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, CommunicateListResp.ListBean item) {
        helper.setText(R.id.tv_name,item.getReceiver().getNickname())
                .setText(R.id.tv_info,item.getMsg())
                .setText(R.id.tv_time,item.getTime());
        // FitCenter scales the bitmap first and RoundedCorners then rounds that result with a 10
        // pixel radius.
        GlideApp.with(App.getContext()).asBitmap().load(item.getReceiver().getPortrait())
                .transform(new MultiTransformation(new FitCenter(), new RoundedCorners(10)))
                .into((ImageView) helper.getView(R.id.iv_photo));
        // Both branches set visibility because row views are reused: a count of 3 shows the
        // marker, while 0 or a negative count hides it.
        if (item.getNotice_number()>0){
            helper.getView(R.id.tv_isread).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.tv_isread).setVisibility(View.GONE);
        }


    }
}
