/*
 * Renders a chat log as a mixed list of system lines and text, image, red-packet and lucky-bag
 * bubbles. The constructor registers one layout per DialogList type, and the base adapter inflates
 * each row from its item's type. convert then switches on that same view type and fills the views
 * from the log entry the item wraps. Bubbles for the user's own messages show the user's photo,
 * read from preferences once at construction, and the other party's bubbles show the portrait
 * passed in. Image bubbles treat the entry's context string as an image address, and text bubbles
 * show it as text.
 */
package com.obvotix.egghome.ui.adapter.communicate;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.App;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.CommunicateLogsResp;
import com.obvotix.egghome.bean.DialogList;
import com.obvotix.egghome.utils.PreferenceUtils;
import com.obvotix.egghome.widget.GlideApp;

import java.util.List;

public class DialogAdapter extends BaseMultiItemQuickAdapter<DialogList,BaseViewHolder> {


    /**
     * Read only in the constructor, so a photo stored to preferences later appears only in a newly
     * built adapter.
     */
    private String myPhoto;
    /**
     * Avatar address used for every bubble from the other party.
     */
    private String portrait;

    public DialogAdapter(List<DialogList> data,String portrait) {
        super(data);
        // Empty string when nothing is stored under this key.
        myPhoto = PreferenceUtils.getPrefString(App.getContext(), "ottapp_u_s_e_r_photo", "");
        this.portrait=portrait;
        // Each layout must hold the view ids that the matching case in convert looks up, such as
        // tv_time and iv_photo for the bubble types.
        addItemType(DialogList.TYPE_SYS, R.layout.item_dialog_sys);
        addItemType(DialogList.TYPE_ME_TEXT, R.layout.item_dialog_text_me);
        addItemType(DialogList.TYPE_ME_IMG, R.layout.item_dialog_img_me);
        addItemType(DialogList.TYPE_ME_PICKET, R.layout.item_dialog_picket_me);
        addItemType(DialogList.TYPE_OTHER_TEXT, R.layout.item_dialog_text_other);
        addItemType(DialogList.TYPE_OTHER_IMG, R.layout.item_dialog_img_other);
        addItemType(DialogList.TYPE_OTHER_PICKET, R.layout.item_dialog_picket_other);
        addItemType(DialogList.TYPE_IMG_ADD, R.layout.item_dialog_img_me_add);
        addItemType(DialogList.TYPE_ME_LUCKY_BAG, R.layout.item_dialog_lucky_bag_me);
        addItemType(DialogList.TYPE_OTHER_LUCKY_BAG, R.layout.item_dialog_lucky_bag_other);
    }

