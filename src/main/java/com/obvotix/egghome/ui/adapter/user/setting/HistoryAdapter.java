/*
 * Lists the user's post history with a title, a time string, an optional rounded thumbnail and, in
 * edit mode, a checkbox per row. isSelected maps row positions to checked states and is public so
 * callers can toggle rows. initSelected creates or extends that map as lists arrive and marks
 * positions in hasSelected as checked. setShow switches edit mode, and rows pick it up the next
 * time they are bound.
 */
package com.obvotix.egghome.ui.adapter.user.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.model.PostUserHistory;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.GlideRoundTransformCenterCrop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryAdapter extends BaseQuickAdapter<PostUserHistory, BaseViewHolder> {

    private Context mContext;
    /**
     * Adapter position to checked state; positions with no entry count as unchecked when binding.
     */
    public Map<Integer,Boolean> isSelected;
    private boolean isShow = false;
    /**
     * Positions that should come back checked when initSelected appends entries for more rows.
     */
    public List<Integer> hasSelected = new ArrayList<Integer>();

    public  HistoryAdapter(Context context,List<PostUserHistory> data) {
        super(R.layout.item_post_user_history, data);
        mContext = context;
        initSelected(data.size());
    }

    /**
     * Grows the selection map by data.size() entries but does not change the rows shown.
     */
    public void setList(List<PostUserHistory> data){
        initSelected(data.size());
    }

    @Override
    protected void convert( BaseViewHolder helper, PostUserHistory item) {
        helper.setText(R.id.title_text, item.getTitle());
        helper.setText(R.id.time_text, item.getCreate_time_str());
        // The thumbnail is shown first so a recycled row hidden for an empty thumb reappears; the
        // next branch hides it again when this item has none.
        helper.setGone(R.id.thumb_img,true);
        if(TextUtils.isEmpty(item.getThumb())){
            helper.setGone(R.id.thumb_img,false);
        }else if(item.getThumb().contains(",")){
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(item.getThumb().split(",")[0])
                    .transform(new GlideRoundTransformCenterCrop(4))
                    .into((ImageView) helper.getView(R.id.thumb_img));
        }else {
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(item.getThumb())
                    .transform(new GlideRoundTransformCenterCrop(4))
                    .into((ImageView) helper.getView(R.id.thumb_img));
        }


        if(isShow){
            helper.setGone(R.id.ll_parent, true);
            // A missing map entry is treated as unchecked instead of being unboxed from null.
            helper.setChecked(R.id.cb,isSelected.get(helper.getAdapterPosition()) == null ? false :isSelected.get(helper.getAdapterPosition()));
        }else {
            helper.setGone(R.id.ll_parent, false);
            helper.setChecked(R.id.cb,false);
        }

    }

    @SuppressLint("UseSparseArrays")
    private void initSelected(int size) {
        if (isSelected == null) {
            isSelected = new HashMap<Integer, Boolean>();
            for (int i = 0; i < size; i++) {
                isSelected.put(i, false);
            }
        }else{
            int isSelectedSize = isSelected.size();
            for(int i = isSelectedSize;i<size+isSelectedSize;i++){
                isSelected.put(i, false);
                int length = hasSelected.size();
                for(int n = 0 ;n < length;n++){
                    if(i == hasSelected.get(n)){
                        isSelected.put(i,true);
                    }
                }

            }
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

}
