/*
 * Lists collected posts with a title, a time, an optional rounded thumbnail and, in edit mode, a
 * checkbox per row. isSelected maps row positions to checked states, and callers read and change
 * it directly. initSelected builds or extends that map whenever a list is passed in, and positions
 * listed in hasSelected start checked. setShow switches edit mode, and the next bind shows or
 * hides the checkbox column to match.
 */
package com.obvotix.egghome.ui.adapter.user.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.model.PostCollection;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.GlideRoundTransformCenterCrop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionAdapter extends BaseQuickAdapter<PostCollection, BaseViewHolder> {

    private Context mContext;
    /**
     * Keyed by adapter position, so it only lines up with rows while their order and count stay as
     * the map was built.
     */
    public Map<Integer, Boolean> isSelected;
    private boolean isShow = false;
    public List<Integer> hasSelected = new ArrayList<Integer>();

    public  CollectionAdapter(Context context,List<PostCollection> data) {
        super(R.layout.item_post_user_history, data);
        mContext = context;
        // data must not be null here, since its size sets the initial map entries.
        initSelected(data.size());
    }

    /**
     * Only appends data.size() selection entries after the existing ones; the list the adapter
     * displays is left as it is.
     */
    public void setList(List<PostCollection> data){
        initSelected(data.size());
    }

    @Override
    protected void convert( BaseViewHolder helper, PostCollection item) {
        helper.setText(R.id.title_text, item.getTitle());
        helper.setText(R.id.time_text, item.getCreate_time());
        if(TextUtils.isEmpty(item.getThumb())){
            // setGone takes a visibility flag: false hides the view and true shows it.
            helper.setGone(R.id.thumb_img,false);
        }else {
            helper.setGone(R.id.thumb_img,true);
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(item.getThumb())
                    .transform(new GlideRoundTransformCenterCrop(4))
                    .into((ImageView) helper.getView(R.id.thumb_img));
        }
        if(isShow){
            helper.setGone(R.id.ll_parent, true);
            helper.setChecked(R.id.cb,isSelected.get(helper.getAdapterPosition()));
        }else {
            helper.setGone(R.id.ll_parent, false);
            helper.setChecked(R.id.cb,false);
        }

    }

    @SuppressLint("UseSparseArrays")
    private void initSelected(int size) {
        if (isSelected == null) {
            isSelected = new HashMap<>();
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