    @Override
    protected void convert(BaseViewHolder helper, DialogList item) {
        // Every case reads from this entry, and the picket cases also read its picket object's
        // status.
        CommunicateLogsResp.ListBean data = item.getData();
        switch (helper.getItemViewType()) {
            case DialogList.TYPE_ME_TEXT:
                helper.setText(R.id.tv_time, data.getTime());
                helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_message, data.getContext());
                GlideApp.with(App.getContext()).asBitmap().load(myPhoto)
                        .transform(new MultiTransformation<Bitmap>(new FitCenter(), new RoundedCorners(8)))
                        .into((ImageView) helper.getView(R.id.iv_photo));
                break;
            // An added image is bound exactly like the user's own image bubble, but from its own
            // layout.
            case DialogList.TYPE_ME_IMG:
            case DialogList.TYPE_IMG_ADD:
                helper.setText(R.id.tv_time, data.getTime());
                // An empty or null time hides the row; the else branch is needed so that a reused
                // view shows it again.
                if (TextUtils.isEmpty(data.getTime())){
                    helper.getView(R.id.tv_time).setVisibility(View.GONE);
                }else{
                    helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                }
                // For image bubbles the context field holds the picture address, and no request is
                // made when it is empty.
                if (!TextUtils.isEmpty(data.getContext())){
                GlideApp.with(App.getContext()).load(data.getContext()).into((ImageView) helper.getView(R.id.iv_messagePhoto));}
                GlideApp.with(App.getContext()).asBitmap().load(myPhoto)
                        .transform(new MultiTransformation<Bitmap>(new FitCenter(), new RoundedCorners(10)))
                        .into((ImageView) helper.getView(R.id.iv_photo));
                break;
            case DialogList.TYPE_ME_PICKET:
                helper.setText(R.id.tv_time, data.getTime());
                helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                // The status picks the label, the bubble background and the icon: "await" gets the
                // unclaimed look, while "opened" and "expired" both get the claimed label and the
                // open-packet images.
                if ("await".equals(data.getPicket().getStatus())){
                    helper.setText(R.id.hb_state, "领取红包");
                    helper.setBackgroundRes(R.id.ll_hb, R.drawable.bg_dialog_item_hb);
                    helper.getView(R.id.iv_messagePhoto).setBackgroundResource(R.drawable.ic_red_paper_big);
                }else if("opened".equals(data.getPicket().getStatus())){
                    helper.setText(R.id.hb_state, "红包已领取");
                    helper.setBackgroundRes(R.id.ll_hb, R.drawable.bg_dialog_item_hb_open);
                    helper.getView(R.id.iv_messagePhoto).setBackgroundResource(R.drawable.ic_picket_open);
                }else if("expired".equals(data.getPicket().getStatus())){
                    helper.setText(R.id.hb_state, "红包已领取");
                    helper.setBackgroundRes(R.id.ll_hb, R.drawable.bg_dialog_item_hb_open);
                    helper.getView(R.id.iv_messagePhoto).setBackgroundResource(R.drawable.ic_picket_open);
                }
                GlideApp.with(App.getContext()).asBitmap().load(myPhoto)
                        .transform(new MultiTransformation<Bitmap>(new FitCenter(), new RoundedCorners(10)))
                        .into((ImageView) helper.getView(R.id.iv_photo));
                break;
            case DialogList.TYPE_OTHER_TEXT:
                helper.setText(R.id.tv_time, data.getTime());
                helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_message, data.getContext());
                GlideApp.with(App.getContext()).asBitmap().load(portrait)
                        .transform(new MultiTransformation<Bitmap>(new FitCenter(), new RoundedCorners(10)))
                        .into((ImageView) helper.getView(R.id.iv_photo));
                break;
            // Same steps as the user's own image bubble, but the avatar is the other party's
            // portrait with an 8 pixel corner radius.
            case DialogList.TYPE_OTHER_IMG:
                helper.setText(R.id.tv_time, data.getTime());
                if (TextUtils.isEmpty(data.getTime())){
                    helper.getView(R.id.tv_time).setVisibility(View.GONE);
                }else{
                    helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(data.getContext())){
                    GlideApp.with(App.getContext()).load(data.getContext()).into((ImageView) helper.getView(R.id.iv_messagePhoto));}
                GlideApp.with(App.getContext()).asBitmap().load(portrait)
                        .transform(new MultiTransformation<Bitmap>(new FitCenter(), new RoundedCorners(8)))
                        .into((ImageView) helper.getView(R.id.iv_photo));
                break;
            // Same status mapping as the user's own packet, but with the other party's portrait
            // and an 8 pixel radius.
            case DialogList.TYPE_OTHER_PICKET:
                helper.setText(R.id.tv_time, data.getTime());
                helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                if ("await".equals(data.getPicket().getStatus())){
                    helper.setText(R.id.hb_state, "领取红包");
                    helper.setBackgroundRes(R.id.ll_hb, R.drawable.bg_dialog_item_hb);
                    helper.getView(R.id.iv_messagePhoto).setBackgroundResource(R.drawable.ic_red_paper_big);
                }else if("opened".equals(data.getPicket().getStatus())){
                    helper.setText(R.id.hb_state, "红包已领取");
                    helper.setBackgroundRes(R.id.ll_hb, R.drawable.bg_dialog_item_hb_open);
                    helper.getView(R.id.iv_messagePhoto).setBackgroundResource(R.drawable.ic_picket_open);
                }else if("expired".equals(data.getPicket().getStatus())){
                    helper.setText(R.id.hb_state, "红包已领取");
                    helper.setBackgroundRes(R.id.ll_hb, R.drawable.bg_dialog_item_hb_open);
                    helper.getView(R.id.iv_messagePhoto).setBackgroundResource(R.drawable.ic_picket_open);
                }
                GlideApp.with(App.getContext()).asBitmap().load(portrait)
                        .transform(new MultiTransformation<Bitmap>(new FitCenter(), new RoundedCorners(8)))
                        .into((ImageView) helper.getView(R.id.iv_photo));
                break;
            // System lines bind no avatar or time; the mark sets the icon, so "picket" shows it
            // and "warn" and "none" hide it.
            case DialogList.TYPE_SYS:
                helper.setText(R.id.tv_message, data.getContext());
                if ("picket".equals(data.getMark())){
                    helper.getView(R.id.iv).setVisibility(View.VISIBLE);
                }else if("warn".equals(data.getMark())){
                    helper.getView(R.id.iv).setVisibility(View.GONE);
                }else if("none".equals(data.getMark())){
                    helper.getView(R.id.iv).setVisibility(View.GONE);
                }
                break;
            case DialogList.TYPE_ME_LUCKY_BAG:
            case DialogList.TYPE_OTHER_LUCKY_BAG:
                // Type 8 (the user's own bag) loads the user's own photo, 9 the other's portrait;
                // with no break this case falls into default, which only breaks.
                helper.setText(R.id.tv_time,data.getTime());
                helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                GlideApp.with(App.getContext()).asBitmap().load(helper.getItemViewType() == DialogList.TYPE_ME_LUCKY_BAG ? myPhoto : portrait)
                        .transform(new MultiTransformation<Bitmap>(new FitCenter(), new RoundedCorners(8)))
                        .into((ImageView) helper.getView(R.id.iv_photo));
            default:
                break;
        }
    }
}
