/*
 * Binds a list of people: each row shows the person's nickname and a portrait that Glide scales to
 * fit and rounds with a 10 pixel radius.
 */
package com.obvotix.egghome.ui.adapter.communicate;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.App;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.CommunicateList;
import com.obvotix.egghome.widget.GlideApp;

import java.util.List;

public class MyApprenticeListAdapter extends BaseQuickAdapter<CommunicateList.ListBean, BaseViewHolder> {
    private Context mContext;

    /**
     * Every row inflates a single layout, which must hold pic_img and nickname_text.
     */
    public MyApprenticeListAdapter(Context context, List<CommunicateList.ListBean> data) {
        super(R.layout.item_myapprentice_list, data);
        mContext = context;
    }

    /**
     * Loading through the application context ties each image request to the app rather than to a
     * screen's lifecycle.
     */
    @Override
    protected void convert(BaseViewHolder helper, CommunicateList.ListBean item) {
        //头像
        GlideApp.with(App.getContext()).asBitmap().load(item.getPortrait())
                .transform(new MultiTransformation<Bitmap>(new FitCenter(), new RoundedCorners(10)))
                .into((ImageView) helper.getView(R.id.pic_img));
        helper.setText(R.id.nickname_text, item.getNickname());
    }
}
